/*
 * Unchecked error with a string code (the server's code, an HTTP status as text, or "-1" from
 * ResponseTransformer) and the text to show.
 */
package com.jaldelix.library.exception;

/**
 * A failed request: the server's code and the message to show.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String displayMessage;

    public ApiException(String code, String displayMessage) {
        // Also the exception message, so getMessage and getDisplayMessage agree.
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public ApiException(String code, String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}

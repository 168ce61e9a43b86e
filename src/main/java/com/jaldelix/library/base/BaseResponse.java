package com.jaldelix.library.base;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope: code "200" on success, a message and the payload.
 */
public class BaseResponse<T> {

    private String code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

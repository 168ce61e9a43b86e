package com.jaldelix.library.base;

import com.jaldelix.library.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import retrofit2.HttpException;

/**
 * Unwraps the envelope: code "200" gives data, any other code an ApiException with the server's
 * code and message, and a failed request an ApiException with a readable message.
 */
public class ResponseTransformer {

    private static final String SUCCESS = "200";
    private static final String HTTP_FAIL_CODE = "-1";
    private static final String HTTP_FAIL_MSG = "网络请求失败";

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(toApiException(throwable)))
                .flatMap(response -> {
                    if (!SUCCESS.equals(response.getCode())) {
                        return Observable.<T>error(new ApiException(response.getCode(), response.getMsg()));
                    }
                    // RxJava cannot emit null: a success without data fails like an error.
                    if (response.getData() == null) {
                        return Observable.<T>error(new ApiException(response.getCode(), HTTP_FAIL_MSG));
                    }
                    return Observable.just(response.getData());
                });
    }

    private static ApiException toApiException(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        if (throwable instanceof HttpException) {
            return new ApiException(String.valueOf(((HttpException) throwable).code()), HTTP_FAIL_MSG, throwable);
        }
        return new ApiException(HTTP_FAIL_CODE, HTTP_FAIL_MSG, throwable);
    }
}

/*
 * Declares the Retrofit endpoints for signing in and account upkeep. Each method returns an RxJava
 * Observable of BaseResponse, so no request goes out until a caller subscribes. Every call except
 * login, sendCode and pushNotice needs a "uuid" header from the caller.
 */
package com.jaldelix.app.kingagent.model.api;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.PasswordResultBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.library.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL of the Retrofit
 * instance that creates this interface.
 */
public interface LoginApi {
    /**
     * 用户登录
     *
     * @param username {@link String}
     * @param password {@link String}
     * @return {@link Observable < BaseResponse < UserInfoBean>>}
     */
    @FormUrlEncoded
    @POST("app/ga/login.api")
    Observable<BaseResponse<UserInfoBean>> login(@Field("username") String username,
                                                 @Field("password") String password);

    /**
     * 退出登录
     * @return {@link Observable<BaseResponse>}
     */
    @POST("app/logout.api")
    Observable<BaseResponse<BaseResult>> logout(@Header("uuid") String uuid);

    /**
     * 提交意见
     * @param uuid
     * @param type
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("proposal/save")
    Observable<BaseResponse<BaseResult>> submitSuggestion(@Header("uuid") String uuid,
                                                          @Field("type") String type,
                                                          @Field("content") String content);

    /**
     * 发送验证码
     * @param type
     * @param phone
     * @return
     */
    @GET("app/read/sendSmsByType")
    Observable<BaseResponse<String>> sendCode(@Query("type") String type,
                                              @Query("telphone") String phone);

    /**
     * Sends no uuid header and no parameters, and the payload is typed as a plain String, so any
     * parsing is left to the caller.
     */
    @GET("sysJpush/findJpushhistoryList")
    Observable<BaseResponse<String>> pushNotice();

    /**
     * The current password goes out in the "oldPassword" field and the new one in "password", so
     * swapping the two arguments submits them the wrong way round.
     */
    @FormUrlEncoded
    @POST("sysUser/ga/gaChangePassword")
    Observable<BaseResponse<BaseResult>> updatePassword(@Header("uuid") String uuid,
                                                        @Field("oldPassword") String oldPsd,
                                                        @Field("password") String newPsd);

    /**
     * Sends only the password field with the uuid header, and the outcome comes back as a
     * PasswordResultBean rather than the BaseResult used by updatePassword.
     */
    @FormUrlEncoded
    @POST("sysUser/verifyPasswordCorrect")
    Observable<BaseResponse<PasswordResultBean>> verifyPassword(@Header("uuid") String uuid,
                                                                @Field("password") String password);
}

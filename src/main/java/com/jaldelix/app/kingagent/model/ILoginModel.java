/*
 * Declares account calls, each returning an RxJava Observable of BaseResponse. They cover login,
 * SMS codes, password checks and changes, logout, push notices and feedback.
 */
package com.jaldelix.app.kingagent.model;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.PasswordResultBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.library.base.BaseResponse;

import io.reactivex.Observable;

public interface ILoginModel {

    /**
     * login, sendCode and pushNotice take no token, while the other calls need one first.
     */
    Observable<BaseResponse<UserInfoBean>> login(String account, String password);

    /**
     * 发送验证码短信
     */
    Observable<BaseResponse<String>> sendCode(String type, String telphone);

    Observable<BaseResponse<PasswordResultBean>> verifyPassword(String token, String password);

    /**
     * All three parameters are Strings, so passing old and password in swapped order still
     * compiles.
     */
    Observable<BaseResponse<BaseResult>> updatePassword(String token, String old, String password);

    Observable<BaseResponse<BaseResult>> logout(String token);

    Observable<BaseResponse<String>> pushNotice();


    Observable<BaseResponse<BaseResult>> submitSuggestion(String token, String type, String content);
}

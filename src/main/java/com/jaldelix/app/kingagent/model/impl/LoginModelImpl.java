/*
 * Passes login, account and feedback requests to the server. Each method asks the shared BaseHttp
 * for a LoginApi service at one base address and returns that service's Observable, with the
 * arguments handed on unchanged. No response is handled here, so the caller subscribes and unwraps
 * the BaseResponse.
 */
package com.jaldelix.app.kingagent.model.impl;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.PasswordResultBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.model.ILoginModel;
import com.jaldelix.app.kingagent.model.api.LoginApi;
import com.jaldelix.library.base.BaseResponse;
import com.jaldelix.library.network.BaseHttp;

import io.reactivex.Observable;

public class LoginModelImpl implements ILoginModel {
    /**
     * Supplied by the constructor; every request in this class is built through it.
     */
    private BaseHttp mBaseHttp;

    public LoginModelImpl(BaseHttp baseHttp) {
        this.mBaseHttp = baseHttp;
    }

    @Override
    public Observable<BaseResponse<UserInfoBean>> login(String userName, String password) {
        // The base address and interface are repeated in each method, so pointing at another
        // server means changing every createService call here.
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .login(userName, password);
    }

    @Override
    public Observable<BaseResponse<String>> sendCode(String type, String telphone) {
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .sendCode(type, telphone);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> updatePassword(String uuid, String old, String password) {
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .updatePassword(uuid, old, password);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> logout(String uuid) {
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .logout(uuid);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> submitSuggestion(String uuid, String type, String content) {
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .submitSuggestion(uuid, type, content);
    }

    @Override
    public Observable<BaseResponse<String>> pushNotice() {
        // Takes no arguments, so the request carries nothing from the caller.
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class).pushNotice();
    }

    @Override
    public Observable<BaseResponse<PasswordResultBean>> verifyPassword(String uuid, String password) {
        // Yields a PasswordResultBean instead of the BaseResult that the other account updates
        // return.
        return mBaseHttp.createService("https://api.agent-service.example/", LoginApi.class)
                .verifyPassword(uuid, password);
    }

}

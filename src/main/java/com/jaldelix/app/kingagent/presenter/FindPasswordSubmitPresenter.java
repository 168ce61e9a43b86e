/*
 * Submits a phone number, verification code and new password to reset a password, then tells the
 * view whether it worked. The login model is built in start(). The request runs through the shared
 * result and scheduler transformers and ends at either updatePasswordSuccess or showError.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.contract.FindPasswordSubmitContract;
import com.jaldelix.app.kingagent.model.ILoginModel;
import com.jaldelix.app.kingagent.model.impl.LoginModelImpl;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

/**
 * <p>文件描述：找回密码Presenter实现<p>
 */
public class FindPasswordSubmitPresenter extends BasePresenterImpl<FindPasswordSubmitContract.View> implements FindPasswordSubmitContract.Presenter {

    /**
     * Assigned only in start(), so calling updatePassword before that throws a
     * NullPointerException on the null model.
     */
    private ILoginModel mModel;

    public FindPasswordSubmitPresenter(FindPasswordSubmitContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();

        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void updatePassword(String phone, String verificationCode, String password) {
        // No stored login is read; phone, verification code and new password go to the model as
        // given.
        Disposable disposable = mModel.updatePassword(phone, verificationCode, password)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("找回密码请求响应成功");
                    mView.updatePasswordSuccess();
                }, throwable -> {
                    Logger.e(throwable, "找回密码异常");
                    // An ApiException gives the view its getDisplayMessage text; other errors pass
                    // getMessage(), which may be null for exceptions created without a message.
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        // The subscription is registered with the base class via addDisposable and is not kept in
        // a field.
        addDisposable(disposable);
    }
}

/*
 * Asks the server to send a verification code for the find-password screen and reports the outcome
 * to the view. start() builds the login model over a new BaseHttpImpl. sendCode then subscribes to
 * the model's request, passing it through the result and scheduler transformers, and routes
 * success to showSendSuccess and failures to showError.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.contract.FindPasswordContract;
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
public class FindPasswordPresenter extends BasePresenterImpl<FindPasswordContract.View> implements FindPasswordContract.Presenter {

    /**
     * Null until start() runs, and sendCode dereferences it, so calling sendCode first throws a
     * NullPointerException.
     */
    private ILoginModel mModel;

    public FindPasswordPresenter(FindPasswordContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();

        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void sendCode(String type, String telphone) {
        Disposable disposable = mModel.sendCode(type, telphone)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("验证码请求响应成功");
                    mView.showSendSuccess();
                }, throwable -> {
                    Logger.e(throwable, "验证码异常");
                    // An ApiException supplies its own display text; any other throwable falls
                    // back to getMessage(), which can be null.
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        // The subscription is handed to the base class through addDisposable rather than kept in a
        // field here.
        addDisposable(disposable);
    }
}

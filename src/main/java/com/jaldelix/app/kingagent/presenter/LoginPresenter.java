/*
 * Signs the user in and keeps the returned user record locally for the other screens. start() must
 * run before login or pushNotice, because only start() creates mModel; calling either one first
 * would dereference null. login sends the credentials and, on a non-null reply, replaces the
 * stored user data and tells the view the job type, real name and id. pushNotice fires a request
 * whose result is only logged. Both subscriptions go to addDisposable.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.contract.LoginContract;
import com.jaldelix.app.kingagent.model.IDatabaseModel;
import com.jaldelix.app.kingagent.model.ILoginModel;
import com.jaldelix.app.kingagent.model.impl.DatabaseModelImpl;
import com.jaldelix.app.kingagent.model.impl.LoginModelImpl;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenterImpl<LoginContract.View> implements LoginContract.Presenter{

    private ILoginModel mModel;
    private IDatabaseModel mDatabaseModel;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // The base start runs first, then the model is created.
        super.start();
        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void login(String userName, String password) {
        Disposable subscription = mModel.login(userName,password) // 参数
                .compose(ResponseTransformer.handleResult()) // 数据转化
                .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                .subscribe(userInfoBean -> {
                    Logger.i("登录请求响应成功");
                    // 将用户信息保存到数据库中
                    if (userInfoBean != null) {
                        mDatabaseModel = new DatabaseModelImpl();
                        mDatabaseModel.deleteAll();
                        mDatabaseModel.insert(userInfoBean);
                        mDatabaseModel.close();
                        mView.showLoginSuccess(userInfoBean.getJobType(),userInfoBean.getRealname(),userInfoBean.getId());
                    } else {
                        mView.showError("登录失败");
                    }

                }, throwable -> {
                    Logger.e(throwable, "登录异常");
                    // ApiException carries a message meant for display; any other error shows its
                    // raw message.
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });
        addDisposable(subscription);
    }

    @Override
    public void pushNotice() {
        Disposable subscription = mModel.pushNotice() // 参数
                .compose(ResponseTransformer.handleResult()) // 数据转化
                .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                .subscribe(result -> {
                    Logger.i("查询推送请求响应成功");
                }, throwable -> {
                    Logger.e(throwable, "查询推送异常");
                });
        addDisposable(subscription);
    }

}

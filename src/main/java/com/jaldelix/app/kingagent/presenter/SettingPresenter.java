/*
 * Logs the current user out from the settings screen. logout reads the stored user's uuid through
 * a short-lived database handle and sends it through the login model. When the server replies, the
 * stored user record is deleted and login opens. With no uuid stored, login opens at once and no
 * request is made. After a not-logged-in error, all local data is cleared before login opens.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.SettingContract;
import com.jaldelix.app.kingagent.model.IDatabaseModel;
import com.jaldelix.app.kingagent.model.ILoginModel;
import com.jaldelix.app.kingagent.model.impl.DatabaseModelImpl;
import com.jaldelix.app.kingagent.model.impl.LoginModelImpl;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends BasePresenterImpl<SettingContract.View> implements SettingContract.Presenter {

    private IDatabaseModel mDatabaseModel;
    /**
     * Network model for the logout request, built once per presenter. The database handle in
     * mDatabaseModel is instead replaced on every use.
     */
    private ILoginModel mModel;

    public SettingPresenter(SettingContract.View view){
        super(view);
        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void logout() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // A missing record and an empty uuid are treated the same: the handle is closed, login
        // opens and the method returns before any request.
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        // The uuid is read into a local before the handle is closed, since the request below needs
        // only this string.
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.logout(uuid)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(detail -> {
                    Logger.i("登出响应成功");
                    mDatabaseModel = new DatabaseModelImpl();
                    // Success removes only the UserInfoBean rows and keeps other local data,
                    // unlike the not-logged-in branch below, which calls deleteAll.
                    mDatabaseModel.delete(UserInfoBean.class);
                    mDatabaseModel.close();
                    mView.goLogin();
                }, throwable -> {
                    Logger.e(throwable,"登出异常");
                    if(throwable instanceof ApiException){
                        ApiException e = (ApiException)throwable;
                        mView.showError(e.getDisplayMessage());
                        // Any other ApiException code leaves the user on the settings screen with
                        // the message shown and the stored user kept.
                        if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        // getMessage() can be null for exceptions created without a message.
                        mView.showError(throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }
}

/*
 * Checks the user's password against the server for the password-change screen. verifyPassword
 * reads the stored UserInfoBean for its uuid, closes the database, and sends the uuid and password
 * through the login model; the reply goes to the view's showPasswordSuccess. Without a usable
 * uuid, or when the server answers with the NO_LOGIN code, the view is sent to login, in the
 * second case after stored data is wiped.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.ModifyPasswordContract;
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

public class ModifyPasswordPresenter extends BasePresenterImpl<ModifyPasswordContract.View> implements ModifyPasswordContract.Presenter{


    private ILoginModel mModel;
    /**
     * Holds whichever database handle was opened last; the error handler replaces it, and every
     * path closes its handle.
     */
    private IDatabaseModel mDatabaseModel;


    public ModifyPasswordPresenter(ModifyPasswordContract.View view) {
        super(view);
        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void verifyPassword(String password) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        // An empty uuid counts the same as no stored user.
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable subscription = mModel.verifyPassword(uuid,password) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(resultBean -> {
                        Logger.i("验证密码响应成功");
                        // The unwrapped reply is passed on as it is; this presenter does not
                        // inspect it.
                        mView.showPasswordSuccess(resultBean);
                    }, throwable -> {
                        Logger.e(throwable, "验证密码异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // Only this code clears local data; other API errors just show their
                            // message and leave the stored user in place.
                            if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                                mDatabaseModel = new DatabaseModelImpl();
                                mDatabaseModel.deleteAll();
                                mDatabaseModel.close();
                                mView.goLogin();
                            }
                        } else {
                            mView.showError(throwable.getMessage());
                        }
                    });
            addDisposable(subscription);
        } else {
           mDatabaseModel.close();
           mView.goLogin();
        }
    }
}

/*
 * Submits a new store for the logged-in user and reports the result to the view. insertStore takes
 * the uuid of the stored UserInfoBean as the authorization value for StoreModelImpl.insertStore.
 * Success goes to showSuccess and failures go to showError. When the stored user or its uuid is
 * missing, no request is made and the view is sent to login instead.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.AddStoreContract;
import com.jaldelix.app.kingagent.model.IDatabaseModel;
import com.jaldelix.app.kingagent.model.IStoreModel;
import com.jaldelix.app.kingagent.model.impl.DatabaseModelImpl;
import com.jaldelix.app.kingagent.model.impl.StoreModelImpl;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

/**
 * @desc 添加门店
 */
public class AddStorePresenter extends BasePresenterImpl<AddStoreContract.View> implements AddStoreContract.Presenter {

    private IStoreModel mModel;
    /**
     * Reassigned on every use rather than kept open; the error path opens its own instance when it
     * needs one.
     */
    private IDatabaseModel mDatabaseModel;

    public AddStorePresenter(AddStoreContract.View view) {
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void insertStore(AddStoreBean addStoreBean) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        // The output of ResponseTransformer.handleResult is what reaches the success lambda, and
        // any throwable raised by it or by the request lands in the error lambda.
        Disposable disposable = mModel.insertStore(authorization, addStoreBean)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("新增门店响应成功");
                    mView.showSuccess(result);
                }, throwable -> {
                    Logger.e(throwable, "新增门店异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // Only this server code triggers the reset: the database is cleared with
                        // deleteAll and closed before the view is sent to login.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });
        // Handing the Disposable to the base presenter is the only place it is kept; without this
        // call the subscription cannot be reached from here.
        addDisposable(disposable);
    }
}

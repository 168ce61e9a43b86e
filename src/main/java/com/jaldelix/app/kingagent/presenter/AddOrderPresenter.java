/*
 * Sends a new-order request for the logged-in user and reports the outcome to the view. addOrder
 * takes the uuid of the stored UserInfoBean as the authorization value for
 * OrderModelImpl.addOrder. Success goes to showSuccess and failures go to showError. If the stored
 * user or its uuid is missing, no request is made and the view is sent to login; a NO_LOGIN code
 * from the server clears local data and leads to login as well.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.AddOrderBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.AddOrderContract;
import com.jaldelix.app.kingagent.model.IDatabaseModel;
import com.jaldelix.app.kingagent.model.IOrderModel;
import com.jaldelix.app.kingagent.model.impl.DatabaseModelImpl;
import com.jaldelix.app.kingagent.model.impl.OrderModelImpl;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

public class AddOrderPresenter extends BasePresenterImpl<AddOrderContract.View> implements AddOrderContract.Presenter {

    /**
     * Built once in the constructor over a new BaseHttpImpl and reused for every request from this
     * presenter.
     */
    private IOrderModel mModel;
    /**
     * Holds only the most recently opened database model; each use opens a new DatabaseModelImpl
     * and closes it before moving on.
     */
    private IDatabaseModel mDatabaseModel;

    public AddOrderPresenter(AddOrderContract.View view) {
        super(view);
        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void addOrder(AddOrderBean addOrderBean) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // Stops before any request when no user row exists or its uuid is null or empty, closing
        // the database first so the early return leaves nothing open.
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        // Closed as soon as the uuid is copied, so the database is not held open while the request
        // runs.
        mDatabaseModel.close();
        Disposable disposable = mModel.addOrder(authorization, addOrderBean)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("案场新增订单响应成功");
                    mView.showSuccess(result);
                }, throwable -> {
                    Logger.e(throwable, "案场新增订单异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // The code is compared as a string, and NO_LOGIN.equals also copes with a
                        // null code. The error text is shown first; then all local data is wiped
                        // and login is opened.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        // Errors that are not ApiException show their raw message and never
                        // trigger the login reset.
                        mView.showError(throwable.getMessage());
                    }
                });
        addDisposable(disposable);
    }
}

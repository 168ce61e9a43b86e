/*
 * Fetches a page of the user's customer orders filtered by dealStatus and name, and hands it to
 * the view. queryOrders takes the stored user's uuid as authorization for
 * OrderModelImpl.queryOrders. The page goes to showOrderList together with the dealStatus that was
 * requested. A missing uuid opens login without a request, and a NO_LOGIN server code clears local
 * data and does the same.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.CustomerContract;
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

/**
 * @desc 我的客户订单
 */
public class CustomerPresenter extends BasePresenterImpl<CustomerContract.View> implements CustomerContract.Presenter {

    private IOrderModel mModel;
    private IDatabaseModel mDatabaseModel;

    public CustomerPresenter(CustomerContract.View view) {
        super(view);
        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryOrders(String dealStatus, String current, String size, String name) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.queryOrders(authorization, dealStatus, current, size, name)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(pageBean -> {
                    Logger.i("我的客户订单列表响应成功");
                    // The requested dealStatus is passed back with the result, so the view gets it
                    // with every page, including the failure case below.
                    mView.showOrderList(dealStatus, pageBean);
                }, throwable -> {
                    Logger.e(throwable, "我的客户订单列表异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // On an API error the view still gets a call for this dealStatus with a
                        // null page, before any login reset; other errors make no such call and
                        // only show the message.
                        mView.showOrderList(dealStatus, null);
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
        // Registering the subscription with the base presenter is the only reference kept to it.
        addDisposable(disposable);
    }
}

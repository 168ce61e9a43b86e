/*
 * Fetches one page of the user's customer orders, filtered by deal status and name. queryOrders
 * reads the stored uuid, closes the database, and requests the page through the order model. Both
 * results and API failures come back tagged with the dealStatus that was asked for, so a view
 * showing several status lists can route each reply. No stored uuid, or a NO_LOGIN reply, sends
 * the view to login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.MyCustomerContract;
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

public class MyCustomerPresenter extends BasePresenterImpl<MyCustomerContract.View> implements MyCustomerContract.Presenter {


    private IOrderModel mModel;
    private IDatabaseModel mDatabaseModel;


    public MyCustomerPresenter(MyCustomerContract.View view) {
        super(view);
        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryOrders(String dealStatus, String current, String size, String name) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable subscription = mModel.queryOrders(uuid,dealStatus, current, size, name) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(pageBean -> {
                        Logger.i("我的客户订单列表响应成功");
                        // dealStatus is captured from the call, so a late reply still lands in the
                        // list that asked for it even if another status was queried since.
                        mView.showOrderList(dealStatus,pageBean);
                    }, throwable -> {
                        Logger.e(throwable, "我的客户订单列表异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // API failures also push a null page for the same status, so that list
                            // gets an answer even on failure; other errors only show a message and
                            // send no page.
                            mView.showOrderList(dealStatus,null);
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

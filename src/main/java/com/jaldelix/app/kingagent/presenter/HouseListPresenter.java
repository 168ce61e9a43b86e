/*
 * Loads the property list for the signed-in user. Each queryHouse call opens the local database,
 * reads the stored UserInfoBean for its uuid, closes the database, then sends the uuid through the
 * order model's request. The reply is unwrapped by ResponseTransformer, moved onto threads by
 * SchedulerProvider and delivered to the view. The subscription is handed to addDisposable so the
 * base presenter holds it. Both a missing user and a NO_LOGIN error code end at the view's
 * goLogin.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.HouseListContract;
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

public class HouseListPresenter extends BasePresenterImpl<HouseListContract.View> implements HouseListContract.Presenter{


    /**
     * Built once in the constructor with a fresh BaseHttpImpl, so queryHouse can run right after
     * construction.
     */
    private IOrderModel mModel;
    /**
     * Reassigned on every call and again in the error handler; each handle is closed right after
     * its use rather than kept open.
     */
    private IDatabaseModel mDatabaseModel;


    public HouseListPresenter(HouseListContract.View view) {
        super(view);
        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryHouse() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        // With no stored user or an empty uuid, no request is sent and the user is sent to login
        // instead.
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable subscription = mModel.queryHouse(uuid) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(houseListBeanList -> {
                        Logger.i("查询案场销售楼盘成功");
                        mView.showHouseList(houseListBeanList);
                    }, throwable -> {
                        Logger.e(throwable, "查询案场销售楼盘异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // A NO_LOGIN code means the server no longer accepts this uuid, so
                            // stored data is wiped via deleteAll before going to login; otherwise
                            // the next call would read the same uuid again.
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
            // mDatabaseModel was opened at the start of this call, so closing it here covers the
            // no-user path as well.
            mDatabaseModel.close();
            mView.goLogin();
        }
    }

}

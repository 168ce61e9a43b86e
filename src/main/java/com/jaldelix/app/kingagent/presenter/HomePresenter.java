/*
 * Fetches the order count and notice count shown on the home screen. start() builds the order
 * model. Each query then reads the stored user from the local database, uses its uuid as the token
 * and closes the database before subscribing. Without a stored user or uuid, the view is sent to
 * login and no request is made. Results reach showOrderNum and showNoticeNum; an ApiException
 * shows its display message and, for a NO_LOGIN code, also clears the database and sends the view
 * to login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.HomeContract;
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
 * <p>文件描述：首页Presenter实现<p>
 */
public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Set in start(), not the constructor. A query made before start() reaches mModel only after
     * the user check passes, and then throws a NullPointerException.
     */
    private IOrderModel mModel;
    /**
     * Reassigned in each query and each error callback, so both queries write this one field;
     * after overlapping calls it points at whichever connection was opened last.
     */
    private IDatabaseModel mDatabaseModel;

    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();

        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryOrderNum() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            // 关闭数据库连接
            mDatabaseModel.close();
            // 去登录
            mView.goLogin();
            // On this path no request is sent and nothing is added to the disposables.
            return;
        }

        // 获取用户uuid
        String token = userInfoBean.getUuid();

        // 关闭数据库连接
        mDatabaseModel.close();

        Disposable disposable = mModel.queryOrderNum(token)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(orderNumBean -> {
                    Logger.i("首页订单数量查询");
                    mView.showOrderNum(orderNumBean);
                }, throwable -> {
                    Logger.e(throwable, "首页订单数量查询异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // The connection opened at the start was closed before subscribing, so
                            // the callback opens its own to run deleteAll. That removes the stored
                            // user, so later checks fail.
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        // The subscription is handed to addDisposable. The two queries run independently and may
        // complete in either order.
        addDisposable(disposable);
    }

    @Override
    public void queryNoticeNumber() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            // 关闭数据库连接
            mDatabaseModel.close();
            // 去登录
            mView.goLogin();
            return;
        }

        // 获取用户uuid
        String token = userInfoBean.getUuid();

        // 关闭数据库连接
        mDatabaseModel.close();

        Disposable disposable = mModel.queryNoticeNumber(token)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(countBean -> {
                    Logger.i("首页消息数量查询");
                    mView.showNoticeNum(countBean);
                }, throwable -> {
                    Logger.e(throwable, "首页消息数量查询异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // This is the same logout path as the order query; showError runs
                            // first, so the server message is shown before the view moves to
                            // login.
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }

}

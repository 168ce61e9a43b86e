package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.NoticeContract;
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
 * @description : 消息页业务控制器
 */

public class NoticePresenter extends BasePresenterImpl<NoticeContract.View>
        implements NoticeContract.Presenter {

    private IOrderModel mModel;
    private IDatabaseModel mDatabaseModel;

    public NoticePresenter(NoticeContract.View view) {
        super(view);
        this.mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryNotices(String current, String size) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
        } else {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable disposable = mModel.queryNotices(uuid, current, size)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(detail -> {
                        Logger.i("查询消息列表响应成功");
                        mView.showNotices(detail);
                    }, throwable -> {
                        Logger.e(throwable, "查询消息列表异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // 401 时清除本地用户数据并回到登录页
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
            addDisposable(disposable);
        }
    }

    @Override
    public void readNotice(String id) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
        } else {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable disposable = mModel.readNotice(uuid, id)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(detail -> {
                        Logger.i("点击已读成功");
                        mView.showRead(detail);
                    }, throwable -> {
                        Logger.e(throwable, "点击已读异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // 401 时清除本地用户数据并回到登录页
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
            addDisposable(disposable);
        }
    }

    @Override
    public void readAll() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
        } else {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable disposable = mModel.readAll(uuid)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(detail -> {
                        Logger.i("一键已读响应成功");
                        mView.showReadAll(detail);
                    }, throwable -> {
                        Logger.e(throwable, "一键已读异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // 401 时清除本地用户数据并回到登录页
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
            addDisposable(disposable);
        }
    }

}

/*
 * Loads a project's detail and its share content for the detail screen. getHouseDetail and
 * getShareContent follow the same order: read the stored UserInfoBean, use its uuid as token,
 * close the database, then subscribe to the store model's request through the result and scheduler
 * transformers. If no user or uuid is stored, goLogin is called and nothing is requested. An
 * ApiException shows its display message, and a NO_LOGIN code also deletes the stored data and
 * calls goLogin; any other error shows getMessage().
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.HouseDetailContract;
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
 * <p>文件描述：楼盘详情Presenter实现<p>
 */
public class HouseDetailPresenter extends BasePresenterImpl<HouseDetailContract.View> implements HouseDetailContract.Presenter {

    /**
     * Created in the constructor, so both requests work without start() having run.
     */
    private IStoreModel mModel;
    /**
     * Both methods and their error callbacks write this field, each time with a newly opened
     * connection that is closed before the block ends.
     */
    private IDatabaseModel mDatabaseModel;

    public HouseDetailPresenter(HouseDetailContract.View view) {
        super(view);

        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void getHouseDetail(String projectId) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            // 关闭数据库连接
            mDatabaseModel.close();
            // 去登录
            mView.goLogin();
            // Returning here skips the request and addDisposable alike.
            return;
        }

        // 获取用户uuid
        String token = userInfoBean.getUuid();

        // 关闭数据库连接
        mDatabaseModel.close();

        Disposable disposable = mModel.getHouseDetail(token, projectId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    Logger.i("楼盘详情请求响应成功");
                    mView.showHouseDetail(bean);
                }, throwable -> {
                    Logger.e(throwable, "楼盘详情");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // A new connection is needed because the first was closed before
                            // subscribing. deleteAll removes the stored user, so the next check in
                            // either method sends the view to login.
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

    @Override
    public void getShareContent(String id) {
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

        Disposable disposable = mModel.getShareContent(token, id)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    Logger.i("楼盘分享请求响应成功");
                    mView.showShare(bean);
                }, throwable -> {
                    Logger.e(throwable, "楼盘分享异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // This is the same logout path as getHouseDetail; showError is called
                            // before goLogin, so the message appears first.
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

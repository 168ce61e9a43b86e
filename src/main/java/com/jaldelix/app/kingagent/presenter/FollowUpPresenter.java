/*
 * Reads one follow-up entry and creates new follow-ups for a store. Both methods share the same
 * steps: open the local database, read the stored UserInfoBean, take its uuid as the token, close
 * the database, then send the store-model request through the result and scheduler transformers. A
 * missing user or empty uuid stops before any request and calls goLogin. On an ApiException the
 * display message is shown, and a NO_LOGIN code also clears every stored record and returns the
 * user to login; other errors show getMessage().
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.FollowUpContract;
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
 * <p>文件描述：门店跟进Presenter实现<p>
 */
public class FollowUpPresenter extends BasePresenterImpl<FollowUpContract.View> implements FollowUpContract.Presenter {

    /**
     * Created in the constructor, so neither method relies on start() having been called.
     */
    private IStoreModel mModel;
    /**
     * Overwritten on every call and inside the error callbacks, and each connection opened is
     * closed within the same block.
     */
    private IDatabaseModel mDatabaseModel;

    public FollowUpPresenter(FollowUpContract.View view) {
        super(view);

        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryFollowInfo(String id) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            // 关闭数据库连接
            mDatabaseModel.close();
            // 去登录
            mView.goLogin();
            // Returning before subscribing means no request is sent and nothing is passed to
            // addDisposable.
            return;
        }

        // 获取用户uuid
        String token = userInfoBean.getUuid();

        // 关闭数据库连接
        mDatabaseModel.close();

        Disposable disposable = mModel.queryFollowInfo(token, id)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(pageBean -> {
                    Logger.i("门店跟进查询响应成功");
                    mView.showFollowInfo(pageBean);
                }, throwable -> {
                    Logger.e(throwable, "门店跟进查询异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // The earlier connection is already closed when this callback runs, so
                            // a new one is opened just to run deleteAll. Once the data is cleared,
                            // the next call's stored-user check fails and leads to login.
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
    public void createFollow(String distributionCompanyId, String content, String followTime, String followType) {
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

        Disposable disposable = mModel.createFollow(token, distributionCompanyId, content, followTime, followType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("写跟进响应成功");
                    mView.showSuccess(result);
                }, throwable -> {
                    Logger.e(throwable, "写跟进异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // This is the same logout path as in queryFollowInfo: showError has
                            // already shown the server message before the stored user is deleted
                            // and goLogin runs.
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

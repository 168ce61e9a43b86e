/*
 * Loads the pictures of one project for the album screen. The call reads the stored user from the
 * local database, takes its uuid as the token and closes the database. It then requests the
 * pictures through the store model and the result and scheduler transformers. A missing user or
 * empty uuid ends at goLogin with no request, and an ApiException with a NO_LOGIN code clears
 * stored data and also ends at goLogin.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.HouseAlbumContract;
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
 * <p>文件描述：楼盘相册Presenter实现<p>
 */
public class HouseAlbumPresenter extends BasePresenterImpl<HouseAlbumContract.View> implements HouseAlbumContract.Presenter  {

    /**
     * Built in the constructor, so queryProjectPictures does not depend on start() being called.
     */
    private IStoreModel mModel;
    /**
     * A new DatabaseModelImpl is stored here at each query and again in the error callback, and
     * each connection opened is closed in the same block.
     */
    private IDatabaseModel mDatabaseModel;

    public HouseAlbumPresenter(HouseAlbumContract.View view) {
        super(view);

        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryProjectPictures(String projectId) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            // 关闭数据库连接
            mDatabaseModel.close();
            // 去登录
            mView.goLogin();
            // Returning here skips both the request and addDisposable.
            return;
        }

        // 获取用户uuid
        String token = userInfoBean.getUuid();

        // 关闭数据库连接
        mDatabaseModel.close();

        // projectId is passed unchanged to the model's queryPictures, and whatever object the
        // result carries goes to showPictures.
        Disposable disposable = mModel.queryPictures(token, projectId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    Logger.i("查询项目图片请求响应成功");
                    mView.showPictures(bean);
                }, throwable -> {
                    Logger.e(throwable, "查询项目图片异常");
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        mView.showError(e.getDisplayMessage());

                        // 401 - 登录过期
                        if (ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            // The first connection is closed by now, so a fresh one runs deleteAll
                            // before goLogin; with the stored user gone, the next query's check
                            // fails at once.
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

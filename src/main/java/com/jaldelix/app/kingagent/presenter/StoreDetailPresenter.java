/*
 * Drives a store detail screen: loading one store, saving edits to it, and marking it as
 * collected. The three methods follow the same steps. Each reads the stored user's uuid through a
 * fresh database handle, closes it, calls the store model with the uuid, and routes success to a
 * view callback. Errors show a message, and a not-logged-in code also clears all local data and
 * opens login. The store model is created in start, not in the constructor, so start must run
 * before any of these methods.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.StoreDetailContract;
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

public class StoreDetailPresenter extends BasePresenterImpl<StoreDetailContract.View> implements StoreDetailContract.Presenter {

    /**
     * Null until start() runs, so a query called earlier throws a NullPointerException when it
     * reaches mModel.
     */
    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;

    public StoreDetailPresenter(StoreDetailContract.View view){
        super(view);
    }

    @Override
    public void start() {
        super.start();
        // Each call to start builds a new model and replaces the previous one.
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryStoreDetail(String id) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // Both a null record and an empty uuid open login without a request; the handle is closed
        // on this path too.
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        // The uuid is read before close, and the error handler opens a new handle of its own.
        mDatabaseModel.close();
        Disposable disposable = mModel.queryStoreDetail(uuid, id)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(detail -> {
                    Logger.i("查询门店详情响应成功");
                    // The loaded detail goes to the view unchanged.
                    mView.showStoreDetail(detail);
                }, throwable -> {
                    Logger.e(throwable,"门店详情查询异常");
                    if(throwable instanceof ApiException){
                        ApiException e = (ApiException)throwable;
                        mView.showError(e.getDisplayMessage());
                        if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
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
    public void updateStore(AddStoreBean bean) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        // The edited AddStoreBean is sent together with the uuid, and the server's reply is passed
        // to showUpdateSuccess.
        Disposable disposable = mModel.updateStore(uuid, bean)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(detail -> {
                    Logger.i("编辑门店响应成功");
                    mView.showUpdateSuccess(detail);
                }, throwable -> {
                    Logger.e(throwable,"编辑门店查询异常");
                    if(throwable instanceof ApiException){
                        ApiException e = (ApiException)throwable;
                        mView.showError(e.getDisplayMessage());
                        // Same rule as the other methods: only the not-logged-in code clears every
                        // table and opens login; other codes just show the message.
                        if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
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
    public void collect(String storeId) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        // Collecting sends only the uuid and the store id, and whatever the server returns is
        // handed to showCollect as it is.
        Disposable disposable = mModel.collect(uuid, storeId)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("收藏门店响应成功");
                    mView.showCollect(result);
                }, throwable -> {
                    Logger.e(throwable,"收藏异常");
                    if(throwable instanceof ApiException){
                        ApiException e = (ApiException)throwable;
                        mView.showError(e.getDisplayMessage());
                        if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        // getMessage() can be null for exceptions created without a message.
                        mView.showError(throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }
}

/*
 * Runs the agency store screen's network work. Each public method reads the stored user record,
 * sends the user to login if no uuid is stored, and otherwise calls the store model with that
 * uuid. Each method subscribes through ResponseTransformer.handleResult and SchedulerProvider
 * schedulers and hands the result or an error message to the view. start() must run before any
 * query because the model is created there. Store-list queries are tracked so that a new
 * first-page request cancels the one still pending.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.StoreContract;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class StorePresenter extends BasePresenterImpl<StoreContract.View>
        implements StoreContract.Presenter {

    /**
     * Null until start() runs, so a query sent before start() has no model to call.
     */
    private IStoreModel mModel;
    /**
     * Every method and every error handler sets this field to a fresh handle, uses it briefly and
     * closes it, so the value it holds between calls is not reused.
     */
    private IDatabaseModel mDatabaseModel;
    /** The list query still on its way. A new first page drops it, so the newest query fills the list. */
    private Disposable mListQuery;

    public StorePresenter(StoreContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
        // Setting the model here rather than in the constructor is what ties every query to a
        // prior start() call.
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryStoreList(String cityId, String areaId, String name, String collect,
                               String current, String size, String location) {
        // A fresh database handle is opened per call and closed on both paths below before any
        // request starts.
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        // A missing record or an empty uuid sends no request; the view is sent to login instead.
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfo.getUuid();
        // The uuid has already been copied out, so the handle can close before the request runs.
        mDatabaseModel.close();

        // Only a first-page request cancels the pending one. A page-2 request, for example, leaves
        // an earlier page-1 query running, so both results can reach showStoreList.
        if (ServiceCodeConstant.PAGE_FIRST.equals(current) && mListQuery != null) {
            mListQuery.dispose();
        }
        // The uuid goes first and the caller's filters follow in their given order, unchanged,
        // including current and size.
        Disposable disposable = mModel.queryStoreList(uuid, cityId, areaId, name, collect, current,size, location)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(page -> {
                    Logger.i("经纪门店查询响应成功");
                    mView.showStoreList(page);
                }, throwable -> {
                    Logger.e(throwable,"经纪门店查询异常");

                    // Only ApiException carries a display message and a code; any other throwable
                    // shows its raw message.
                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        // A not-logged-in code clears every local record through deleteAll before
                        // opening login, so the stale uuid is not read again.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())){
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        // Stored after subscribing so the next first-page call can drop this query. The same
        // disposable is also handed to addDisposable.
        mListQuery = disposable;
        addDisposable(disposable);
    }

    @Override
    public void queryCitys() {
        // The same stored-uuid check as the store list: without a uuid, no city request is sent.
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfo.getUuid();
        mDatabaseModel.close();

        // City queries are not tracked in mListQuery, so a repeated call runs alongside earlier
        // ones rather than replacing them.
        Disposable disposable = mModel.queryCitys(uuid)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(citysBean -> {
                    Logger.i("城市区域查询响应成功");
                    mView.showCitys(citysBean);
                }, throwable -> {
                    Logger.e(throwable,"城市区域查询异常");

                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())){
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

    /**
     * Loads the city list, then the store list for the first returned city (or for no city when
     * none is open), passing every other filter as an empty string. Only the store page reaches
     * the view; the cities are not shown.
     */
    @Override
    public void queryInit() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        // Both requests in the chain use this uuid. The city request runs on io and is unwrapped
        // there, so flatMap gets the city bean. The chain then switches to the main thread before
        // the store page is unwrapped.
        String uuid = userInfo.getUuid();
        mDatabaseModel.close();

        // Load the cities first, then the store list of the first city
        Disposable disposable = mModel.queryCitys(uuid)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().io())
                .compose(ResponseTransformer.handleResult())
                .flatMap(citysBean -> mModel.queryStoreList(uuid, citysBean.getRows().isEmpty() ? ""
                        : citysBean.getRows().get(0).getCityId(), "", "", "", "", "", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.handleResult())
                .subscribe(page -> {
                    // For example, with rows [A, B] the page shown is city A's, and with no rows
                    // the city id sent is "".
                    Logger.i("初始化查询响应成功");
                    mView.showStoreList(page);

                }, throwable -> {
                    // A failure in either request lands here, and a failed city request means the
                    // store request is never sent.
                    Logger.e(throwable,"初始化查询异常");
                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())){
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });

        // This one disposable covers both requests. It is not stored in mListQuery, so a later
        // first-page store query does not cancel it.
        addDisposable(disposable);
    }

    @Override
    public void collect(String storeId) {
        // Collecting needs the stored uuid too; without it the view goes to login and no request
        // is made.
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfo.getUuid();
        mDatabaseModel.close();

        // The uuid comes first and the storeId follows exactly as the caller passed it.
        Disposable disposable = mModel.collect(uuid,storeId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("收藏门店响应成功");
                    // The unwrapped result reaches the view unchanged; no list is refreshed here.
                    mView.showCollect(result);

                }, throwable -> {
                    Logger.e(throwable,"收藏异常");
                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())){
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

/*
 * Supplies a store list screen with paged, filtered stores that a project can sign and with the
 * city list for its filter. Both methods read the stored user's uuid first and open login without
 * a request when it is missing. queryCanSignStore keeps the latest list subscription in
 * mListQuery, so a first-page request can dispose the one before it, while later pages leave it
 * running. Errors show a message, and a not-logged-in code also wipes local data and opens login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.StoreListContract;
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

public class StoreListPresenter extends BasePresenterImpl<StoreListContract.View> implements StoreListContract.Presenter {

    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;
    /** The list query still on its way. A new first page drops it, so the newest query fills the list. */
    private Disposable mListQuery;

    public StoreListPresenter(StoreListContract.View view){
        super(view);
        // The network model is built once here, so both queries can run right after construction.
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryCanSignStore(String projectId, String cityId, String areaId, String name, String current, String size) {

        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        // Example: page 2 is still loading when a new search asks for PAGE_FIRST. That page 2
        // query is disposed, so its results cannot reach ShowStores after the new first page. A
        // null current, or any other page, skips this step, and both requests run.
        if (ServiceCodeConstant.PAGE_FIRST.equals(current) && mListQuery != null) {
            mListQuery.dispose();
        }
        Disposable disposable = mModel.queryCanSignStore(uuid, projectId, cityId, areaId, name, current, size)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                            Logger.i("门店签约项目响应成功");
                            // Each response is passed to ShowStores; whether it replaces or
                            // extends the list is up to the view.
                            mView.ShowStores(result);
                        },
                        throwable -> {
                            Logger.e(throwable,"门店签约项目异常");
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

        // Stored for every page, not only the first, so the next first-page call disposes
        // whichever list request started last.
        mListQuery = disposable;
        addDisposable(disposable);
    }

    @Override
    public void queryCitys() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        // The city query is not tracked in mListQuery, so a new first page never cancels it.
        Disposable disposable = mModel.queryCitys(uuid)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(citys -> {
                    Logger.i("城市区域查询响应成功");
                    // The city data goes to showCitys unchanged.
                    mView.showCitys(citys);
                }, throwable -> {
                    Logger.e(throwable,"城市区域查询异常");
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
}

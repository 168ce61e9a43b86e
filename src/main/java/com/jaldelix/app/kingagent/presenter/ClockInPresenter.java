/*
 * Drives store clock-in for the logged-in user: validating a clock-in, performing it, and fetching
 * a page of clock records. Each of the three methods repeats one flow. It reads the stored
 * UserInfoBean and, if the uuid is missing, stops and sends the view to login. Otherwise it closes
 * the database and calls the matching StoreModelImpl method with the uuid as authorization. Each
 * result goes to its own view callback. Every failure goes to showError, and a NO_LOGIN code also
 * clears local data and opens login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.ClockInContract;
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
 * @desc 门店打卡
 */
public class ClockInPresenter extends BasePresenterImpl<ClockInContract.View> implements ClockInContract.Presenter {

    /**
     * One StoreModelImpl, created in the constructor, serves all three requests.
     */
    private IStoreModel mModel;
    /**
     * Overwritten by each method and by each error callback that resets the login, so it only ever
     * points at the last instance opened.
     */
    private IDatabaseModel mDatabaseModel;

    public ClockInPresenter(ClockInContract.View view) {
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void clockIn(String companyId, String lnglat, String clockType) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.clockIn(authorization, companyId, lnglat, clockType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("门店打卡响应成功");
                    // A successful clock-in is reported through showClockSuccess, kept apart from
                    // the validation and record callbacks.
                    mView.showClockSuccess(result);
                }, throwable -> {
                    Logger.e(throwable, "门店打卡异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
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
    public void clockRecord(String companyId, String clockDate, String pageNumber, String pageSize) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.clockRecord(authorization, companyId, clockDate, pageNumber, pageSize)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("门店打卡记录响应成功");
                    // The page of records goes to showRecords; on failure no empty page is pushed,
                    // only the error text.
                    mView.showRecords(result);
                }, throwable -> {
                    Logger.e(throwable, "门店打卡记录异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                    }
                });
        // Each of the three methods registers its own subscription, so several requests can be
        // outstanding at once.
        addDisposable(disposable);
    }

    @Override
    public void clockValidate(String companyId, String lnglat, String clockType) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.clockValidate(authorization, companyId, lnglat, clockType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("门店打卡验证响应成功");
                    mView.showViladateSuccess(result);
                }, throwable -> {
                    Logger.e(throwable, "门店打卡验证异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // The match is on the server code, not the exception type: any other
                        // ApiException stops after showing its message.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        // Non-API failures show the throwable's own message and leave stored data
                        // in place.
                        mView.showError(throwable.getMessage());
                    }
                });
        addDisposable(disposable);
    }
}

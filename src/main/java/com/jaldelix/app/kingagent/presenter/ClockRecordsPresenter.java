/*
 * Loads one page of store clock records for the logged-in user and passes it to the view.
 * clockRecord takes the stored user's uuid as the authorization value for
 * StoreModelImpl.clockRecord and forwards the company, date and paging values as given. The page
 * goes to showRecords and failures go to showError. A missing uuid skips the request and opens
 * login, and a NO_LOGIN server code clears local data before doing the same.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.ClockRecordsContract;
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
 * @desc 门店打卡记录
 */
public class ClockRecordsPresenter extends BasePresenterImpl<ClockRecordsContract.View> implements ClockRecordsContract.Presenter {

    private IStoreModel mModel;
    /**
     * Opened only for the short uuid lookup and for the logout reset, and closed right after each.
     */
    private IDatabaseModel mDatabaseModel;

    public ClockRecordsPresenter(ClockRecordsContract.View view) {
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void clockRecord(String companyId, String clockDate, String pageNumber, String pageSize) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // A missing row and a blank uuid both count as logged out; the database is closed before
        // the view leaves for login.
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
                    mView.showRecords(result);
                }, throwable -> {
                    Logger.e(throwable, "门店打卡记录异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // Any other ApiException code stops after the message, and the view is not
                        // redirected.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        }
                    } else {
                        // For errors outside ApiException, the raw getMessage text is shown and no
                        // reset happens.
                        mView.showError(throwable.getMessage());
                    }
                });
        addDisposable(disposable);
    }
}

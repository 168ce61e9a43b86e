/*
 * Handles two order steps for the logged-in user: decoding a scanned QR code url and submitting
 * the userCome request. Both methods fetch the stored user's uuid and send the view to login when
 * it is missing. Otherwise they call OrderModelImpl with that uuid as authorization. Results go to
 * showDecodeSuccess or showSuccess, and failures go to showError. decodeQrCode also sends the view
 * home on every failure except NO_LOGIN, while userCome leaves the view where it is.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.CustomerInfoContract;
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

public class CustomerInfoPresenter extends BasePresenterImpl<CustomerInfoContract.View> implements CustomerInfoContract.Presenter {
    /**
     * Order model built once in the constructor and used by both requests.
     */
    private IOrderModel mModel;
    private IDatabaseModel mDatabaseModel;

    public CustomerInfoPresenter(CustomerInfoContract.View view) {
        super(view);
        mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void decodeQrCode(String url) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        // The uuid is copied out before the close, so the request itself needs no open database.
        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.decodeQrCode(authorization, url)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resultBean -> {
                    Logger.i("二维码解码响应成功");
                    mView.showDecodeSuccess(resultBean);
                }, throwable -> {
                    Logger.e(throwable, "二维码解码异常");
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        mView.showError(apiException.getDisplayMessage());
                        // NO_LOGIN leads to login, and any other API code falls to the else below
                        // and goes home, so every failed decode ends in either goLogin or goHome.
                        if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                            //UUID无效
                            mDatabaseModel = new DatabaseModelImpl();
                            mDatabaseModel.deleteAll();
                            mDatabaseModel.close();
                            mView.goLogin();
                        } else {
                            mView.goHome();
                        }
                    } else {
                        mView.showError(throwable.getMessage());
                        // Non-API failures also go home after the message, matching the API case.
                        mView.goHome();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void userCome(String orderId, String fullContacto, String fullContacttw, String fullContactth,
                         String fullContactf, String name, String codeContent) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if (userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }

        String authorization = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.userCome(authorization, orderId, fullContacto, fullContacttw,
                fullContactth, fullContactf, name, codeContent)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("上客响应成功");
                    mView.showSuccess(result);
                }, throwable -> {
                    // Unlike decodeQrCode, neither branch of this error handler calls goHome.
                    Logger.e(throwable, "上客异常");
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
        // Registering the subscription with the base presenter is the only reference this method
        // keeps to it.
        addDisposable(disposable);
    }
}

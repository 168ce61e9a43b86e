/*
 * Submits a store signing request that the caller has built. sign looks up the stored user's uuid,
 * passes it with the SignInfoBean to the store model, and hands the server's result to the view.
 * With no stored uuid, the view goes to login and no request is made. A not-logged-in error clears
 * all local data and also goes to login, while other errors only show a message.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.SignContract;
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

public class SignPresenter extends BasePresenterImpl<SignContract.View> implements SignContract.Presenter {

    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;

    public SignPresenter(SignContract.View view){
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void sign(SignInfoBean signInfo) {
        Logger.i("签约");
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // Both a null record and an empty uuid close the handle, open login and return before any
        // request.
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        // The handle is closed before the request starts, and the error handler opens its own
        // handle if it has to clear data.
        mDatabaseModel.close();
        Disposable disposable = mModel.sign(uuid, signInfo)

                .compose(ResponseTransformer.handleResult())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(result -> {
                            Logger.i("门店签约响应成功");
                            // Unlike SignProjectPresenter, this passes the result object itself on
                            // to the view.
                            mView.signSuccess(result);
                        },
                        throwable -> {
                            Logger.e(throwable,"门店签约异常");
                            if(throwable instanceof ApiException){
                                ApiException e = (ApiException)throwable;
                                mView.showError(e.getDisplayMessage());
                                // NO_LOGIN is compared from the constant side, so a null code
                                // fails the match. A match clears the whole local database, not
                                // only the user record.
                                if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())){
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

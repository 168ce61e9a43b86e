/*
 * Backs a project signing screen with two store-model calls that share one flow: querySign fetches
 * the signable entry for a project, and sign submits the signing. Each call first reads the stored
 * user's uuid through a fresh database handle, closes it before the request, and goes straight to
 * login if no uuid is stored. Results go to the view. Errors are shown, and a not-logged-in code
 * also wipes the local database and opens login. Each subscription is passed to addDisposable.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.SignProjectContract;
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

public class SignProjectPresenter extends BasePresenterImpl<SignProjectContract.View> implements SignProjectContract.Presenter {

    private IStoreModel mModel;
    /**
     * Replaced by a new DatabaseModelImpl each time it is needed and closed right after, so no
     * handle is held between calls.
     */
    private IDatabaseModel mDatabaseModel;

    public SignProjectPresenter(SignProjectContract.View view){
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void sign(SignInfoBean requestBean) {

        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // Example: a record saved with an empty uuid counts as logged out, just like no record, so
        // the view goes to login and sign returns without sending a request.
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        // The uuid is copied out first, because the handle must be closed before the request
        // subscribes.
        mDatabaseModel.close();
        Disposable disposable = mModel.sign(uuid, requestBean)

                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                            Logger.i("门店签约项目响应成功");
                            // The reply body is not passed on; the view is only told that the
                            // signing succeeded.
                            mView.signSuccess();
                        },
                        throwable -> {
                            Logger.e(throwable,"门店签约项目异常");
                            if(throwable instanceof ApiException){
                                ApiException e = (ApiException)throwable;
                                mView.showError(e.getDisplayMessage());
                                // Checking from the constant side means a null code cannot throw.
                                // On 401 all local data is cleared and login opens.
                                if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                                    mDatabaseModel = new DatabaseModelImpl();
                                    mDatabaseModel.deleteAll();
                                    mDatabaseModel.close();
                                    mView.goLogin();
                                }
                            } else {
                                // Non-API failures show getMessage(), which can be null for
                                // exceptions created without a message.
                                mView.showError(throwable.getMessage());
                            }
                        });

        addDisposable(disposable);
    }

    /**
     * Uses the same uuid guard and error handling as sign; only the model call and the success
     * callback differ.
     */
    @Override
    public void querySign(String projectId) {

        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        mDatabaseModel.close();
        Disposable disposable = mModel.querySign(uuid, projectId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                            Logger.i("可签约的一个分销响应成功");
                            // The single result is handed to showStore unchanged.
                            mView.showStore(result);
                        },
                        throwable -> {
                            Logger.e(throwable,"可签约的一个分销异常");
                            if(throwable instanceof ApiException){
                                ApiException e = (ApiException)throwable;
                                mView.showError(e.getDisplayMessage());
                                // Same not-logged-in handling as in sign: clear every table, close
                                // the handle, then open login.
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

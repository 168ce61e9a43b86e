/*
 * Loads the stores already signed to one project. querySignedStores reads the stored user's uuid,
 * asks the store model for that project's signed stores and sends the list to the view. With no
 * stored uuid, it opens login and sends no request. A not-logged-in error clears local data and
 * opens login, and any other failure only shows a message.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.SignedProjectContract;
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

public class SignedProjectPresenter extends BasePresenterImpl<SignedProjectContract.View> implements SignedProjectContract.Presenter {

    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;

    public SignedProjectPresenter(SignedProjectContract.View view){
        super(view);
        // The network model is built once in the constructor, so it is ready before the first
        // query.
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void querySignedStores(String projectId) {

        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfoBean = mDatabaseModel.query(UserInfoBean.class);
        // Checked before any request: a missing user row and an empty uuid both close the handle
        // and return after opening login.
        if(userInfoBean == null || CommonUtils.isNullOrEmpty(userInfoBean.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfoBean.getUuid();
        // Closed before the request starts; the error handler below opens its own handle if it
        // needs to clear data.
        mDatabaseModel.close();
        Disposable disposable = mModel.querySignedStores(uuid, projectId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                            Logger.i("查询项目已签约门店响应成功");
                            mView.showList(result);
                        },
                        throwable -> {
                            Logger.e(throwable,"查询项目已签约门店签约异常");
                            if(throwable instanceof ApiException){
                                ApiException e = (ApiException)throwable;
                                mView.showError(e.getDisplayMessage());
                                // Only this code triggers the wipe; other ApiException codes leave
                                // stored data as it is.
                                if(ErrorCodeConstant.NO_LOGIN.equals(e.getCode())) {
                                    mDatabaseModel = new DatabaseModelImpl();
                                    mDatabaseModel.deleteAll();
                                    mDatabaseModel.close();
                                    mView.goLogin();
                                }
                            } else {
                                // getMessage() can be null, so the view may receive a null message
                                // here.
                                mView.showError(throwable.getMessage());
                            }
                        });

        addDisposable(disposable);
    }
}

/*
 * Requests a page of today's orders for the stored user and passes the page to the view. It reads
 * the uuid from the local database first and goes to login if none is stored. Errors become view
 * messages, and a not-logged-in code also clears local data and opens login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.TodayContract;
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
 * Queries orders for the stored user, passing left, right, size and current through
 * unchanged.
 */
public class TodayPresenter extends BasePresenterImpl<TodayContract.View>
    implements TodayContract.Presenter{

    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;

    public TodayPresenter(TodayContract.View view) {
        super(view);
        // The model is created with the presenter, so queryTodayOrder needs no earlier setup call.
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryTodayOrder(String left, String right, String size, String current) {
        // A new database handle per call, closed on both paths below once the uuid has been read.
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfo.getUuid();
        mDatabaseModel.close();

        // The uuid is prepended, and the four caller values follow in the order left, right, size,
        // current. Each call runs independently; no earlier query is cancelled.
        Disposable disposable = mModel.queryTodayOrder(uuid, left, right, size, current)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(page -> {
                    Logger.i("今日订单响应成功");
                    mView.showSuccess(page);
                }, throwable -> {
                    Logger.e(throwable,"今日订单查询异常");

                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        // deleteAll clears the stored user along with everything else, so every
                        // later query in these presenters also routes to login until the user
                        // signs in again.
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
        // The base presenter receives the subscription through addDisposable; this class keeps no
        // other reference to it.
        addDisposable(disposable);
    }

}

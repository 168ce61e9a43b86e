/*
 * Lists and adds follow-up records for one distribution company. followRecords fetches one page of
 * records and addRecord sends new text content. Both first read the stored uuid from the local
 * database, close it, and send the request through the store model. Replies go to the view's
 * showRecords or showAddSuccess. A missing uuid or a NO_LOGIN error sends the view to login, the
 * second after stored data is wiped. The two calls do not cancel each other, so an add and a page
 * load can be in flight together.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.NewFollowContract;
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

public class NewFollowRecordsPresenter extends BasePresenterImpl<NewFollowContract.View> implements NewFollowContract.Presenter{


    private IStoreModel mModel;
    /**
     * Each method opens its own handle here and closes it before the request; the error handlers
     * open and close a new one.
     */
    private IDatabaseModel mDatabaseModel;


    public NewFollowRecordsPresenter(NewFollowContract.View view) {
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void followRecords(String distributionCompanyId, String followTime, String pageNumber, String pageSize) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        // An empty uuid is treated like a missing user, and no request is sent.
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable subscription = mModel.followRecords(uuid,distributionCompanyId,followTime,pageNumber,pageSize) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(pageBean -> {
                        Logger.i("跟进记录响应成功");
                        // The page object is handed over unchanged; failures send no page, only a
                        // message.
                        mView.showRecords(pageBean);
                    }, throwable -> {
                        Logger.e(throwable, "跟进记录异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                                mDatabaseModel = new DatabaseModelImpl();
                                mDatabaseModel.deleteAll();
                                mDatabaseModel.close();
                                mView.goLogin();
                            }
                        } else {
                            mView.showError(throwable.getMessage());
                        }
                    });
            addDisposable(subscription);
        } else {
           mDatabaseModel.close();
           mView.goLogin();
        }
    }

    @Override
    public void addRecord(String distributionCompanyId, String content) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable subscription = mModel.addRecord(uuid,distributionCompanyId,content) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(record -> {
                        Logger.i("写跟进响应成功");
                        // The view gets the record object from the unwrapped reply, not the
                        // content string that was sent.
                        mView.showAddSuccess(record);
                    }, throwable -> {
                        Logger.e(throwable, "写跟进异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // Same NO_LOGIN handling as followRecords: wipe the stored data, close
                            // the handle, then go to login.
                            if (ErrorCodeConstant.NO_LOGIN.equals(apiException.getCode())) {
                                mDatabaseModel = new DatabaseModelImpl();
                                mDatabaseModel.deleteAll();
                                mDatabaseModel.close();
                                mView.goLogin();
                            }
                        } else {
                            mView.showError(throwable.getMessage());
                        }
                    });
            addDisposable(subscription);
        } else {
           mDatabaseModel.close();
           mView.goLogin();
        }
    }
}

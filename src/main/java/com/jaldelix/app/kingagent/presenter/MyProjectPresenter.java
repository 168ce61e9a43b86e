/*
 * Serves the project screen: a paged, filtered project list and the city and area choices for its
 * filters. Both methods read the stored uuid, close the database and send a request through the
 * store model. Replies go to the view, and NO_LOGIN errors clear stored data and go to login. The
 * list query keeps its latest subscription in mListQuery, and a request for the first page
 * disposes that one before starting, so results of an older search cannot land after a new search.
 * City queries are not tracked that way.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.MyProjectContract;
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

public class MyProjectPresenter extends BasePresenterImpl<MyProjectContract.View> implements MyProjectContract.Presenter{


    /**
     * Created once in the constructor and shared by both queries.
     */
    private IStoreModel mModel;
    /**
     * Shared by both methods and by their error handlers; each handle is closed after use.
     */
    private IDatabaseModel mDatabaseModel;
    /** The list query still on its way. A new first page drops it, so the newest query fills the list. */
    private Disposable mListQuery;


    public MyProjectPresenter(MyProjectContract.View view) {
        super(view);
        mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryProjectList(String cityId, String areaId, String name, String current, String size) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            // Only a first-page request cancels; loading later pages leaves the earlier request
            // running. Example: page 2 is still loading when the user searches again with current
            // equal to PAGE_FIRST, so the page-2 request is disposed and its showProjectList never
            // runs. Disposing a query that has already finished does nothing.
            if (ServiceCodeConstant.PAGE_FIRST.equals(current) && mListQuery != null) {
                mListQuery.dispose();
            }
            Disposable subscription = mModel.queryProjectList(uuid,cityId,areaId,name,current,size) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(projectList -> {
                        Logger.i("我的楼盘列表响应成功");
                        mView.showProjectList(projectList);
                    }, throwable -> {
                        Logger.e(throwable, "我的楼盘列表查询异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            // On API failures the view also gets a null list, so a pending list
                            // display is answered; other errors only show the message.
                            mView.showProjectList(null);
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
            // Stored so the next first-page call can dispose it; addDisposable on the next line
            // registers the same subscription with the base presenter as well.
            mListQuery = subscription;
            addDisposable(subscription);
        } else {
           mDatabaseModel.close();
           mView.goLogin();
        }
    }

    @Override
    public void queryCitys() {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            // The city reply goes straight to showCitys; a failure sends no empty value, unlike
            // the list query.
            Disposable subscription = mModel.queryProjectCitys(uuid) // 参数
                    .compose(ResponseTransformer.handleResult()) // 数据转化
                    .compose(SchedulerProvider.getInstance().applySchedulers()) // 线程调度
                    .subscribe(citysBeans -> {
                        Logger.i("城市区域查询响应成功");
                        mView.showCitys(citysBeans);
                    }, throwable -> {
                        Logger.e(throwable, "城市区域查询异常");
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
}

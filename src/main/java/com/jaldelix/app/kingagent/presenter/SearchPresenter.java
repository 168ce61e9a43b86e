package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.SearchContract;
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

/**
 * @description : 订单搜索页业务控制器
 */

public class SearchPresenter extends BasePresenterImpl<SearchContract.View>
        implements SearchContract.Presenter {

    private IOrderModel mModel;
    private IDatabaseModel mDatabaseModel;
    /** The list query still on its way. A new first page drops it, so the newest query fills the list. */
    private Disposable mListQuery;

    public SearchPresenter(SearchContract.View view) {
        super(view);
        this.mModel = new OrderModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryOrders(String dealStatus, String current, String size, String name) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
        } else {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            if (ServiceCodeConstant.PAGE_FIRST.equals(current) && mListQuery != null) {
                mListQuery.dispose();
            }
            Disposable disposable = mModel.queryOrders(uuid, dealStatus, current, size, name)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(pageBean -> {
                        Logger.i("我的客户订单列表响应成功");
                        mView.showOrderList(pageBean);
                    }, throwable -> {
                        Logger.e(throwable, "我的客户订单列表异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
                            mView.showOrderList(null);
                            // 401 时清除本地用户数据并回到登录页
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
            mListQuery = disposable;
            addDisposable(disposable);
        }
    }

}

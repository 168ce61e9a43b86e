package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.PhotoContract;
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
 * @description : 项目图片业务控制器
 */

public class PhotoPresenter extends BasePresenterImpl<PhotoContract.View>
        implements PhotoContract.Presenter {

    private IStoreModel mModel;
    private IDatabaseModel mDatabaseModel;

    public PhotoPresenter(PhotoContract.View view) {
        super(view);
        this.mModel = new StoreModelImpl(new BaseHttpImpl());
    }

    @Override
    public void queryProjectPictures(String projectId) {
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())) {
            mDatabaseModel.close();
            mView.goLogin();
        } else {
            String uuid = userInfo.getUuid();
            mDatabaseModel.close();
            Disposable disposable = mModel.queryPictures(uuid, projectId)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bean -> {
                        Logger.i("查询项目图片请求响应成功");
                        mView.showPictures(bean);
                    }, throwable -> {
                        Logger.e(throwable, "查询项目图片异常");
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            mView.showError(apiException.getDisplayMessage());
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
            addDisposable(disposable);
        }
    }

}

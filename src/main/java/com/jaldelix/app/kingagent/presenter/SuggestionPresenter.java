/*
 * Sends the user's feedback type and text to the server under the stored user's uuid. It reports
 * success or an error message to the view. Without a stored uuid it sends the user to login
 * instead. If the server answers with a not-logged-in code, it clears local data and goes to
 * login.
 */
package com.jaldelix.app.kingagent.presenter;

import com.jaldelix.app.kingagent.bean.UserInfoBean;
import com.jaldelix.app.kingagent.constant.ErrorCodeConstant;
import com.jaldelix.app.kingagent.contract.SuggestionContract;
import com.jaldelix.app.kingagent.model.IDatabaseModel;
import com.jaldelix.app.kingagent.model.ILoginModel;
import com.jaldelix.app.kingagent.model.impl.DatabaseModelImpl;
import com.jaldelix.app.kingagent.model.impl.LoginModelImpl;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BasePresenterImpl;
import com.jaldelix.library.base.ResponseTransformer;
import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.jaldelix.library.schedulers.SchedulerProvider;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

public class SuggestionPresenter extends BasePresenterImpl<SuggestionContract.View>
        implements SuggestionContract.Presenter {

    private ILoginModel mModel;
    private IDatabaseModel mDatabaseModel;

    public SuggestionPresenter(SuggestionContract.View view) {
        super(view);
        // The model is built in the constructor, so submitSuggestion can be called as soon as the
        // presenter exists.
        mModel = new LoginModelImpl(new BaseHttpImpl());
    }

    @Override
    public void submitSuggestion(String feedbackType, String feedbackContent) {
        // A database handle is opened for this call only and closed on both paths below before the
        // request starts.
        mDatabaseModel = new DatabaseModelImpl();
        UserInfoBean userInfo = mDatabaseModel.query(UserInfoBean.class);

        // A missing user record or an empty uuid stops here, so nothing is submitted.
        if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.getUuid())){
            mDatabaseModel.close();
            mView.goLogin();
            return;
        }
        String uuid = userInfo.getUuid();
        mDatabaseModel.close();

        // Both feedback arguments pass through as given, after the uuid. The view gets the
        // unwrapped result, or a message if the request fails.
        Disposable disposable = mModel.submitSuggestion(uuid, feedbackType, feedbackContent)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Logger.i("意见反馈响应成功");
                    mView.showSuccess(result);
                }, throwable -> {
                    Logger.e(throwable,"意见反馈异常");

                    // Only ApiException carries a display message and a code; other throwables
                    // show their own message.
                    if (throwable instanceof ApiException){
                        ApiException apiException = (ApiException)throwable;
                        mView.showError(apiException.getDisplayMessage());

                        // On the not-logged-in code, every stored record is deleted before login
                        // opens, so the next call sees no uuid.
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

        addDisposable(disposable);
    }
}

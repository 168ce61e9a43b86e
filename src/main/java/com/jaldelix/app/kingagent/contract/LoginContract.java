package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        /**
         * There is no goLogin here. showLoginSuccess passes user id, name and mobile as strings.
         */
        void showLoginSuccess(String userId,String name,String mobile);

    }

    interface Presenter extends BasePresenter {
        void login(String mobile, String password);

        void pushNotice();
    }
}

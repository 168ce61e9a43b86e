package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        /**
         * There is no goLogin here. showLoginSuccess passes job type, real name and user id as
         * strings.
         */
        void showLoginSuccess(String jobType,String realName,String id);

    }

    interface Presenter extends BasePresenter {
        void login(String mobile, String password);

        void pushNotice();
    }
}

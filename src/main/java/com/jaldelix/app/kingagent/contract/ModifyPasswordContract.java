package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PasswordResultBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface ModifyPasswordContract {
    interface View extends BaseView {

        void showPasswordSuccess(PasswordResultBean resultBean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * verifyPassword takes only the password. The result arrives as a PasswordResultBean.
         */
        void verifyPassword(String password);
    }
}

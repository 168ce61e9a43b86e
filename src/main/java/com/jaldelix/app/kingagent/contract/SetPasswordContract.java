package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SetPasswordContract {
    interface View extends BaseView {
        void showSuccess(BaseResult result);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * The old password comes first. Both are strings, so swapped arguments still compile.
         */
        void modifyPassword(String oldPassword, String newPassword);
    }
}

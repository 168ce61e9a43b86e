/*
 * Pairs a view that can be sent to login with a presenter whose only action is logout.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SettingContract {

    interface View extends BaseView{
        void goLogin();
    }

    interface Presenter extends BasePresenter{
        void logout();
    }

}

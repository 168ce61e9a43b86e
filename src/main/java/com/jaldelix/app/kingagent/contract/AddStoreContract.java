package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.HouseBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * insertStore takes an AddStoreBean, but success hands the View a HouseBean, not the submitted
 * bean.
 */
public interface AddStoreContract {
    interface View extends BaseView {

        void showSuccess(HouseBean bean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void insertStore(AddStoreBean bean);

    }
}

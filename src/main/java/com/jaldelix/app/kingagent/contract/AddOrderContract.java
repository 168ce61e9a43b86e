package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.AddOrderBean;
import com.jaldelix.app.kingagent.bean.ResultBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * View and Presenter for adding an order. The outcome of addOrder is reported through showSuccess
 * or goLogin.
 */
public interface AddOrderContract {
    interface View extends BaseView {

        void showSuccess(ResultBean result);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void addOrder(AddOrderBean bean);

    }
}

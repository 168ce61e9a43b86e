package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * Member signatures match CustomerContract exactly, and both pass the status back with each page.
 */
public interface MyCustomerContract {
    interface View extends BaseView {

        void showOrderList(String status, PageBean<CustomerBean> list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void queryOrders(String dealStatus, String current, String size, String name);
    }
}

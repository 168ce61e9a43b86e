package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface CustomerContract {

    interface View extends BaseView {
        /**
         * showOrderList returns the status together with the page. queryOrders takes the status
         * first, before paging.
         */
        void showOrderList(String status, PageBean<CustomerBean> list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        void queryOrders(String dealStatus, String current, String size, String name);
    }
}

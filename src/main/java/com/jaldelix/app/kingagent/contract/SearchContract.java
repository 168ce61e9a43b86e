package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SearchContract {
    interface View extends BaseView {

        void showOrderList(PageBean<CustomerBean> list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * Like CustomerContract.queryOrders, but the last argument is a keyword, and showOrderList
         * returns no status.
         */
        void queryOrders(String dealStatus, String current, String size, String name);
    }
}

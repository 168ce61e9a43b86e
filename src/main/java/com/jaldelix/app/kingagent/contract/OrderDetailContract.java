package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.OrderDetailBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface OrderDetailContract {
    interface View extends BaseView {

        void showDetail(OrderDetailBean detailBean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * One orderId string goes in, and one OrderDetailBean comes out through showDetail, or
         * goLogin is called.
         */
        void queryOrderDetail(String orderId);
    }
}

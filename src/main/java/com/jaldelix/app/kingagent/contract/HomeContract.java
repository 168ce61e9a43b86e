package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CountBean;
import com.jaldelix.app.kingagent.bean.OrderNumBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface HomeContract {
    interface View extends BaseView {

        void showNoticeNum(CountBean count);

        void showOrderNum(OrderNumBean orderNumBean);

        void goLogin();
    }

    /**
     * Each query has its own callback, showNoticeNum or showOrderNum, and neither query takes
     * arguments.
     */
    interface Presenter extends BasePresenter {
        void queryNoticeNumber();
        void queryOrderNum();

    }
}

package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.TodayOrderBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface TodayContract {

    interface View extends BaseView {
        void showSuccess(PageBean<TodayOrderBean> bean);
        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * All four arguments are Strings, and IStoreModel.queryTodayOrder also needs a token, which
         * the presenter supplies.
         */
        void queryTodayOrder(String left, String right, String size, String current);
    }

}

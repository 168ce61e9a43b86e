package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.ClockInBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface ClockInContract {
    interface View extends BaseView {
        void showClockSuccess(ClockInBean bean);

        void showRecords(PageBean<ClockInBean> list);

        void showViladateSuccess(ClockInBean bean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        /**
         * clockIn and clockValidate take the same type, lnglat and address strings. Each has its
         * own View callback carrying a ClockInBean.
         */
        void clockIn(String type, String lnglat, String address);

        void clockRecord(String pageNumber, String pageSize, String status, String startDate);

        void clockValidate(String type, String lnglat, String address);
    }
}

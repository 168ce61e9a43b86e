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
         * clockIn and clockValidate take the same companyId, lnglat and clockType strings. Each has
         * its own View callback carrying a ClockInBean.
         */
        void clockIn(String companyId, String lnglat, String clockType);

        void clockRecord(String companyId, String clockDate, String pageNumber, String pageSize);

        void clockValidate(String companyId, String lnglat, String clockType);
    }
}

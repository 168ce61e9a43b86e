package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.ClockInBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface ClockRecordsContract {
    interface View extends BaseView {

        void showRecords(PageBean<ClockInBean> list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * Same signature as ClockInContract.clockRecord. The paging arguments are strings, not
         * ints.
         */
        void clockRecord(String companyId, String clockDate, String pageNumber, String pageSize);

    }
}

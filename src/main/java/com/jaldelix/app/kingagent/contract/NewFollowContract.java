package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.FollowRecordsBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface NewFollowContract {
    interface View extends BaseView {

        void showRecords(PageBean<FollowRecordsBean> list);

        void showAddSuccess(String msg);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void followRecords(String pageNumber, String pageSize, String followId, String orderStatus);

        /**
         * addRecord answers through showAddSuccess with a message string. The docment spelling
         * matches the parameter of RefuseContract.refuse.
         */
        void addRecord(String oid, String docment);

    }
}

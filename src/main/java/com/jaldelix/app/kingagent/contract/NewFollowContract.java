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
        void followRecords(String distributionCompanyId, String followTime, String pageNumber, String pageSize);

        /**
         * addRecord answers through showAddSuccess with a message string.
         */
        void addRecord(String distributionCompanyId, String content);

    }
}

package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.FollowRecordsBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface FollowRecordsContract {
    interface View extends BaseView {

        void showRecords(PageBean<FollowRecordsBean> list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * Same four-string signature as NewFollowContract.followRecords: distributionCompanyId and
         * followTime come first, then paging.
         */
        void followRecords(String distributionCompanyId, String followTime, String pageNumber, String pageSize);
    }
}

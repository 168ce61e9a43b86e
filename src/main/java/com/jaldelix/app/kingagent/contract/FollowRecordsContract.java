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
         * Same four-string signature as NewFollowContract.followRecords: paging comes first, then
         * followId and orderStatus.
         */
        void followRecords(String pageNumber, String pageSize, String followId, String orderStatus);
    }
}

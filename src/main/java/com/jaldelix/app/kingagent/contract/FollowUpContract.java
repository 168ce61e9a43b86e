package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.FollowBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface FollowUpContract {
    interface View extends BaseView {

        void showSuccess(String msg);

        void showFollowInfo(FollowBean bean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * createFollow and queryFollowInfo both key on distributionCompanyId. Success gives only a
         * message string, not the created record.
         */
        void createFollow(String distributionCompanyId, String content, String followTime, String followType);

        void queryFollowInfo(String distributionCompanyId);
    }
}

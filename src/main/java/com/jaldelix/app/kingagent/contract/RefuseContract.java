package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * 功能：拒绝接单
 */

public interface RefuseContract {
    interface View extends BaseView {
        //成功
        void refuseSuccess();

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * refuseSuccess carries no data. oid and remarks are both plain strings.
         */
        void refuse(String oid,String remarks);
    }
}

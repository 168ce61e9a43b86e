/*
 * Declares a presenter that signs with a SignInfoBean or queries by one String id, and a view with
 * signSuccess, goLogin and showStore callbacks.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.DistributionBean;
import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SignProjectContract {

    interface View extends BaseView {
        /**
         * Unlike SignContract.View.signSuccess, this callback carries no message.
         */
        void signSuccess();
        void goLogin();
        void showStore(DistributionBean bean);

    }

    interface Presenter extends BasePresenter {
        void sign(SignInfoBean signInfo);
        /**
         * The result reaches View.showStore as a DistributionBean, and IStoreModel.querySign names
         * this argument projectId.
         */
        void querySign(String houseId);
    }

}

/*
 * Declares the sign-up pair. The presenter signs with a SignInfoBean, and the view has
 * signSuccess, which takes a message, and goLogin.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SignContract {

    interface View extends BaseView {
        void signSuccess(String message);
        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void sign(SignInfoBean signInfo);
    }

}

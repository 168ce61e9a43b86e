package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.DecodeResultBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface CustomerInfoContract {
    interface View extends BaseView {

        void showSuccess(BaseResult result);

        void showDecodeSuccess(DecodeResultBean result);

        void goHome();

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * userCome takes seven strings in a fixed order. Swapping two of them still compiles but
         * sends the wrong fields.
         */
        void userCome(String orderId, String fullContacto, String fullContacttw, String fullContactth, String fullContactf, String name, String codeContent);

        void decodeQrCode(String fileUrl);

    }
}

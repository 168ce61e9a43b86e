package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface FindPasswordContract {
    /**
     * Unlike most contracts here, this View has no goLogin callback.
     */
    interface View extends BaseView {
        //验证码发送成功
        void showSendSuccess();
    }

    interface Presenter extends BasePresenter {
        //发送验证码
        void sendCode(String type, String telphone);
    }
}

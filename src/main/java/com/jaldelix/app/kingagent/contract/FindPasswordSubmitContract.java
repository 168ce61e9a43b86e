package com.jaldelix.app.kingagent.contract;

import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface FindPasswordSubmitContract {
    interface View extends BaseView {
        //密码修改成功
        void updatePasswordSuccess();
    }

    interface Presenter extends BasePresenter {
        //提交新密码
        void updatePassword(String mobile, String vcode, String newPassword);
    }
}

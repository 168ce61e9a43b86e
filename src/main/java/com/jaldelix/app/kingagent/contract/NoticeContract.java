package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.NoticeBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface NoticeContract {
    interface View extends BaseView {

        void showNotices(PageBean<NoticeBean> noticeBeanPageBean);

        void showReadAll(BaseResult result);
        void showRead(BaseResult result);

        void goLogin();
    }

    /**
     * readAll and readNotice report through separate callbacks, each with a BaseResult.
     * queryNotices pages with a string number and size.
     */
    interface Presenter extends BasePresenter {
        void queryNotices(String pageNumber, String pageSize);
        void readAll();
        void readNotice(String noticeId);

    }
}

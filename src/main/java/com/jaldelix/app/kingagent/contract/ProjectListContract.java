package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface ProjectListContract {
    interface View extends BaseView {

        void showProjectList(PageBean<ProjectBean> pageBean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        /**
         * Searches by storeId only, with no paging arguments, though results arrive as a
         * PageBean.
         */
        void queryProject(String storeId);

    }
}

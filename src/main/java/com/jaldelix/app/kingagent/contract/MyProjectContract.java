package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface MyProjectContract {
    interface View extends BaseView {

        void showProjectList(PageBean<ProjectBean> list);

        void showCitys(CitysBean bean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        /**
         * cityId, areaId and name come first, then paging, all as strings. queryCitys is a separate
         * call answered by showCitys.
         */
        void queryProjectList(String cityId, String areaId, String name, String current, String size);
        void queryCitys();

    }
}

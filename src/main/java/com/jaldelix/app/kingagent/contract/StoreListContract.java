/*
 * Declares a presenter that queries cities and a paged store list filtered by project, city, area
 * and name, and a view for cities and stores.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface StoreListContract {

    interface View extends BaseView{
        /**
         * ShowStores starts with a capital letter, unlike the other view methods, so
         * implementations must match that case exactly.
         */
        void ShowStores(PageBean<StoreBean> pageBean);

        void showCitys(CitysBean bean);

        void goLogin();

    }

    interface Presenter extends BasePresenter{
        void queryCitys();

        /**
         * The arguments keep the order of IStoreModel.queryCanSignStore, which takes the token
         * first. Paging comes last.
         */
        void queryCanSignStore(String projectId, String cityId, String areaId, String name, String current, String size);

    }

}

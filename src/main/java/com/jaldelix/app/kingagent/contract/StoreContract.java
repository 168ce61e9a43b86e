package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface StoreContract {

    interface View extends BaseView {
        void showStoreList(PageBean<StoreBean> pageBean);

        void showCitys(CitysBean bean);

        void showCollect(String s);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void queryCitys();

        /**
         * The arguments keep the order of IStoreModel.queryStoreList, which takes the token first.
         * All are Strings, so match them by name.
         */
        void queryStoreList(String cityId, String areaId, String name, String collect, String current, String size,String location);

        void queryInit();

        void collect(String id);
    }

}

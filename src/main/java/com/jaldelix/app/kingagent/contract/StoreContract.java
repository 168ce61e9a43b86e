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
         * The argument order differs from IStoreModel.queryStoreList, which also takes paging but
         * no areaType or houseCode. All are Strings, so match them by name.
         */
        void queryStoreList(String keyword, String houseId, String areaType, String houseCode, String isTicket, String cityCode,String isOnline);

        void queryInit();

        void collect(String id);
    }

}

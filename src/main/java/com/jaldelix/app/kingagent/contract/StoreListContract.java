package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface StoreListContract {

    interface View extends BaseView{
        void ShowStores(PageBean<StoreBean> pageBean);

        void showCitys(CitysBean bean);

        void goLogin();

    }

    interface Presenter extends BasePresenter{
        void queryCitys();

        /**
         * This carries no paging arguments, though IStoreModel.queryCanSignStore takes pageNum and
         * pageSize and has no areaType or houseCode.
         */
        void queryCanSignStore(String cityCode, String storeName, String address, String areaType, String houseId, String houseCode);

    }

}

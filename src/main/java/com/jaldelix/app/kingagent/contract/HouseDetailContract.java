package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.HouseDetailResultBean;
import com.jaldelix.app.kingagent.bean.ShareTaskBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface HouseDetailContract {
    interface View extends BaseView {

        void showHouseDetail(HouseDetailResultBean bean);

        void showShare(ShareTaskBean bean);

        void goLogin();
    }

    /**
     * Detail and share content are fetched by the same houseId through separate calls, each with
     * its own View callback.
     */
    interface Presenter extends BasePresenter {
        void getHouseDetail(String houseId);
        void getShareContent(String houseId);
    }
}

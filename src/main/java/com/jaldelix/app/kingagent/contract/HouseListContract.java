package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.SimpleHouseBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface HouseListContract {
    interface View extends BaseView {
        void showHouseList(PageBean<SimpleHouseBean> pageBean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        /**
         * queryHouse takes no filter or paging arguments, unlike the other list queries here.
         */
        void queryHouse();

    }
}

/*
 * Declares one store's screen. The presenter queries detail by id, updates from an AddStoreBean
 * and calls collect by id, and the view has a callback for each.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.StoreDetailBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface StoreDetailContract {

    interface View extends BaseView {
        void showStoreDetail(StoreDetailBean storeDetailBean);

        void showUpdateSuccess(String message);

        void showCollect(String s);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        void queryStoreDetail(String id);

        /**
         * IStoreModel.updateStore takes this same bean after a token.
         */
        void updateStore(AddStoreBean addStoreBean);

        void collect(String id);
    }

}

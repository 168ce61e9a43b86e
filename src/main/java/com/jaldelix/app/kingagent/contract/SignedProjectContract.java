/*
 * Declares a presenter whose querySignedStores mirrors IStoreModel.querySignedStores without the
 * token, and a view whose showList takes a PageBean of StoreBean.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SignedProjectContract {

    interface View extends BaseView {

        void showList(PageBean<StoreBean> pageBean);

        void goLogin();
    }

    interface Presenter extends BasePresenter {

        void querySignedStores(String id);

    }

}

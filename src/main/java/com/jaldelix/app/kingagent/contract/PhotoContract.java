package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PhotoListBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * Same shape as HouseAlbumContract. Both deliver a PhotoListBean for a projectId.
 */
public interface PhotoContract {
    interface View extends BaseView {

        void showPictures(PhotoListBean list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void queryProjectPictures(String projectId);
    }
}

package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.PhotoListBean;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

/**
 * Same members as PhotoContract: queryProjectPictures by projectId, answered with a PhotoListBean.
 */
public interface HouseAlbumContract {
    interface View extends BaseView {

        void showPictures(PhotoListBean list);

        void goLogin();
    }

    interface Presenter extends BasePresenter {
        void queryProjectPictures(String projectId);
    }
}

/*
 * Fragment counterpart of BaseActivity, without the ActivityManager entry: the presenter is made
 * and started in onCreate, and onDestroy drops its subscriptions and detaches it. The loading
 * popup is built lazily from the host activity and shared by showLoading, dismissLoading and
 * showError.
 */
package com.jaldelix.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldelix.library.common.LoadingPopupWindow;

/**
 * Creates and starts the presenter in onCreate, before onCreateView uses it. A null presenter is
 * allowed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    private LoadingPopupWindow mLoadingPopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public abstract P initPresenter();

    @Override
    public void showLoading(View view) {
        // Before the fragment is attached, getActivity() is null: no popup is made and the call
        // shows nothing, and a later call with an activity makes the popup.
        if (mLoadingPopupWindow == null && getActivity() != null) {
            mLoadingPopupWindow = new LoadingPopupWindow(getActivity());
        }
        if (mLoadingPopupWindow != null) {
            mLoadingPopupWindow.show(view);
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingPopupWindow != null && mLoadingPopupWindow.isShowing()) {
            mLoadingPopupWindow.diss();
        }
    }

    /**
     * Only closes the loading popup; subclasses show the message.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onDestroy() {
        // Closes the popup first, then stops the presenter's work before the fragment itself is
        // torn down.
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.unDisposable();
            mPresenter.detach();
        }
        super.onDestroy();
    }
}

/*
 * Base for screens built on a presenter: onCreate adds the activity to ActivityManager, then
 * creates and starts the presenter, and onDestroy undoes both in reverse order. The loading popup
 * is made on first use and reused, and showError closes it. The readyGo helpers wrap startActivity
 * for plain, bundled, finishing and for-result launches.
 */
package com.jaldelix.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaldelix.library.common.LoadingPopupWindow;
import com.jaldelix.library.utils.ActivityManager;

/**
 * Creates the presenter and starts it; subclasses set their own content view, bind it and call
 * initView. A null presenter is allowed.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    private LoadingPopupWindow mLoadingPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getAppInstance().addActivity(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public abstract P initPresenter();

    public abstract void initView();

    @Override
    public void showLoading(View view) {
        // One popup per activity: it is made on the first call and reused by every later call.
        if (mLoadingPopupWindow == null) {
            mLoadingPopupWindow = new LoadingPopupWindow(this);
        }
        mLoadingPopupWindow.show(view);
    }

    @Override
    public void dismissLoading() {
        // Does nothing when the popup was never made or is already closed, so onDestroy and
        // showError can both call it in any order.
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
        startActivity(new Intent(this, clazz));
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        // The next screen is requested before finish, so the start is issued from this still-live
        // activity.
        readyGo(clazz);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    @Override
    protected void onDestroy() {
        // The popup closes while this activity's window still exists. Next the presenter's
        // subscriptions are dropped, so no result reaches a destroyed view. The activity then
        // leaves the stack before super runs.
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.unDisposable();
            mPresenter.detach();
        }
        ActivityManager.getAppInstance().removeActivity(this);
        super.onDestroy();
    }
}

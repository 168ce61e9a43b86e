/*
 * View contract: show loading over a given view, hide it, show an error.
 */
package com.jaldelix.library.base;

import android.view.View;

public interface BaseView {

    void showLoading(View view);

    void dismissLoading();

    void showError(String msg);
}

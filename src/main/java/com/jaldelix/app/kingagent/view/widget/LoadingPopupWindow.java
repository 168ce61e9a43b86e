/*
 * A loading popup half the display's width, holding an AVLoadingIndicatorView. show(View) starts
 * the indicator and centres the popup in the window of the given view, and diss() stops the
 * indicator and dismisses it. It takes no focus, and outside touches are disabled, so a tap
 * outside does not close it.
 */
package com.jaldelix.app.kingagent.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jaldelix.app.kingagent.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingPopupWindow extends PopupWindow {
    private View mView;
    private Context mContext;
    private AVLoadingIndicatorView mAVLoadingView;

    public LoadingPopupWindow(Activity context) {
        super(context);
        mContext = context;
        mView = View.inflate(context, R.layout.popup_loading, null);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int w = outSize.x;

        setContentView(mView);
        // Half the display width; for a 1080-pixel-wide display that is 540.
        setWidth(w / 2);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(false);
        setOutsideTouchable(false);

        setBackgroundDrawable(new ColorDrawable(0x50000000));
        update();
        init();
    }

    private void init() {
        mAVLoadingView = mView.findViewById(R.id.avl_loading);
        // The indicator is started here. diss() hides it, and show() starts it again.
        mAVLoadingView.show();
    }

    public void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mAVLoadingView.show();
        // Gravity.CENTER with zero offsets centres the popup in the window that holds the given
        // view.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Hides the indicator when present, then dismisses the popup.
     */
    public void diss() {
        if (mAVLoadingView != null) {
            mAVLoadingView.hide();
        }
        dismiss();
    }
}

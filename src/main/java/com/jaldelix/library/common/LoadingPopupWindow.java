/*
 * A popup holding a loading indicator, half the screen width wide and centred over a given view.
 * The constructor inflates the layout, measures the display, sets size and a semi-transparent
 * background, then init starts the indicator. show restarts the indicator and displays the popup,
 * and diss stops it before dismissing.
 */
package com.jaldelix.library.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaldelix.library.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    private AVLoadingIndicatorView mAVLoadingView;

    public LoadingPopupWindow(Activity context) {
        super(context);
        this.mContext = context;
        mView = View.inflate(context, R.layout.popup_loading, null);

        // Width comes from the display size in pixels, so a 1080-wide screen gives a 540-wide
        // popup.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int width = outSize.x;
        setContentView(mView);
        setWidth(width / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not outside-touchable, so taps outside do not dismiss it and key
        // events go to the activity.
        setFocusable(false);
        setOutsideTouchable(false);
        // ARGB value: alpha 0x50 over black.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        update();
        init();
    }

    private void init() {
        mAVLoadingView = mView.findViewById(R.id.avl_loading);
        mAVLoadingView.show();
    }

    public void show(View view) {
        // diss hides the indicator, so each show starts it again.
        mAVLoadingView.show();
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void diss() {
        if (mAVLoadingView != null) {
            mAVLoadingView.hide();
        }
        dismiss();
    }
}

/*
 * Builds a PopupWindow in one call: the builder collects a layout id, a size, an outside-touch
 * flag and a callback. create then inflates the layout, wraps it in a focusable window and passes
 * the inflated root to the callback, so the caller can find child views and set listeners. create
 * does not show the window; the caller picks where to show it.
 */
package com.jaldelix.app.kingagent.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow over an inflated layout; the builder hands the inflated view to the caller to
 * wire its children.
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView, int width, int height) {
        // Focusable so Back closes it; the transparent background lets outside touches close it.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface ViewInterface {
        /**
         * The layout id is passed back so one implementation can serve several popup layouts.
         */
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private Context mContext;
        /**
         * Must be set with setView before create; the default 0 is not a layout id, and inflating
         * it throws.
         */
        private int mLayoutResId;
        private int mWidth;
        /**
         * Width and height default to 0 unless setWidthAndHeight is called; the
         * ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT constants may be passed.
         */
        private int mHeight;
        private ViewInterface mListener;
        /**
         * Defaults to false.
         */
        private boolean mTouchable;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            this.mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.mTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflated with no parent, so the root's layout_width and layout_height are ignored
            // and the window size comes from mWidth and mHeight.
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, mWidth, mHeight);
            // Applied after construction; together with the transparent background set in the
            // constructor, it decides whether outside taps dismiss the window.
            popupWindow.setOutsideTouchable(mTouchable);
            if (mListener != null) {
                // Runs once per create with the freshly inflated view, before the window is shown.
                mListener.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }
}

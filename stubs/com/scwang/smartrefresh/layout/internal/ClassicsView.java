// Stand-in for SmartRefreshLayout 1.x: the shared part of ClassicsHeader and ClassicsFooter, a
// text line that tells the state of the pull (texts given by the subclass, indexed by state).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class ClassicsView<T extends ClassicsView> extends TextView {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_NO_MORE = 5;

    private final String[] mTexts;
    private SpinnerStyle mSpinnerStyle;

    protected ClassicsView(Context context, String[] texts) {
        super(context);
        mTexts = texts;
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        onState(STATE_PULL);
    }

    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public void onState(int state) {
        setText(mTexts[Math.min(state, mTexts.length - 1)]);
    }
}

/*
 * A row that inflates layout_dynamic_view and shows a clock time, a clock type and an address,
 * with a separator line that setValue can reveal.
 */
package com.jaldelix.app.kingagent.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.utils.CommonUtils;

public class DynamicView extends RelativeLayout {

    private Context mContext;

    private TextView mTimeText;
    private TextView mTypeText;
    private TextView mAddressText;

    private View mLine;

    public DynamicView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with this as root, so the lookups find the row's own child views.
        RelativeLayout layout = (RelativeLayout) View.inflate(mContext, R.layout.layout_dynamic_view, this);
        mLine = layout.findViewById(R.id.line);
        mTimeText = layout.findViewById(R.id.tv_clock_time);
        mTypeText = layout.findViewById(R.id.tv_clock_type);
        mAddressText = layout.findViewById(R.id.tv_address);
    }

    /**
     * Each text is set only when CommonUtils.isNullOrEmpty returns false for it; otherwise the
     * previous text stays, so a reused row can keep old values. isShowLine is unboxed, so it must
     * not be null. True makes the line visible, and false leaves its visibility as it was.
     */
    public void setValue(String time, String type, String address, Boolean isShowLine) {
        if (!CommonUtils.isNullOrEmpty(time)) {
            mTimeText.setText(time);
        }

        if (!CommonUtils.isNullOrEmpty(type)) {
            mTypeText.setText(type);
        }

        if (!CommonUtils.isNullOrEmpty(address)) {
            mAddressText.setText(address);
        }

        if (isShowLine) {
            mLine.setVisibility(VISIBLE);
        }
    }
}

/*
 * Shows clock-in records as a vertical timeline, one row per record, with a badge for the kind of
 * clock-in plus its time and address. The connector lines above and below each row are shown or
 * hidden according to the row's position in the list.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ClockInBean;

import java.util.List;

/**
 * 打卡记录列表适配器
 *
 */

public class ClockAdapter extends BaseQuickAdapter<ClockInBean, BaseViewHolder> {
    public ClockAdapter(@LayoutRes int layoutResId, @Nullable List<ClockInBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockInBean item) {
        TextView clockType = helper.getView(R.id.tv_clock_type);
        // The first row hides its upper line and the last row hides its lower line, so the
        // timeline has no loose ends; a single row hides both.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.line_up).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line_up).setVisibility(View.VISIBLE);
        }
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        // Type "1" gets a yellow "店内" badge and type "2" a blue "外勤" badge; other values set
        // nothing on the badge.
        if ("1".equals(item.getClockType())) {
            clockType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_yellow_radius_2));
            clockType.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_10));
            helper.setText(R.id.tv_clock_type, "店内");
        } else if ("2".equals(item.getClockType())) {
            clockType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_radius_2));
            clockType.setTextColor(ContextCompat.getColor(mContext, R.color.blue_6));
            helper.setText(R.id.tv_clock_type, "外勤");
        }
        helper.setText(R.id.tv_clock_time, item.getClockDateStr())
                .setText(R.id.tv_address, item.getAddr());
    }
}

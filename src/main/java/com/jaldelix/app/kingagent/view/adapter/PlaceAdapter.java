/*
 * Shows each place as a row with its label on the left and its description in the tv_near text
 * view; no clicks or images are bound.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PlaceBean;

import java.util.List;

public class PlaceAdapter extends BaseQuickAdapter<PlaceBean, BaseViewHolder> {
    public PlaceAdapter(int layoutResId, @Nullable List<PlaceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceBean item) {
        helper.setText(R.id.tv_left_label, item.getLabel())
                .setText(R.id.tv_near, item.getDesc());
    }
}

/*
 * Binds each AMap input Tip to a list row, with no click handling of its own.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;

import java.util.List;

/**
 * Input tips of the place search: the tip's name over its district.
 */
public class SearchKeyAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {
    public SearchKeyAdapter(int layoutResId, @Nullable List<Tip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        // A tip with a null district leaves tv_near empty.
        helper.setText(R.id.tv_left_label, item.getName())
                .setText(R.id.tv_near, item.getDistrict());
    }
}

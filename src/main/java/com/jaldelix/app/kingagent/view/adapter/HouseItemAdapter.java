/*
 * Fills each house row with the name and address from its SimpleHouseBean, inside whatever row
 * layout id the caller passes in.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.SimpleHouseBean;

import java.util.List;

public class HouseItemAdapter extends BaseQuickAdapter<SimpleHouseBean, BaseViewHolder> {
    public HouseItemAdapter(int layoutResId, @Nullable List<SimpleHouseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHouseBean item) {
        helper.setText(R.id.tv_item_name, item.getName()).setText(R.id.tv_item_address, item.getAddress());

    }
}

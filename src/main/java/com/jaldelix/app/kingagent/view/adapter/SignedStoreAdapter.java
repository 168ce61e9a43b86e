package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.StoreBean;

import java.util.List;

/**
 * Signed stores with a status chip coloured by selfFlag: "1" yellow, "0" blue, others plain.
 */
public class SignedStoreAdapter extends BaseQuickAdapter<StoreBean, BaseViewHolder> {
    public SignedStoreAdapter(int layoutResId, @Nullable List<StoreBean> data) {
        super(layoutResId, data);
    }

    /**
     * Colours the status chip first, then fills the store name, responsible server, validity
     * period joined by 至, and address.
     */
    @Override
    protected void convert(BaseViewHolder helper, StoreBean item) {
        TextView statusView = helper.getView(R.id.tv_status);
        // Other selfFlag values get the chip's plain white_2 background from item_store.
        if ("1".equals(item.getSelfFlag())) {
            statusView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_6));
        } else if ("0".equals(item.getSelfFlag())) {
            statusView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_6));
        } else {
            // The colour is set explicitly here so a recycled chip does not keep yellow or blue
            // from a previous store.
            statusView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_2));
        }
        // Server name and dates are concatenated directly, so a null value shows as the text null,
        // for example 责任经服：null.
        helper.setText(R.id.tv_store_name, item.getName())
                .setText(R.id.tv_name, "责任经服：" + item.getServerName())
                .setText(R.id.tv_date, item.getValidityTimeStart() + "至" + item.getValidityTimeEnd())
                .setText(R.id.tv_store_address, item.getAddress());
    }
}

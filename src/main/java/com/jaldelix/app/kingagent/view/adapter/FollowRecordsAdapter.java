/*
 * Binds follow-up records into list rows that show who followed up, when, and the content. Each
 * row has connector views above and below its marker, and these are hidden at the ends of the
 * list. With a single record, both connectors are hidden.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.FollowRecordsBean;

import java.util.List;

public class FollowRecordsAdapter extends BaseQuickAdapter<FollowRecordsBean, BaseViewHolder> {
    public FollowRecordsAdapter(int layoutResId, @Nullable List<FollowRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowRecordsBean item) {
        // Both branches set visibility because holders are recycled. Otherwise a middle row could
        // keep a connector that was hidden when the holder showed the first or last record.
        if (helper.getAdapterPosition() == 0){
            helper.getView(R.id.line_up).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line_up).setVisibility(View.VISIBLE);
        }
        if (helper.getAdapterPosition() == mData.size()-1){
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_clock_type, item.getFollowBy())
                .setText(R.id.tv_clock_time, item.getFollowTime())
                .setText(R.id.tv_address, item.getContent());
    }
}

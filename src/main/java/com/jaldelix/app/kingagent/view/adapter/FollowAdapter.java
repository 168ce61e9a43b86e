/*
 * Shows follow-up records, one line per record made of the follow time, three spaces and the
 * content. It keeps no state and handles no clicks.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.FollowContentBean;

import java.util.List;

/**
 * 跟进记录列表适配器
 *
 */

public class FollowAdapter extends BaseQuickAdapter<FollowContentBean, BaseViewHolder> {
    public FollowAdapter(@LayoutRes int layoutResId, @Nullable List<FollowContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowContentBean item) {
        helper.setText(R.id.tv_user_enter, item.getFollowTime() + "   " + item.getContent());
    }
}

/*
 * Binds each IconBean to a grid tile, setting its image resource and name and registering the
 * tile's clickable layout for child clicks.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.IconBean;

import java.util.List;

/**
 * Home grid tiles. The whole cell is registered as a child click, because HomeActivity listens
 * with setOnItemChildClickListener.
 */
public class HomeIconAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {
    public HomeIconAdapter(int layoutResId, @Nullable List<IconBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // getIcon must return a drawable resource id.
        imageView.setImageResource(item.getIcon());
        // Taps on layout_click go to the adapter's item-child-click listener together with this
        // tile's position.
        helper.setText(R.id.tv_name, item.getName())
                .addOnClickListener(R.id.layout_click);
    }
}

/*
 * Fills each grid cell of a picture group with the image at that picture's URL, loaded through
 * Glide into iv_picture. It handles no clicks itself; the adapter that creates it sets the click
 * listener.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PictureStoreBean;
import com.jaldelix.library.GlideApp;

import java.util.List;

/**
 * 楼盘图片 适配器
 *
 */

public class AlbumItemAdapter extends BaseQuickAdapter<PictureStoreBean, BaseViewHolder> {
    private Context context;

    public AlbumItemAdapter(@LayoutRes int layoutResId, @Nullable List<PictureStoreBean> data) {
        super(layoutResId, data);
    }

    public AlbumItemAdapter(@LayoutRes int layoutResId, @Nullable List<PictureStoreBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureStoreBean item) {
        ImageView imageView = helper.getView(R.id.iv_picture);
        // Loading uses the base adapter's mContext, so the optional context field is not needed
        // here.
        GlideApp.with(mContext).load(item.getUrl()).into(imageView);
    }
}

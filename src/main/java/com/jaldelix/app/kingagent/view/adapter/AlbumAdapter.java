/*
 * Lists picture groups, each row showing a label for its type and a two-column grid of that
 * group's pictures. Every bind builds a fresh AlbumItemAdapter from the row's picture list. A
 * picture tap is passed to the OnPictureClickListener along with the picture id and the group id.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PhotoBean;
import com.jaldelix.app.kingagent.bean.PictureStoreBean;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 楼盘图片列表适配器
 *
 */

public class AlbumAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    private Context context;
    /**
     * 点击响应接口
     */
    private OnPictureClickListener listener;

    /**
     * 图片点击接口
     */
    public interface OnPictureClickListener {
        /**
         * 图片点击事件
         *
         * @param pictureId 图片ID
         * @param itemId    图片分组ID
         */
        void onPictureClickListener(String pictureId, String itemId);
    }

    /**
     * Use this constructor when picture taps should be reported; the Context constructor leaves
     * listener null, so taps are only logged.
     */
    public AlbumAdapter(@LayoutRes int layoutResId, @Nullable List<PhotoBean> data, OnPictureClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    public AlbumAdapter(@LayoutRes int layoutResId, @Nullable List<PhotoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        RecyclerView picturesView = helper.getView(R.id.rv_pictures);
        // Building a new inner adapter on each bind keeps the grid in step with the row's own
        // pictures when the row is recycled.
        AlbumItemAdapter itemAdapter = new AlbumItemAdapter(R.layout.item_album_picture, item.getPicCollect());
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            PictureStoreBean data = (PictureStoreBean) adapter.getItem(position);
            Logger.e(data.getId());
            // The tap is logged first and forwarded only when a listener was given.
            if (listener != null) {
                listener.onPictureClickListener(data.getId(), item.getId());
            }
        });
        picturesView.setAdapter(itemAdapter);
        picturesView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A recycled row keeps its divider, so only a row without one gets it.
        if (picturesView.getItemDecorationCount() == 0) {
            picturesView.addItemDecoration(new GridItemDecoration(mContext, R.drawable.shape_divider_line_15));
        }
        String name = "";
        // Types "1" to "4", "6" and "7" map to fixed labels, "5" shows the group's own name, and
        // any other type leaves the label blank.
        if ("1".equals(item.getType())) {
            name = "楼盘图";
        } else if ("2".equals(item.getType())) {
            name = "沙盘图";
        } else if ("3".equals(item.getType())) {
            name = "样板间图";
        } else if ("4".equals(item.getType())) {
            name = "位置及周边";
        } else if ("5".equals(item.getType())) {
            name = item.getName();
        } else if ("6".equals(item.getType())) {
            name = "授权证明图片";
        } else if ("7".equals(item.getType())) {
            name = "展示图";
        }
        helper.setText(R.id.tv_label, name);
    }
}

/*
 * Shows each floor plan with a room, living room and toilet label, its area, a starting price, and
 * the first of its pictures as the main image.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PictureUrlBean;
import com.jaldelix.library.GlideApp;

import java.util.List;

public class RoomTypeAdapter extends BaseQuickAdapter<PictureUrlBean, BaseViewHolder> {
    public RoomTypeAdapter(int layoutResId, @Nullable List<PictureUrlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureUrlBean item) {
        // The counts are concatenated as they are, so room 3, living 2 and toilet 1 gives 3室2厅1卫.
        String layoutLabel = item.getRoom() + "室" + item.getLiving() + "厅" + item.getToilet() + "卫";
        helper.setText(R.id.tv_main_room, layoutLabel)
                .setText(R.id.tv_main_area, item.getArea() + "平")
                .setText(R.id.tv_main_price, item.getPrice() + "万起");
        // With a null or empty picture list no load starts, and the image view keeps whatever it
        // last displayed.
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            GlideApp.with(mContext)
                    .load(item.getPictures().get(0))
                    .into((ImageView) helper.getView(R.id.iv_main_project_img));
        }

    }
}

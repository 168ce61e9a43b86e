/*
 * Binds project cards with price, name, city and commission text, and a cover image that is
 * center-cropped and given rounded corners. Two buttons route their clicks to the adapter's
 * child-click listener.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.GlideApp;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProjectListAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    public ProjectListAdapter(int layoutResId, @Nullable List<ProjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        // Average price is preferred; when it is null or empty, the total price is shown instead.
        if (!CommonUtils.isNullOrEmpty(item.getAveragePrice())){
            helper.setText(R.id.tv_price, item.getAveragePrice());
        }else {
            helper.setText(R.id.tv_price, item.getTotalPrice());
        }
        // Cropping runs first, then the corners of the cropped bitmap are rounded. The radius is
        // 5dp converted to pixels, for example 15px at density 3.0, with zero margin on all
        // corners.
        GlideApp.with(mContext)
                .load(item.getUrl())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()), 0, RoundedCornersTransformation.CornerType.ALL))))
                .into((ImageView) helper.getView(R.id.iv_house_picture));

        // These taps reach the listener registered with setOnItemChildClickListener, which can
        // tell the two buttons apart by view id.
        helper.setText(R.id.tv_project_name, item.getName())
                .setText(R.id.tv_city, item.getCityName())
                .setText(R.id.tv_money, "佣金：" + item.getCommission())
                .addOnClickListener(R.id.btn_signed)
                .addOnClickListener(R.id.btn_go_sign);
    }
}

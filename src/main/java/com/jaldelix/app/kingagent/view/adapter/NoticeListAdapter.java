/*
 * Binds notices to list rows with title, release date and content text. An unread marker is driven
 * by readFlag. An optional picture is loaded with Glide whenever pictureIds is non-empty. The
 * owner can call setHide to suppress the marker on every row bound after the call.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.NoticeBean;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.GlideApp;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    /**
     * When true, this overrides readFlag and hides the marker. It starts false, so markers follow
     * readFlag until setHide changes it.
     */
    private boolean isHide = false;

    public NoticeListAdapter(int layoutResId, @Nullable List<NoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        // Only readFlag "0" makes the marker visible; other values hide it.
        TextView readView = helper.getView(R.id.tv_read);
        if ("0".equals(item.getReadFlag())) {
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.GONE);
        }
        // This runs after the readFlag branch so it takes precedence: readFlag "0" with isHide
        // true still ends as GONE.
        if (isHide) {
            readView.setVisibility(View.GONE);
        }
        // Visibility is set in both branches because holders are reused. Without the GONE branch,
        // a row with no pictures would keep the image view a previous row made visible.
        if (!CommonUtils.isNullOrEmpty(item.getPictureIds())){
            helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(item.getPictureIds())
                    .into((ImageView) helper.getView(R.id.iv_image));
        }else {
            helper.getView(R.id.iv_image).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_update_time, item.getReleaseDate())
                .setText(R.id.tv_content,item.getContent());
    }

    /**
     * No rows are refreshed here; rows already on screen change only when the adapter rebinds
     * them.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }
}

/*
 * Binds projects to rows with name, address and a sign badge whose text and colours depend on
 * signStatus. Status "2" (signed) and "3" (expired) also show the responsible server and a
 * start-to-end period. Other statuses clear those fields and show a badge only for protectType
 * "1". Because holders are reused, every branch sets both the badge text and its background.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ProjectBean;

import java.util.List;

public class ProjectItemAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    public ProjectItemAdapter(int layoutResId, @Nullable List<ProjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_item_name, item.getName()).setText(R.id.tv_item_address, item.getAddress());
        TextView signTextView = helper.getView(R.id.tv_item_sign);
        if ("2".equals(item.getSignStatus())) {
            // A null server name becomes an empty string, leaving just the label prefix. The
            // period is the two times joined by the 至 separator.
            helper.setText(R.id.tv_user, "责任经服：" + (item.getServerName() == null ? "" : item.getServerName()))
                    .setText(R.id.tv_time, item.getDefaultSignStartTime() + "至" + item.getSignEndTime())
                    .setText(R.id.tv_item_sign, "已签约");
            // Within signed rows, type "0" gets the yellow badge; any other type, null included,
            // gets the blue one.
            if ("0".equals(item.getType())) {
                signTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_6));
                signTextView.setTextColor(ContextCompat.getColor(mContext, R.color.base_white));
            } else {
                signTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_6));
                signTextView.setTextColor(ContextCompat.getColor(mContext, R.color.base_white));
            }
        } else if ("3".equals(item.getSignStatus())) {
            helper.setText(R.id.tv_user, "责任经服：" + item.getServerName())
                    .setText(R.id.tv_time, item.getDefaultSignStartTime() + "至" + item.getSignEndTime())
                    .setText(R.id.tv_item_sign, "已过期");
            signTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_2));
            signTextView.setTextColor(ContextCompat.getColor(mContext, R.color.base_white));
        } else {
            // Clearing all three texts first keeps a recycled row from showing the previous item's
            // server, period or badge.
            helper.setText(R.id.tv_user, "").setText(R.id.tv_time, "").setText(R.id.tv_item_sign, "");
            signTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_white));
            // Protection overrides the plain white background set just above, giving the badge
            // text 保护期 on blue.
            if ("1".equals(item.getProtectType())) {
                helper.setText(R.id.tv_item_sign, "保护期");
                signTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_6));
                signTextView.setTextColor(ContextCompat.getColor(mContext, R.color.base_white));
            }
        }
    }
}

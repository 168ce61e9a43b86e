/*
 * Binds each ProjectBean to a row, mapping its sign status code to a label and joining the start
 * and end sign times into one period text.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ProjectBean;

import java.util.List;

/**
 * Projects signed by a store: name, sign period and a status text for signStatus "2" (signed) or
 * "3" (expired).
 */
public class SignProjectAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    public SignProjectAdapter(int layoutResId, @Nullable List<ProjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        // Any other status, including null, leaves the label empty.
        String status = "";
        if ("2".equals(item.getSignStatus())) {
            status = "已签约";
        } else if ("3".equals(item.getSignStatus())) {
            status = "已过期";
        }
        // Start and end times are joined around 至 exactly as the bean returns them, with no date
        // formatting.
        helper.setText(R.id.tv_project_name, item.getName())
                .setText(R.id.tv_date, item.getDefaultSignStartTime() + "至" + item.getSignEndTime())
                .setText(R.id.tv_status, status);
    }
}

/*
 * Binds order rows for a list with two layouts: each TodayOrderBean's layout type picks
 * item_today_order (type 1) or item_today_order_other (type 2), and convert fills the views of
 * that layout. Both layouts turn the deal status, plus the verify value for status "3", into a
 * status label, then set project, time, customer name and customer phone. Only layout 1 also shows
 * the agent and a report button, and it registers child clicks on the agent phone and that button
 * for whoever listens on the adapter.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.TodayOrderBean;

import java.util.List;

public class TodayOrderAdapter extends BaseQuickAdapter<TodayOrderBean, BaseViewHolder> {

    /**
     * The layout ids registered below decide each row's view, so layoutResId does not pick the row
     * layout on its own.
     */
    public TodayOrderAdapter(int layoutResId, @Nullable List<TodayOrderBean> data) {
        super(layoutResId, data);

        //1、先设置 RecyclerView 的 MultiTypeDelegate
        setMultiTypeDelegate(new MultiTypeDelegate<TodayOrderBean>() {
            @Override
            protected int getItemType(TodayOrderBean entity) {
                //根据你的实体类来判断布局类型
                return entity.getLayoutType();
            }
        });
        //2、绑定 layout 对应的 type
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_today_order)
                .registerItemType(2, R.layout.item_today_order_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayOrderBean item) {//这里选择条目展示逻辑
        // 这里对不同的 type 做不同的初始化，包括数据和事件等
        switch (helper.getItemViewType()) {//得到条目的 item，以此做判断
            case 1://这里对应第一种布局的逻辑
                // The report button shows only for status "1". INVISIBLE rather than GONE keeps
                // the space it takes in the row.
                if ("1".equals(item.getDealStatus())) {
                    helper.getView(R.id.btn_write_report).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.btn_write_report).setVisibility(View.INVISIBLE);
                }
                // Rows are recycled, so the label is cleared first. A status with no match, such
                // as "5", or status "3" with verify "1", then shows blank instead of an earlier
                // row's text.
                helper.setText(R.id.tv_status, "");
                if ("1".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已报备");
                } else if ("2".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已上客");
                } else if ("3".equals(item.getDealStatus())) {
                    // Status "3" also needs the verify value: "2", "3" and "4" map to review, done
                    // and returned. Other verify values, and statuses outside 1 to 4, leave
                    // tv_status empty.
                    if ("2".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "成交审核中");
                    } else if ("3".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "已成交");
                    } else if ("4".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "成交审核退回");
                    }
                } else if ("4".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已失效");
                }
                // Agent name and phone are shown only when a user is attached.
                if (item.getUser() != null) {
                    helper.setText(R.id.tv_agent,"经纪人：" +item.getUser().getRealname())
                            .setText(R.id.tv_agent_mobile, item.getUser().getPhone());
                } else {
                    helper.setText(R.id.tv_agent, "").setText(R.id.tv_agent_mobile, "");
                }
                // Customer name and phone get fixed prefixes, and string concatenation appends a
                // null value as the text "null".
                helper.setText(R.id.tv_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getUpdateDate())
                        .setText(R.id.tv_customer_name, "客      户：" + item.getClientName())
                        .setText(R.id.tv_customer_mobile, "客户电话：" + item.getMissContacto())
                        .addOnClickListener(R.id.tv_agent_mobile)
                        .addOnClickListener(R.id.btn_write_report);
                break;
            case 2://这里对应第二种布局的逻辑
                // Layout 2 repeats the same status mapping but has no agent fields or report
                // button, and it registers no child clicks.
                helper.setText(R.id.tv_status, "");
                if ("1".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已报备");
                } else if ("2".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已上客");
                } else if ("3".equals(item.getDealStatus())) {
                    if ("2".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "成交审核中");
                    } else if ("3".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "已成交");
                    } else if ("4".equals(item.getVerify())) {
                        helper.setText(R.id.tv_status, "成交审核退回");
                    }
                } else if ("4".equals(item.getDealStatus())) {
                    helper.setText(R.id.tv_status, "已失效");
                }
                helper.setText(R.id.tv_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getUpdateDate())
                        .setText(R.id.tv_customer_name, "客      户：" + item.getClientName())
                        .setText(R.id.tv_customer_mobile, "客户电话：" + item.getMissContacto());
                break;
            default:
                break;
        }
    }
}

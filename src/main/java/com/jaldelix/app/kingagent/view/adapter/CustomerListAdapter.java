/*
 * Shows the customer list with two row layouts chosen by each bean's item type. Type 1 rows carry
 * the agent, a call number and a report button, while type 2 rows show only the project, time,
 * client and phone. Both layouts build their status text from deal status and verify state by the
 * same rules. Taps on the call number and report button of type 1 rows go to whoever set the
 * adapter's child-click listener.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CustomerBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的客户适配器
 *
 */

public class CustomerListAdapter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> implements Serializable {
    public CustomerListAdapter(@LayoutRes int layoutResId, @Nullable List<CustomerBean> data) {
        super(layoutResId, data);
        // The delegate reads getItemType from each bean, and the registrations below map type 1
        // and type 2 to their layouts.
        setMultiTypeDelegate(new MultiTypeDelegate<CustomerBean>() {
            @Override
            protected int getItemType(CustomerBean entity) {
                return entity.getItemType();
            }
        });
        //绑定不同item对应的layoutid
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_my_customer)
                .registerItemType(2, R.layout.item_my_customer_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        // Only view types 1 and 2 are bound; any other type leaves the row as inflated.
        switch (helper.getItemViewType()) {
            case 1:
                // The report button shows only for deal status 1; INVISIBLE keeps its space, so
                // the row layout does not shift.
                if ("1".equals(item.getDealStatus())) {
                    helper.getView(R.id.btn_write_report).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.btn_write_report).setVisibility(View.INVISIBLE);
                }
                // Deal status 1 means reported, 2 means visited, and 4 means expired. Status 3
                // depends on verify: 2 under review, 3 closed, 4 sent back. Other values leave the
                // status empty.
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
                // Without a user, the agent line and call text are empty.
                if (item.getUser() != null) {
                    helper.setText(R.id.tv_agent, "经  纪  人：" + item.getUser().getRealname()).setText(R.id.tv_call, item.getUser().getPhone());
                } else {
                    helper.setText(R.id.tv_agent, "").setText(R.id.tv_call, "");
                }
                // Only type 1 rows register these child clicks, so tv_call and btn_write_report
                // taps are reported for this layout alone.
                helper.setText(R.id.tv_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getCreateDate())
                        .setText(R.id.tv_customer_name, "客       户：" + item.getClientName())
                        .setText(R.id.tv_customer_mobile, "客户电话：" + item.getMissContacto())
                        .addOnClickListener(R.id.tv_call)
                        .addOnClickListener(R.id.btn_write_report);
                break;
            case 2:
                // The status is rebuilt by the same rules as type 1, starting from empty so a
                // recycled row keeps no earlier status.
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
                // Type 2 rows show the customer phone on its own, without the label used in type
                // 1.
                helper.setText(R.id.tv_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getCreateDate())
                        .setText(R.id.tv_customer_name, "客       户：" + item.getClientName())
                        .setText(R.id.tv_customer_mobile, item.getMissContacto());
                break;
        }
    }
}

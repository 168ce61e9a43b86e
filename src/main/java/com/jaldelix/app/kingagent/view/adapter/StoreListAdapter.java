/*
 * Binds store cards with name, distance, address, a favourite icon, and a nested horizontal list
 * of up to four signed house names rendered by NameAdapter. Taps on the report, favourite,
 * clock-in and sign views go to the adapter's child-click listener. Each bind builds a new nested
 * adapter and layout manager for the inner list.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.SignHouseInfoBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.library.GlideApp;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter<StoreBean, BaseViewHolder> {
  public StoreListAdapter(int layoutResId, @Nullable List<StoreBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, StoreBean storeBean) {
    helper.setText(R.id.tv_store_name, storeBean.getName())
        .setText(R.id.tv_time, storeBean.getDistance())
        .setText(R.id.tv_store_adress, storeBean.getAddr()).addOnClickListener(R.id.btn_write_report)
        .addOnClickListener(R.id.iv_collect).addOnClickListener(R.id.tv_clock_in)
        .addOnClickListener(R.id.btn_sign);
    RecyclerView recyclerView = helper.getView(R.id.rv_house_list);
    ImageView collectIv = helper.getView(R.id.iv_collect);

    List<SignHouseInfoBean> list;
    // More than four names are cut to the first four through subList, which is a view backed by
    // the item's list; six names, for example, show the first four. A null or shorter list is
    // passed through unchanged.
    if (storeBean.getSignProsDtos() !=null && storeBean.getSignProsDtos().size()>4){
      list = storeBean.getSignProsDtos().subList(0,4);
    }else {
      list = storeBean.getSignProsDtos();
    }
    NameAdapter nameAdapter = new NameAdapter(R.layout.item_name, list);
    recyclerView.setAdapter(nameAdapter);
    // A horizontal layout makes the names run in one row, and the divider uses HORIZONTAL
    // orientation to match.
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    DividerItemDecoration verticalDecoration =
        new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
    verticalDecoration.setDrawable(
        ContextCompat.getDrawable(mContext, R.drawable.shape_divider_line_10));
    // Holders are rebound often. Without this check, every bind would add another divider and the
    // gaps between names would keep growing.
    if (recyclerView.getItemDecorationCount() > 0) {
      RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
      if (decoration == null) {
        recyclerView.addItemDecoration(verticalDecoration);
      }
    } else {
      recyclerView.addItemDecoration(verticalDecoration);
    }


    // A collect value of "1" loads the collect icon; any other value, null included, loads
    // collect_2.
    if ("1".equals(storeBean.getCollect())) {
      GlideApp.with(mContext)
          .load(R.mipmap.collect).into(collectIv);
    } else {
      GlideApp.with(mContext)
          .load(R.mipmap.collect_2).into(collectIv);
    }

  }
}

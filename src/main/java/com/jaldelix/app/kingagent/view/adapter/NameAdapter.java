package com.jaldelix.app.kingagent.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.SignHouseInfoBean;

import java.util.List;

/**
 * Colours each house-name chip by its string type code. Codes other than "1" or "2" get the
 * chip's plain colours, as "3" does.
 */
public class NameAdapter extends BaseQuickAdapter<SignHouseInfoBean, BaseViewHolder> {
  public NameAdapter(int layoutResId, @Nullable List<SignHouseInfoBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, SignHouseInfoBean item) {
    TextView textView = helper.getView(R.id.tv_house_name);
    // The literal is compared first, so a null type reaches the plain colours instead of
    // throwing.
    if ("1".equals(item.getType())) {
      textView.setTextColor(ContextCompat.getColor(mContext, R.color.white_1));
      textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_6));
    } else if ("2".equals(item.getType())) {
      textView.setTextColor(ContextCompat.getColor(mContext, R.color.white_1));
      textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_6));
    } else {
      textView.setTextColor(ContextCompat.getColor(mContext, R.color.white_1));
      textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_2));
    }
    helper.setText(R.id.tv_house_name, item.getName());
  }
}

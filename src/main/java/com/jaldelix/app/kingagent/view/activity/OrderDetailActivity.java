/*
 * Shows one order's details and lets the user refuse the order or phone the agent. The order id,
 * status, source and verify status come from intent extras; the presenter loads the detail by id
 * and hands it to showDetail. showDetail fills the labels and, for any source other than "2", the
 * agent section, extra fields and one row per time entry. Calling the agent first needs the
 * CALL_PHONE permission through EasyPermissions. The request code chooses which number is dialed
 * once permission is granted.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.OrderDetailBean;
import com.jaldelix.app.kingagent.bean.TimeBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.OrderDetailContract;
import com.jaldelix.app.kingagent.presenter.OrderDetailPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_buyer_name)
    TextView tvBuyerName;
    @BindView(R.id.tv_order_mobile)
    TextView tvOrderMobile;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.layout_agent)
    LinearLayout layoutAgent;
    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_company_name_part)
    TextView tvCompanyNamePart;
    @BindView(R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @BindView(R.id.tv_lunch_num)
    TextView tvLunchNum;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_tran_type)
    TextView tvTranType;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;

    /**
     * These defaults are overwritten in initView by getStringExtra, which can yield null; every
     * check below compares with the literal first, so null simply matches nothing.
     */
    private String orderId = "";
    private String orderStatus = "";
    private String orderSource = "";
    private String orderVerify = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener((View v) -> {
            onBackPressed();
        });
        toolbarText.setText(getString(R.string.s_order_details));
        initView();
    }

    @Override
    public OrderDetailContract.Presenter initPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void initView() {
        // "refuseOrderId" is the same extra key this screen passes on to RefuseActivity.
        orderId = getIntent().getStringExtra("refuseOrderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        orderSource = getIntent().getStringExtra(ExtraKey.ORDER_SOURCE);
        orderVerify = getIntent().getStringExtra(ExtraKey.VERIFY_STATUS);
        // Source "2" orders have no agent or extra-info sections, so both are hidden before the
        // data arrives.
        if ("2".equals(orderSource)) {
            layoutAgent.setVisibility(View.GONE);
            layoutMore.setVisibility(View.GONE);
        }
        mPresenter.queryOrderDetail(orderId);
    }

    @OnClick(R.id.btn_refuse)
    public void onViewClicked() {
        Intent intent = new Intent(this, RefuseActivity.class);
        intent.putExtra("refuseOrderId", orderId);
        startActivity(intent);
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showDetail(OrderDetailBean bean) {
        if (bean == null) {
            ToastUtils.showToast(this, "系统出错了");
        } else {
            // The id from the server replaces the one from the intent, so a later refuse tap
            // forwards the loaded order's id.
            orderId = bean.getId();
            tvOrderName.setText(bean.getProjectName());
            // append keeps whatever text the view already has and adds the value after it; tvCall
            // below uses setText and replaces its text instead.
            tvBuyerName.append(bean.getClientName());
            if (!CommonUtils.isNullOrEmpty(bean.getMissContacto())) {
                tvOrderMobile.append(bean.getMissContacto());
            }
            // The buyer number is kept for dialing only when type is "0"; otherwise mPhone stays
            // empty and callPhone would toast.
            if ("0".equals(bean.getType())) {
                mPhone = bean.getMissContacto();
            }
            if ("2".equals(orderSource)) {
                tvBuyTime.append(bean.getCreateTime());
            } else {
                tvBuyTime.append(bean.getBoardingPlane());
            }

            // Status text comes from the intent's status, and the success status is split further
            // by verify status; a verify value matching none of the three branches leaves the
            // status text as it was.
            if (ServiceCodeConstant.ORDER_STATUS_REPORT.equals(orderStatus)) {
                tvStatus.setText("已报备");
            } else if (ServiceCodeConstant.ORDER_STATUS_COME.equals(orderStatus)) {
                tvStatus.setText("已上客");
            } else if (ServiceCodeConstant.ORDER_STATUS_SUCCESS.equals(orderStatus)) {
                if (ServiceCodeConstant.VERIFY_ING.equals(orderVerify)) {
                    tvStatus.setText("成交审核中");
                } else if (ServiceCodeConstant.VERIFY_PASS.equals(orderVerify)) {
                    tvStatus.setText("已成交");
                } else if (ServiceCodeConstant.VERIFY_BACK_.equals(orderVerify)) {
                    tvStatus.setText("成交审核退回");
                }
            } else if (ServiceCodeConstant.ORDER_STATUS_FAIL.equals(orderStatus)) {
                tvStatus.setText("已失效");
            }
            if (!"2".equals(orderSource)) {
                // The refuse button is made visible only for reported orders from sources other
                // than "2".
                if (ServiceCodeConstant.ORDER_STATUS_REPORT.equals(orderStatus)) {
                    btnRefuse.setVisibility(View.VISIBLE);
                }
                if (bean.getUser() != null) {
                    if (!CommonUtils.isNullOrEmpty(bean.getUser().getRealname())) {
                        tvAgentName.append(bean.getUser().getRealname());
                    }
                    if (!CommonUtils.isNullOrEmpty(bean.getUser().getPhone())) {
                        tvCall.setText(bean.getUser().getPhone());
                        // Stored only when non-empty, so callAgentPhone shows a toast rather than
                        // dialing an empty number.
                        mAgentPhone = bean.getUser().getPhone();
                    }
                    if (!CommonUtils.isNullOrEmpty(bean.getUser().getCompanyName())) {
                        tvCompany.append(bean.getUser().getCompanyName());
                    }
                    if (!CommonUtils.isNullOrEmpty(bean.getUser().getStoreName())) {
                        tvCompanyNamePart.append(bean.getUser().getStoreName());
                    }
                }
                if (!CommonUtils.isNullOrEmpty(bean.getPartPersonNum())) {
                    tvPeopleNum.append(bean.getPartPersonNum());
                }
                if (!CommonUtils.isNullOrEmpty(bean.getLunchNum())) {
                    tvLunchNum.append(bean.getLunchNum());
                }
                if (!CommonUtils.isNullOrEmpty(bean.getDepartureCity())) {
                    tvCity.append(bean.getDepartureCity());
                }
                if (!CommonUtils.isNullOrEmpty(bean.getPartWay())) {
                    // Codes "1", "2" and "3" map to fixed labels; any other non-empty code appends
                    // nothing.
                    if ("1".equals(bean.getPartWay())) {
                        tvTranType.append("自驾");
                    } else if ("2".equals(bean.getPartWay())) {
                        tvTranType.append("班车");
                    } else if ("3".equals(bean.getPartWay())) {
                        tvTranType.append("其他");
                    }
                }
                if (!CommonUtils.isNullOrEmpty(bean.getBoardingEnd())) {
                    tvLastTime.append(bean.getBoardingEnd());
                }

                // Each time entry becomes a horizontal row: a 30 px top margin, the name, then the
                // time padded 100 px from the left. Rows are appended to layoutTime without
                // clearing it first.
                if (bean.getTimeList() != null && bean.getTimeList().size() > 0) {
                    for (TimeBean timeBean : bean.getTimeList()) {
                        LinearLayout layout = new LinearLayout(this);
                        TextView nameText = new TextView(this);
                        TextView timeText = new TextView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 30, 0, 0);
                        layout.setLayoutParams(layoutParams);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        ViewGroup.LayoutParams heightParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nameText.setLayoutParams(heightParam);
                        nameText.setText(timeBean.getName());
                        timeText.setPadding(100, 0, 0, 0);
                        timeText.setLayoutParams(heightParam);
                        timeText.setText(timeBean.getTime());
                        layout.addView(nameText);
                        layout.addView(timeText);
                        layoutTime.addView(layout);
                    }
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @OnClick({R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // ACTION_CALL dials at once and requires CALL_PHONE, so the call goes ahead only
                // when the permission is already held; otherwise a request with code CALL_PHONE_2
                // is made, and its grant leads to callAgentPhone.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    callAgentPhone();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RequestCodeConstant.CALL_PHONE_2, Manifest.permission.CALL_PHONE)
                            .setRationale("需要获取拨打电话权限")
                            .setPositiveButtonText("允许")
                            .setNegativeButtonText("拒绝")
                            .build());
                }
                break;
        }
    }

    /**
     * Both numbers default to empty; showDetail fills them, and the call methods toast instead of
     * dialing while they are empty.
     */
    private String mPhone = "";
    private String mAgentPhone = "";

    /**
     * Builds a tel: URI from the buyer number and starts a direct call; it runs from
     * onPermissionsGranted under request code CALL_PHONE.
     */
    private void callPhone() {
        if (CommonUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Same as callPhone but uses the agent number that showDetail stored from the user record.
     */
    private void callAgentPhone() {
        if (CommonUtils.isNullOrEmpty(mAgentPhone)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mAgentPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code tells which number the permission was asked for, so the matching call
        // method runs.
        switch (requestCode) {
            case RequestCodeConstant.CALL_PHONE:
                //允许授权
                callPhone();
                break;
            case RequestCodeConstant.CALL_PHONE_2:
                //允许授权
                callAgentPhone();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        StringBuffer permissionsStr = new StringBuffer();
        for (String perm : perms) {
            permissionsStr.append(perm).append("\n");
        }
        // Drops the trailing newline: ["android.permission.CALL_PHONE"] gives
        // "android.permission.CALL_PHONE\n", which becomes "android.permission.CALL_PHONE".
        permissionsStr.replace(permissionsStr.length() - 1, permissionsStr.length(), "");
        //拒绝授权
        switch (requestCode) {
            case RequestCodeConstant.CALL_PHONE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            case RequestCodeConstant.CALL_PHONE_2:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
        }
        // When a permission is permanently denied the system will not ask again, so a dialog
        // offers to open the app's settings, with the joined permission names in its text.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + permissionsStr + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build().show();
        }
    }
}

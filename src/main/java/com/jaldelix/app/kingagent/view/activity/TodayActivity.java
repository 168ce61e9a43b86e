/*
 * Shows one paged list of today's orders, with its title and query chosen by the "jobType" and
 * "flag" extras. onCreate binds the views and sets the title. initView then wires the adapter and
 * pull-to-refresh and sends the first query through the presenter. Responses come back to
 * showSuccess or showError, which share isFirst and mCurrentPage with the refresh and load-more
 * listeners to decide whether rows replace or extend the list. Tapping a row's agent number stores
 * both phone numbers from that row, asks for CALL_PHONE through EasyPermissions if it is not held,
 * and dials once the grant reaches onPermissionsGranted.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.TodayOrderBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.TodayContract;
import com.jaldelix.app.kingagent.presenter.TodayPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.TodayOrderAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class TodayActivity extends BaseActivity<TodayContract.Presenter> implements TodayContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes passed to EasyPermissions and handed back to onPermissionsGranted and
     * onPermissionsDenied so they can tell requests apart.
     */
    private static final int RC_CAMERA = 1;
    private static final int RC_CALL_PERM = 601;
    private static final int RC_CALL_AGENT_PHONE = 602;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_order_list)
    RecyclerView rvOrderList;

    /**
     * 订单类型
     */
    private String mOrderType;
    /**
     * onRefresh sends this only when it is "0" or "1", and its value decides which query argument
     * carries it; any other value means onRefresh sends no query. Together with mOrderType it also
     * picks the title.
     */
    private String mFlag;
    /**
     * 空视图
     */
    private View mEmptyView;
    /**
     * 错误视图
     */
    private View mErrorView;
    /**
     * RecyclerView 适配器
     */
    private TodayOrderAdapter mAdapter;
    /**
     * True while the next response is for page one. A pull sets it, and the first response of any
     * kind clears it, so later responses are treated as load-more pages and appended.
     */
    private boolean isFirst = true;
    /**
     * The page number is kept as text because it is sent unchanged to queryTodayOrder; load-more
     * raises it by one before querying.
     */
    private String mCurrentPage = "1";
    /**
     * Numbers from the last tapped row are held in fields so they are still there when a
     * permission grant arrives later in onPermissionsGranted.
     */
    private String mPhone = "";
    private String mAgentPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        ButterKnife.bind(this);
        // mOrderType is read only to pick the title; the query in onRefresh sends only mFlag.
        mOrderType = getIntent().getStringExtra("jobType");
        mFlag = getIntent().getStringExtra("flag");
        // Each known pair of jobType and flag gets its own title, and any other pair leaves the
        // toolbar text from the layout. For example, jobType "7" with flag "1" shows "全部客户".
        if ("1".equals(mOrderType) && "0".equals(mFlag)) {
            toolbarText.setText("今日报备");
        } else if ("2".equals(mOrderType) && "0".equals(mFlag)) {
            toolbarText.setText("今日预约");
        } else if ("7".equals(mOrderType) && "0".equals(mFlag)) {
            toolbarText.setText("今日客户");
        } else if ("1".equals(mOrderType) && "1".equals(mFlag)) {
            toolbarText.setText("今日上客");
        } else if ("2".equals(mOrderType) && "1".equals(mFlag)) {
            toolbarText.setText("今日上客");
        } else if ("7".equals(mOrderType) && "1".equals(mFlag)) {
            toolbarText.setText("全部客户");
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public TodayContract.Presenter initPresenter() {
        return new TodayPresenter(this);
    }

    @Override
    public void initView() {
        // Both views are inflated against the list's parent without being attached, so the adapter
        // can later show either one in place of rows.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvOrderList.getParent(), false);
        ((TextView) mEmptyView.findViewById(R.id.tv_error)).setText("太低调了，一个订单都没有~");
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) rvOrderList.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        // Tapping the error text sends the query again for the current mCurrentPage without
        // resetting isFirst. The error view is only set after isFirst has been cleared, so rows
        // from this retry are appended by showSuccess.
        errorRefresh.setOnClickListener(v -> {
            onRefresh();
        });

        mAdapter = new TodayOrderAdapter(R.layout.item_today_order, null);
        // Both numbers are copied from the tapped row before the view id is checked, so a later
        // permission grant dials this row's agent.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TodayOrderBean item = (TodayOrderBean) adapter.getItem(position);
            if (item == null) {
                ToastUtils.showToast(this, "出错了,请稍后再试");
            } else {
                mAgentPhone = item.getUser() != null ? item.getUser().getPhone() : "";
                mPhone = item.getMissContacto();
                if (R.id.tv_agent_mobile == view.getId()) {
                    // If the permission is already held, it dials at once. Otherwise the request
                    // carries RC_CALL_AGENT_PHONE, so onPermissionsGranted knows to call
                    // callAgentPhone.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                        callAgentPhone();
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CALL_AGENT_PHONE, Manifest.permission.CALL_PHONE)
                                .setRationale("需要获取拨打电话权限")
                                .setPositiveButtonText("允许")
                                .setNegativeButtonText("拒绝")
                                .build());
                    }
                } else if (R.id.btn_write_report == view.getId()) {
                    // Rows whose source is "2" do nothing on this button; other rows open
                    // RefuseActivity with the order id.
                    if (!"2".equals(item.getSource())) {
                        Intent intent = new Intent(this, RefuseActivity.class);
                        intent.putExtra("refuseOrderId", item.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        // A row tap opens the order detail and passes the id, deal status, source and verify state
        // as extras.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TodayOrderBean item = (TodayOrderBean) adapter.getItem(position);
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("refuseOrderId", item.getId());
            intent.putExtra("orderStatus", item.getDealStatus());
            intent.putExtra(ExtraKey.ORDER_SOURCE, item.getSource());
            intent.putExtra(ExtraKey.VERIFY_STATUS, item.getVerify());
            startActivity(intent);
        });
        //通过setAdapter将适配器与RecyclerView关联
        rvOrderList.setAdapter(mAdapter);
        rvOrderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvOrderList.addItemDecoration(new CommonItemDecoration(this, R.drawable.shape_recy_gray_10));
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        // A pull resets to page one and marks the next response as the first, so its rows replace
        // the list.
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            isFirst = true;
            mCurrentPage = "1";
            onRefresh();
            // Asks the layout to end the refresh after a 15000 ms delay, marked as failed;
            // showSuccess also calls finishRefresh when a response arrives.
            refreshlayout.finishRefresh(15000, false);//传入false表示刷新失败
        });
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            // The page is raised before the query, so from "1" the first load-more asks for "2";
            // showError gives the page back if that request fails.
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);//传入false表示加载失败
        });
        //默认第一次加载数据
        onRefresh();
    }

    /**
     * 更改数据页面
     */
    private void changePage() {
        // parseInt relies on mCurrentPage holding only digits, which holds here because only "1"
        // and values built from ints are stored in it.
        int currentPage = Integer.parseInt(mCurrentPage);
        mCurrentPage = ++currentPage + "";
    }


    /**
     * Sends the flag as the first query argument when it is "0" and as the second when it is "1",
     * with the other argument null. The page size comes from ServiceCodeConstant.PAGE_SIZE.
     */
    private void onRefresh() {
        if ("0".equals(mFlag)) {
            mPresenter.queryTodayOrder(mFlag, null, ServiceCodeConstant.PAGE_SIZE, mCurrentPage);
        } else if ("1".equals(mFlag)) {
            mPresenter.queryTodayOrder(null, mFlag, ServiceCodeConstant.PAGE_SIZE, mCurrentPage);
        }
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    /**
     * On the first page, a null result shows the error view, empty rows clear the list to the
     * empty view, and rows replace the list. On later pages, null or empty both mean no more data,
     * and rows are appended. The first response of any kind clears isFirst.
     */
    @Override
    public void showSuccess(PageBean<TodayOrderBean> result) {
        if (result == null) {
            if (isFirst) {
                isFirst = false;
                mAdapter.setEmptyView(mErrorView);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else if (result.getRows() == null || result.getRows().size() < 1) {
            if (isFirst) {
                isFirst = false;
                // The data is cleared first so the empty view shows in place of any old rows.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(mEmptyView);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (isFirst) {
                isFirst = false;
                mAdapter.setNewData(result.getRows());
                mAdapter.loadMoreComplete();
                srlRefresh.finishRefresh();
            } else {
                // addData places this page after the rows already shown, and finishLoadMore ends
                // the footer spinner.
                mAdapter.addData(result.getRows());
                mAdapter.loadMoreComplete();
                srlRefresh.finishLoadMore();
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (!isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            mCurrentPage = String.valueOf(Integer.parseInt(mCurrentPage) - 1);
        }
        ToastUtils.showToast(this, msg);
    }

    /**
     * 拨打客户电话
     */
    private void callPhone() {
        // ACTION_CALL places the call directly, and this method is reached only from
        // onPermissionsGranted. An empty number shows a toast instead of dialing.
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
     * 拨打经纪人电话
     */
    private void callAgentPhone() {
        // Follows the same flow as callPhone but uses the agent number stored from the tapped row.
        // It runs when CALL_PHONE is already held or has just been granted.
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

        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RC_CALL_PERM dials the customer number and RC_CALL_AGENT_PHONE dials the agent number;
        // other codes do nothing.
        switch (requestCode) {
            case RC_CALL_PERM:
                callPhone();
                break;
            case RC_CALL_AGENT_PHONE:
                callAgentPhone();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permission names one per line for the settings dialog text.
        StringBuffer sb = new StringBuffer();
        for (String perm : perms) {
            sb.append(perm).append("\n");
        }
        // 去掉末尾的换行符
        sb.replace(sb.length() - 1, sb.length(), "");
        // Only RC_CAMERA and RC_CALL_PERM show a toast. A denied RC_CALL_AGENT_PHONE request shows
        // nothing here unless the dialog below opens.
        switch (requestCode) {
            case RC_CAMERA:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            case RC_CALL_PERM:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
        }
        // When a permission has been denied for good, the app can no longer ask for it, so the
        // dialog offers to open the app settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb.toString() + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }
}

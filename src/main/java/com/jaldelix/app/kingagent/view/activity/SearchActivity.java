/*
 * Searches the agent's orders by keyword and shows them in a paged list with pull-to-refresh and
 * load-more. The SearchView listeners and the refresh layout all change the shared paging state
 * (isFirst, mCurrentPage, mSearch) and then call the presenter. The presenter's answer arrives in
 * showOrderList, and failures arrive in showError. isFirst decides whether a result replaces the
 * list or is appended to it. List rows can open the order detail, start a phone call (after a
 * CALL_PHONE permission check handled through EasyPermissions), or open RefuseActivity for the
 * order.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.SearchContract;
import com.jaldelix.app.kingagent.presenter.SearchPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.CustomerListAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements
        SearchContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.sv_search)
    SearchView svSearch;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_order_list)
    RecyclerView rvOrderList;
    /**
     * Both views are set on the adapter only when a first load returns no rows (mEmptyView) or
     * fails (mErrorView).
     */
    private View mEmptyView;
    private View mErrorView;
    /**
     * Rows are CustomerBean items; the adapter starts with no data until the first query returns.
     */
    private CustomerListAdapter mAdapter;
    /*标志是不是第一次访问 true 是 false 不是*/
    private boolean isFirst = true;
    /**
     * Keyword for every query; it stays null until the user types or submits text, and it is sent
     * as is.
     */
    private String mSearch;
    /*当前的页数*/
    private String mCurrentPage = "1";
    /*拨打的电话*/
    private String mPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*设置布局 View*/
        setContentView(R.layout.activity_search);
        /*绑定视图*/
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public SearchContract.Presenter initPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void initView() {

        /*查询客户*/
        SearchView.SearchAutoComplete textView = svSearch.findViewById(R.id.search_src_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.font_back));
        textView.setTextSize(12);
        textView.setHintTextColor(ContextCompat.getColor(this, R.color.font_no_click));
        // Expanding the SearchView shows the text field at once, and clearing focus keeps the
        // keyboard from opening on entry.
        svSearch.onActionViewExpanded();
        svSearch.clearFocus();
        svSearch.setQueryHint(getString(R.string.s_search_hint));

        // The views are inflated against the list's parent for layout params but not attached; the
        // adapter shows them in place of rows.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvOrderList.getParent(), false);
        TextView msg = mEmptyView.findViewById(R.id.tv_error);
        ImageView image = mEmptyView.findViewById(R.id.iv_error_image);
        image.setVisibility(View.INVISIBLE);
        TextView errorMsg = mEmptyView.findViewById(R.id.tv_error_msg);
        msg.setText("小的无能，找不到你想要的，换个关键词试试吧");
        errorMsg.setText("");

        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) rvOrderList.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        // Tapping the error text runs the current page's query again with the same keyword.
        errorRefresh.setOnClickListener((v) -> {
            /*刷新*/
            onRefresh();
        });

        /*列表 显示成单子列表*/
        mAdapter = new CustomerListAdapter(R.layout.item_my_customer, null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerBean item = (CustomerBean) adapter.getItem(position);
            if (null == item) {
                ToastUtils.showToast(this, "出错了,请稍后再试");
            } else {
                /*显示单子详情*/
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // OrderDetailActivity receives the order id under the "refuseOrderId" key, along
                // with the deal status, source and verify status.
                intent.putExtra("refuseOrderId", item.getId());
                intent.putExtra("orderStatus", item.getDealStatus());
                intent.putExtra(ExtraKey.ORDER_SOURCE, item.getSource());
                intent.putExtra(ExtraKey.VERIFY_STATUS, item.getVerify());
                startActivity(intent);
            }
        });
        // The phone number is stored before the branch, so callPhone can still read it later in
        // onPermissionsGranted, which runs after the permission dialog answers.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CustomerBean item = (CustomerBean) adapter.getItem(position);
            if (null == item) {
                ToastUtils.showToast(this, "出错了,请稍后再试");
            } else {
                mPhone = item.getUser().getPhone();

                if (R.id.tv_call == view.getId()) {
                    /*拨打电话*/
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                        /*拨打电话*/
                        this.callPhone();
                    } else {
                        // The answer comes back through onRequestPermissionsResult, which forwards
                        // it to onPermissionsGranted or onPermissionsDenied with
                        // RequestCodeConstant.CALL_PHONE.
                        EasyPermissions.requestPermissions(new PermissionRequest
                                .Builder(this, RequestCodeConstant.CALL_PHONE, Manifest.permission.CALL_PHONE)
                                .setRationale("需要获取拨打电话权限")
                                .setPositiveButtonText("允许")
                                .setNegativeButtonText("拒绝")
                                .build());
                    }

                } else if (R.id.btn_write_report == view.getId()) {
                    /*录入报备信息*/
                    Intent intent = new Intent(this, RefuseActivity.class);
                    // RefuseActivity reads the order id from this same "refuseOrderId" key.
                    intent.putExtra("refuseOrderId", item.getId());
                    startActivity(intent);
                }
            }
        });
        rvOrderList.setAdapter(mAdapter);
        rvOrderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        /*分割线*/
        rvOrderList.addItemDecoration(new CommonItemDecoration(this, R.drawable.shape_recy_gray_10));
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        // Pull-to-refresh starts again at page 1 with isFirst set, so the result replaces the list
        // instead of being appended.
        srlRefresh.setOnRefreshListener((refreshlayout) -> {
            /*刷新*/
            isFirst = true;
            mCurrentPage = "1";
            mPresenter.queryOrders(null, mCurrentPage, ServiceCodeConstant.PAGE_SIZE, mSearch);
            // Closes the header as failed after 15 seconds as a fallback; showOrderList calls
            // finishRefresh itself when the answer arrives.
            refreshlayout.finishRefresh(15 * 1000, false);
        });
        // Load-more moves to the next page before querying, and isFirst stays false, so the rows
        // are appended. Example: page "2" becomes "3" and page 3 is requested.
        srlRefresh.setOnLoadMoreListener((refreshlayout) -> {
            /*加载*/
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15 * 1000, false, false);
        });

        /*根据关键字查询客户*/
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty text is ignored, and so is the keyword the text change has already
                // queried. Returning false leaves the SearchView's default handling in place.
                if (!CommonUtils.isEmpty(query) && !query.equals(mSearch)) {
                    isFirst = true;
                    mCurrentPage = "1";
                    mSearch = query;
                    onRefresh();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty change starts a fresh page-1 query, so typing "ab" sends one
                // query for "a" and then one for "ab". Clearing the text sends nothing and keeps
                // the last results.
                if (!CommonUtils.isEmpty(newText)) {
                    isFirst = true;
                    mCurrentPage = "1";
                    mSearch = newText;
                    onRefresh();
                }
                return false;
            }
        });
        // Returning false keeps the SearchView's own close behaviour.
        svSearch.setOnCloseListener(() -> {
            return false;
        });
        // Unlike a text change, this keeps the current page number and only marks the result as a
        // replacement.
        svSearch.setOnSearchClickListener((v) -> {
            /*搜索*/
            isFirst = true;
            onRefresh();
        });
    }

    /*刷新*/
    private void onRefresh() {
        // Every query path funnels here with the current page, the fixed page size and the
        // keyword; the first argument is always null.
        mPresenter.queryOrders(null, mCurrentPage, ServiceCodeConstant.PAGE_SIZE, mSearch);
    }

    /*自增 页数*/
    private void changePage() {
        // mCurrentPage is only ever set to decimal strings ("1" or values written here and in
        // showError), so it can be parsed back safely.
        int currentPage = Integer.parseInt(mCurrentPage);
        currentPage += 1;
        mCurrentPage = currentPage + "";
    }

    /*拨打电话*/
    private void callPhone() {
        if (CommonUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            // ACTION_CALL places the call directly instead of opening the dialer, which is why the
            // CALL_PHONE permission is checked before this is reached.
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /*override method*/

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showOrderList(PageBean<CustomerBean> pageBean) {
        // A null page means the request failed. On a first load the error view is shown; during
        // load-more the footer is closed as failed, and the next load-more asks again.
        if (null == pageBean) {
            /*请求失败*/
            if (isFirst) {
                isFirst = false;
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(mErrorView);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMore(0, false, false);
            }
        } else {
            // A page with null or zero rows counts as "no data" rather than as an error.
            if (null != pageBean.getRows() && pageBean.getRows().size() >= 1) {
                /*请求成功*/
                if (isFirst) {
                    isFirst = false;
                    mAdapter.setNewData(pageBean.getRows());
                    // loadMoreComplete resets the adapter's own load-more state; the refresh
                    // layout's footer is closed separately on the next line.
                    mAdapter.loadMoreComplete();
                    srlRefresh.finishRefresh();
                } else {
                    mAdapter.addData(pageBean.getRows());
                    mAdapter.loadMoreComplete();
                    srlRefresh.finishLoadMore();
                }
            } else {
                /*没有数据*/
                if (isFirst) {
                    isFirst = false;
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(mEmptyView);
                    srlRefresh.finishRefresh();
                } else {
                    // A later page with no rows marks the footer as having no more data, so
                    // further load-more attempts stop.
                    srlRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    /*显示错误信息*/
    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed first load leaves isFirst true and the page at "1". A failed load-more, where
        // isFirst is false, moves the page back, for example from "3" to "2".
        if (!isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            mCurrentPage = String.valueOf(Integer.parseInt(mCurrentPage) - 1);
        }
        ToastUtils.showToast(this, msg);
    }

    @OnClick({R.id.tv_cancel, R.id.rl_search})
    public void onViewClicked(View view) {
        // Only tv_cancel does anything; clicks on rl_search fall through to default.
        switch (view.getId()) {
            case R.id.tv_cancel:
                /*返回已存单子页面面*/
                readyGoThenKill(MyCustomerActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what turns the raw result into the onPermissionsGranted
        // and onPermissionsDenied callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RequestCodeConstant.CALL_PHONE:
                // Retries the call that was waiting on the permission, using the number stored
                // when the row's call button was tapped.
                this.callPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // Builds the denied permission names one per line, then trims the trailing newline, for
        // use in the settings dialog text.
        StringBuffer sb = new StringBuffer();
        for (String str : perms
        ) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        //被拒绝权限后的回调
        switch (requestCode) {
            case 1:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            case RequestCodeConstant.CALL_PHONE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            default:
                break;
        }
        //如果已经勾选了不再提示的话弹出设置权限界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build().show();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of customer orders filtered by status and search text, with
 * tap-through to order details and call and report buttons on each row. newInstance stores status,
 * starting page, search and job type in the arguments, and onCreate reads them back. onCreateView
 * then builds the list and asks the presenter for a page of 20. Pull-to-refresh resets to page 1
 * and sets isFirst, while load-more advances the page. showOrderList uses isFirst to choose
 * between replacing and appending rows, and showError steps the page back when a later page fails.
 * The call button needs CALL_PHONE, requested through EasyPermissions with code 602.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.contract.CustomerContract;
import com.jaldelix.app.kingagent.presenter.CustomerPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.activity.OrderDetailActivity;
import com.jaldelix.app.kingagent.view.activity.RefuseActivity;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.CustomerListAdapter;
import com.jaldelix.library.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Use the {@link RecycleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecycleFragment extends BaseFragment<CustomerContract.Presenter> implements CustomerContract.View,
        EasyPermissions.PermissionCallbacks {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CURRENT_PAGE = "currentPage";
    private static final String STATUS = "status";
    private static final String SEARCH = "search";
    private static final String JOB_TYPE = "jobType";
    /**
     * Page number kept as decimal text, passed to queryOrders unchanged; changePage and showError
     * parse it to step it up or down.
     */
    private String mCurrentPage;
    private String mStatus;
    private String mSearch;
    private RecyclerView mRecyclerView;
    private CustomerListAdapter mAdapter;
    private RefreshLayout mRefresh;
    private View mEmptyView, mErrorView;
    private String mJobType;
    private String mTotal;
    private OnFragmentInteractionListener mListener;
    /**
     * Numbers from the last row whose button was tapped. They start empty, so a call placed before
     * any tap ends in the empty-number toast.
     */
    private String mPhone = "";
    private String mAgentPhone = "";
    /**
     * True while the next response belongs to the first page of a fresh load (creation or
     * pull-to-refresh); showOrderList clears it on that response.
     */
    private boolean isFirst = true;

    public RecycleFragment() {
        // Required empty public constructor
    }


    /**
     * Note the argument order, status before page. The page must be integer text, because
     * changePage and showError call Integer.parseInt on it and would throw on null or non-digit
     * text.
     */
    public static RecycleFragment newInstance(String status, String currentPage, String search, String jobType) {
        RecycleFragment fragment = new RecycleFragment();
        Bundle args = new Bundle();
        args.putString(CURRENT_PAGE, currentPage);
        args.putString(STATUS, status);
        args.putString(SEARCH, search);
        args.putString(JOB_TYPE, jobType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentPage = getArguments().getString(CURRENT_PAGE);
            mStatus = getArguments().getString(STATUS);
            mSearch = getArguments().getString(SEARCH);
            mJobType = getArguments().getString(JOB_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recycle, container, false);
        mRecyclerView = rootView.findViewById(R.id.rv_list);
        // Row taps go through a touch listener: onItemClick opens the order details, and
        // onItemChildClick handles the call and report buttons inside a row.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerBean item = (CustomerBean) adapter.getItem(position);
                if (item == null) {
                    ToastUtils.showToast(getActivity(), "系统出错了");
                } else {
                    // Order id, deal status, source and verify state are handed to the details
                    // screen as extras.
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("refuseOrderId", item.getId());
                    intent.putExtra("orderStatus", item.getDealStatus());
                    intent.putExtra(ExtraKey.ORDER_SOURCE, item.getSource());
                    intent.putExtra(ExtraKey.VERIFY_STATUS, item.getVerify());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerBean item = (CustomerBean) adapter.getItem(position);
                if (item == null) {
                    ToastUtils.showToast(getActivity(), "订单信息出错了");
                    return;
                }
                // Both numbers are captured before the view id is checked. An item with no user
                // has no agent phone.
                mAgentPhone = item.getUser() != null ? item.getUser().getPhone() : "";
                mPhone = item.getMissContacto();
                // With the permission already held, the call is placed at once. Otherwise it is
                // requested with code 602, and onPermissionsGranted places the call with the
                // mAgentPhone captured above.
                if (R.id.tv_call == view.getId()) {
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                        callAgentPhone();
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(RecycleFragment.this, 602, Manifest.permission.CALL_PHONE)
                                .setRationale("需要获取拨打电话权限")
                                .setPositiveButtonText("允许")
                                .setNegativeButtonText("拒绝")
                                .build());
                    }
                } else if (R.id.btn_write_report == view.getId()) {
                    // Rows whose source is "2" ignore the report button; every other source opens
                    // the refuse screen for that order.
                    if (!"2".equals(item.getSource())) {
                        Intent toRefuse = new Intent(getActivity(), RefuseActivity.class);
                        toRefuse.putExtra("refuseOrderId", item.getId());
                        startActivity(toRefuse);
                    }
                }
            }
        });
        // Both views are inflated unattached against the list's parent, and showOrderList later
        // swaps them in as the adapter's empty view.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_order, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) mRecyclerView.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        // Retry reruns the query for whatever page is current, so a failed page can be asked for
        // again.
        errorRefresh.setOnClickListener(v -> onRefresh());
        mAdapter = new CustomerListAdapter(R.layout.item_my_customer, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(getActivity(), R.drawable.shape_recy_gray_5));
        mRefresh = rootView.findViewById(R.id.srl_refresh);
        mRefresh.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefresh.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        // Resetting to page 1 with isFirst set makes the response replace the rows.
        // finishRefresh(15000, false) closes the header as failed after 15 seconds unless
        // showOrderList finishes it sooner.
        mRefresh.setOnRefreshListener(refreshlayout -> {
            isFirst = true;
            mCurrentPage = "1";
            mPresenter.queryOrders(mStatus, mCurrentPage, "20", mSearch);
            refreshlayout.finishRefresh(15000, false);
        });
        // Load-more steps the page, for example from "1" to "2", then queries it; the footer gets
        // the same 15-second failed fallback.
        mRefresh.setOnLoadMoreListener(refreshlayout -> {
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);
        });
        // The first load asks for the page given in the arguments, not necessarily page 1.
        onRefresh();
        return rootView;
    }

    /**
     * Page size is fixed at 20 rows for every query this fragment makes.
     */
    private void onRefresh() {
        mPresenter.queryOrders(mStatus, mCurrentPage, "20", mSearch);
    }

    /**
     * Forwards a code to the host activity, and does nothing once the fragment is detached.
     */
    public void refresh(int code) {
        if (mListener != null) {
            mListener.onFragmentInteraction(code);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public CustomerContract.Presenter initPresenter() {
        return new CustomerPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    /**
     * A null page shows the error view on a first load and ends the refresh or load-more as
     * failed. Empty rows show the empty view on a first load and otherwise mark the footer as
     * having no more data. Rows replace the list on a first load and are appended otherwise.
     */
    @Override
    public void showOrderList(String status, PageBean<CustomerBean> pageBean) {
        if (pageBean == null) {
            if (isFirst) {
                isFirst = false;
                mAdapter.setEmptyView(mErrorView);
                mRefresh.finishRefresh(0, false);
            } else {
                mRefresh.finishLoadMore(0, false, false);
            }
        } else {
            if (pageBean.getRows() == null || pageBean.getRows().size() < 1) {//空白页
                if (isFirst) {
                    isFirst = false;
                    mAdapter.setEmptyView(mEmptyView);
                    mRefresh.finishRefresh();
                } else {
                    // Marks the footer as having no more data, which stops further load-more
                    // triggers.
                    mRefresh.finishLoadMoreWithNoMoreData();
                }
            } else {
                if (isFirst) {//刚进入页面
                    isFirst = false;
                    mAdapter.setNewData(pageBean.getRows());
                    // Closes the adapter's own load-more state too, in both the replace and the
                    // append case.
                    mAdapter.loadMoreComplete();
                    mRefresh.finishRefresh();
                } else {
                    mAdapter.addData(pageBean.getRows());
                    mAdapter.loadMoreComplete();
                    mRefresh.finishLoadMore();
                }
            }
        }
    }

    /**
     * Adds one to the page, for example "3" becomes "4". A failed load then makes showError take
     * it back to "3".
     */
    private void changePage() {
        int currentPage = Integer.parseInt(mCurrentPage);
        currentPage++;
        mCurrentPage = currentPage + "";
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // On a first load nothing is taken back, so a failed pull-to-refresh leaves the page at 1.
        if (!isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            mCurrentPage = String.valueOf(Integer.parseInt(mCurrentPage) - 1);
        }
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result to this fragment's callbacks, which lead to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code decides which number is dialled: 601 uses the contact number mPhone,
        // and 602 uses the agent's number.
        switch (requestCode) {
            case 601:
                callPhone();
                break;
            case 602://拨打电话
                callAgentPhone();
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly without stopping at the dialer, which is why CALL_PHONE
     * has to be granted first. A null or empty number gets a toast instead.
     */
    private void callPhone() {
        if (CommonUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.showToast(getActivity(), "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Same as callPhone, but with the agent's number captured from the tapped row.
     */
    private void callAgentPhone() {
        if (CommonUtils.isNullOrEmpty(mAgentPhone)) {
            ToastUtils.showToast(getActivity(), "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mAgentPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Builds a newline-separated list of the denied permission names for the settings dialog
        // text.
        StringBuffer sb = new StringBuffer();
        for (String str : perms
                ) {
            sb.append(str).append("\n");
        }
        // Drop the trailing line break
        if (sb.length() > 0) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        // Only codes 1 and 601 show a toast; other codes, 602 among them, go straight to the
        // permanent-denial check.
        switch (requestCode) {
            case 1:
                ToastUtils.showToast(getActivity(), "已拒绝权限");
                break;
            case 601:
                ToastUtils.showToast(getActivity(), "已拒绝权限");
                break;
        }
        // Once a permission is permanently denied the system shows no further prompt, so the
        // dialog offers to open the app's settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }

    /**
     * Implemented by the host activity, which receives whatever code refresh(int) passes.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int code);
    }

}

package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.MyCustomerContract;
import com.jaldelix.app.kingagent.presenter.MyCustomerPresenter;
import com.jaldelix.app.kingagent.utils.SharedPreferencesUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.PickingFragmentPagerAdapter;
import com.jaldelix.app.kingagent.view.fragment.RecycleFragment;
import com.jaldelix.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My customers: one RecycleFragment tab per order status, each tab titled with its total from
 * MyCustomerPresenter. Search and new orders start from here.
 */
public class MyCustomerActivity extends BaseActivity<MyCustomerContract.Presenter> implements MyCustomerContract.View,
        RecycleFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tab_options)
    TabLayout tabOptions;
    @BindView(R.id.vp_customer)
    ViewPager vpCustomer;
    /**
     * Tab order; titleList holds the matching titles.
     */
    private final List<String> statusList = Arrays.asList(ServiceCodeConstant.ORDER_ALL,
            ServiceCodeConstant.ORDER_STATUS_REPORT, ServiceCodeConstant.ORDER_STATUS_COME,
            ServiceCodeConstant.ORDER_STATUS_SUCCESS, ServiceCodeConstant.ORDER_STATUS_FAIL);
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_my_customer);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public MyCustomerContract.Presenter initPresenter() {
        return new MyCustomerPresenter(this);
    }

    @Override
    public void initView() {
        String jobType = new SharedPreferencesUtil(this, ExtraKey.LOGIN_STATUS).getString(ExtraKey.JOB_TYPE, "");
        titleList.add(getString(R.string.s_order_all));
        titleList.add(getString(R.string.s_order_report));
        titleList.add(getString(R.string.s_order_come));
        titleList.add(getString(R.string.s_order_success));
        titleList.add(getString(R.string.s_order_fail));
        List<Fragment> fragmentList = new ArrayList<>();
        for (String status : statusList) {
            fragmentList.add(RecycleFragment.newInstance(status, ServiceCodeConstant.PAGE_FIRST, null, jobType));
        }
        vpCustomer.setAdapter(new PickingFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Every tab stays alive, so a list keeps its pages while another tab is shown.
        vpCustomer.setOffscreenPageLimit(fragmentList.size());
        tabOptions.setupWithViewPager(vpCustomer);
        queryCount(0);
    }

    /**
     * The totals are asked one status at a time; showOrderList asks for the next, so a missing
     * login or a failed request stops the chain after one redirect or message.
     */
    private void queryCount(int index) {
        mPresenter.queryOrders(statusList.get(index), ServiceCodeConstant.PAGE_FIRST, ServiceCodeConstant.PAGE_SIZE, null);
    }

    @Override
    public void showOrderList(String status, PageBean<CustomerBean> list) {
        int index = statusList.indexOf(status);
        if (list == null || index < 0) {
            return;
        }
        TabLayout.Tab tab = tabOptions.getTabAt(index);
        if (tab != null && list.getTotal() != null) {
            tab.setText(titleList.get(index) + "(" + list.getTotal() + ")");
        }
        if (index + 1 < statusList.size()) {
            queryCount(index + 1);
        }
    }

    @OnClick({R.id.iv_search, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // SearchActivity's cancel opens this screen again.
                readyGoThenKill(SearchActivity.class);
                break;
            case R.id.iv_add:
                // AddOrderActivity finishes this screen itself before opening a new one.
                readyGo(AddOrderActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int code) {
        queryCount(0);
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

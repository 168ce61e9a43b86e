/*
 * Lists a store's clock-in records for one day. It starts with today's records for the storeId
 * from the intent extras. A date picker lets the user choose another day, which is written into
 * tvDate and reloads page one. Pull-to-refresh and load-more read the date back from tvDate, so
 * tvDate holds the queried date for every later request. Pages of 20 rows are tracked as a string
 * in mCurrent, showRecords uses isFirst to choose between replacing and appending, and showError
 * steps mCurrent back after a failure once a page has been shown.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ClockInBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.contract.ClockRecordsContract;
import com.jaldelix.app.kingagent.presenter.ClockRecordsPresenter;
import com.jaldelix.app.kingagent.utils.DateTimeUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.ClockAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 考勤打卡记录
 */
public class ClockRecordsActivity extends BaseActivity<ClockRecordsContract.Presenter> implements ClockRecordsContract.View, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_records)
    RecyclerView rlRecords;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    /**
     * True while the next showRecords should replace the list; reset by refresh and by choosing a
     * date.
     */
    private boolean isFirst = true;
    private ClockAdapter mClockAdapter;
    private String mStoreId;
    /**
     * Threshold below which a month or day number gets a leading zero; it is used for both.
     */
    private static final int MONTH = 10;
    /**
     * Created on the first tap and reused afterwards.
     */
    private DatePickerDialog dpd;
    /**
     * Page number as a decimal string; changePage and showError parse it.
     */
    private String mCurrent = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_records);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            mStoreId = extras.getString("storeId");
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public ClockRecordsContract.Presenter initPresenter() {
        return new ClockRecordsPresenter(this);
    }

    @Override
    public void initView() {
        // tvDate starts at today, so later refreshes query the same day as the first load.
        tvDate.setText(DateTimeUtil.getStringNow());
        mClockAdapter = new ClockAdapter(R.layout.item_clock_records, null);
        rlRecords.setAdapter(mClockAdapter);
        rlRecords.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置SmartRefreshLayout
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        // Refresh returns to page "1" and marks isFirst so the list is replaced.
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            mCurrent = "1";
            isFirst = true;
            onRefresh();
            // 15-second fallback that ends the spinner as failed if showRecords does not finish it
            // first.
            refreshlayout.finishRefresh(15000, false);//传入false表示刷新失败
        });
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            // Advances the page, e.g. "2" to "3", then queries the date shown in tvDate.
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);//传入false表示加载失败
        });

        mPresenter.clockRecord(mStoreId,DateTimeUtil.getStringNow(), mCurrent, "20");
    }
    private void changePage() {
        int currentPage = Integer.parseInt(mCurrent);
        currentPage = currentPage + 1;
        mCurrent = "" + currentPage;
    }

    /**
     * Queries the date currently shown in tvDate.
     */
    private void onRefresh() {
        // 按当前选中的日期查询
        mPresenter.clockRecord(mStoreId,tvDate.getText().toString(), mCurrent, "20");
    }

    @OnClick(R.id.tv_date)
    public void onViewClicked() {
        //选择日期
        Calendar now = Calendar.getInstance();
        // Both paths open the picker on today's date, not on the date chosen last.
        if (dpd == null) {
            dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        } else {
            dpd.initialize(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setScrollOrientation(DatePickerDialog.ScrollOrientation.HORIZONTAL);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String month,day;
        // monthOfYear is zero-based, hence the +1; e.g. monthOfYear 2 and dayOfMonth 5 give "-03"
        // and "-05", while monthOfYear 11 gives "-12".
        if(monthOfYear+1 < MONTH){
            month = "-0"+(monthOfYear+1);
        } else {
            month = "-"+(monthOfYear+1);
        }
        if(dayOfMonth<MONTH){
            day = "-0"+dayOfMonth;
        } else {
            day = "-"+dayOfMonth;
        }
        // The year goes first and the padded month and day follow, each with its own dash.
        String date = year+month + day;
        tvDate.setText(date);//改变文本框里的日期
        // Resetting the paging makes the result replace the list, and a later load-more continues
        // with page 2 of the new date.
        isFirst = true;
        mCurrent = "1";
        mPresenter.clockRecord(mStoreId,date, "1", "20");
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Only isFirst decides, since this screen keeps no load-more flag; e.g. "3" goes back to
        // "2".
        if (!isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            mCurrent = String.valueOf(Integer.parseInt(mCurrent) - 1);
        }
        ToastUtils.showToast(this,msg);
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showRecords(PageBean<ClockInBean> page) {
        // A null page clears the list on page one and otherwise ends load-more.
        if(page==null) {
            if(isFirst) {
                mClockAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            List<ClockInBean> rows = page.getRows();
            // Non-empty rows replace the list on page one and clear isFirst, so later pages are
            // appended.
            if (rows != null && rows.size()>=1) {
                if(isFirst) {
                    mClockAdapter.setNewData(rows);
                    isFirst = false;
                    srlRefresh.finishRefresh();
                } else {
                    mClockAdapter.addData(rows);
                    mClockAdapter.loadMoreComplete();// 这步是加载更多和添加数据的重要流程
                    srlRefresh.finishLoadMore();
                }
            } else {
                // An empty page one clears the list and isFirst, while an empty later page ends
                // load-more.
                if(isFirst) {
                    isFirst = false;
                    mClockAdapter.setNewData(null);
                    srlRefresh.finishRefresh();
                } else {
                    srlRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }
}

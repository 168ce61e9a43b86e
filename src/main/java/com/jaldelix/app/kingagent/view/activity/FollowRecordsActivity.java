/*
 * Shows one store's follow-up records for a chosen day as a paged list, with pull-to-refresh,
 * load-more and a date picker. The store id comes from the launching intent and the day from
 * tvDate. Every request goes through the presenter's followRecords with a page size of 20.
 * mCurrent and isFirst are shared by the request paths and by showRecords and showError. A refresh
 * or a new date resets them to page one, load-more moves to the next page, and showRecords uses
 * isFirst to decide whether to replace the list or append to it.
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
import com.jaldelix.app.kingagent.bean.FollowRecordsBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.contract.FollowRecordsContract;
import com.jaldelix.app.kingagent.presenter.FollowRecordsPresenter;
import com.jaldelix.app.kingagent.utils.DateTimeUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.FollowRecordsAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

public class FollowRecordsActivity extends BaseActivity<FollowRecordsContract.Presenter> implements FollowRecordsContract.View, DatePickerDialog.OnDateSetListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_records)
    RecyclerView rlRecords;

    /**
     * Read once from the "storeId" extra; it stays null when the intent has no extras, and is then
     * passed as is to every request.
     */
    private String mStoreId;
    private FollowRecordsAdapter mAdapter;
    private DatePickerDialog dpd;
    /**
     * True while the next result should replace the list rather than be appended; refresh and a
     * new date set it back to true, and showing a first page clears it.
     */
    private boolean isFirst=true;
    /**
     * Used as the two-digit threshold when padding month and day in onDateSet, not as a month
     * number.
     */
    private static final int MONTH = 10;
    /**
     * Page number kept as a string because followRecords takes it that way; starts at "1".
     */
    private String mCurrent="1";
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_records);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mStoreId = bundle.getString("storeId");
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public FollowRecordsContract.Presenter initPresenter() {
        return new FollowRecordsPresenter(this);
    }

    @Override
    public void initView() {
        // Later refreshes and load-mores query the date shown here, so it must be set before any
        // of them run.
        tvDate.setText(DateTimeUtil.getStringNow());
        mAdapter = new FollowRecordsAdapter(R.layout.item_follow_records,null);
        rlRecords.setAdapter(mAdapter);
        rlRecords.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            mCurrent="1";
            isFirst=true;
            onRefresh();
            // The delayed finish caps the spinner at 15 seconds, marked as failed; showRecords
            // normally ends it sooner.
            refreshlayout.finishRefresh(15000, false);
        });
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            // The page is moved on before the request so that the next page is fetched; showError
            // rolls it back if that request fails.
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);
        });

        // The first load takes today's date straight from DateTimeUtil rather than from tvDate,
        // and asks for page "1".
        mPresenter.followRecords(mStoreId,DateTimeUtil.getStringNow(), mCurrent,"20" );
    }
    private void changePage() {
        // Parses and increments the string page, so "3" becomes "4"; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int current=Integer.parseInt(mCurrent);
        current++;
        mCurrent=""+current;
    }
    private void onRefresh() {
            // Queries whatever date tvDate shows, so a date picked in onDateSet carries into later
            // pages.
            mPresenter.followRecords(mStoreId, tvDate.getText().toString(), mCurrent, "20");

    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }


    @Override
    public void showRecords(PageBean<FollowRecordsBean> records) {
        // A null page on a first load empties the list but leaves isFirst true, so a following
        // load-more still replaces the list; after the first page, null marks the end of the data.
        if (null == records) {
            if (isFirst) {
                mAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }


        } else {
            List<FollowRecordsBean> contents = records.getRows();

            // When rows are present, the first page replaces the adapter data and clears isFirst,
            // and later pages are appended.
            if (null != contents && contents.size() >= 1) {
                if (isFirst) {
                    mAdapter.setNewData(contents);
                    isFirst = false;
                    srlRefresh.finishRefresh();
                } else {
                    mAdapter.addData(contents);
                    mAdapter.loadMoreComplete();
                    srlRefresh.finishLoadMore();
                }
            } else {
                // When there are no rows, a first load shows an empty list, and a later page means
                // there is nothing more to load.
                if (isFirst) {
                    isFirst = false;
                    mAdapter.setNewData(null);
                    srlRefresh.finishRefresh();
                } else {
                    srlRefresh.finishLoadMoreWithNoMoreData();

                }

            }

        }

    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (!isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            mCurrent = String.valueOf(Integer.parseInt(mCurrent) - 1);
        }
        ToastUtils.showToast(this,msg);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String month, date;
        // monthOfYear is zero-based, so one is added before padding: monthOfYear 2 gives "-03", 11
        // gives "-12", and dayOfMonth 5 gives "-05".
        if (monthOfYear + 1 < MONTH) {
            month = "-0" + (monthOfYear + 1);
        } else {
            month = "-" + (monthOfYear + 1);
        }

        if (dayOfMonth < MONTH) {
            date = "-0" + dayOfMonth;
        } else {
            date = "-" + dayOfMonth;
        }
       String resDate=year + month + date;
        tvDate.setText(resDate);
       // A new date starts over from page one, and its results replace the list when they arrive.
       isFirst=true;
       mCurrent="1";
        mPresenter.followRecords(mStoreId,resDate, "1","20" );
    }


    @OnClick(R.id.iv_data)
    public void onViewClicked() {
        final Calendar calendar = Calendar.getInstance();
        // The dialog is created once and reused, but it is reinitialised each time so that it
        // always opens on today rather than on the last pick.
        if (dpd == null) {
            dpd = DatePickerDialog.newInstance(this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            dpd.initialize(this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setScrollOrientation(DatePickerDialog.ScrollOrientation.HORIZONTAL);
        dpd.show(getFragmentManager(), "FollowDatepickerdialog");
    }


}

/*
 * Lets the user write a follow-up note for one store and lists that store's existing notes page by
 * page. The store id comes from the "storeId" extra. A pull-to-refresh resets the page to "1" and
 * sets isFirst, and a load-more increments the page and sets isLoadMore. The presenter answers
 * through showRecords, showAddSuccess and showError: the first result after a reset replaces the
 * list, and later results are appended. A successful add clears the input and reloads from page 1.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.FollowRecordsBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.NewFollowContract;
import com.jaldelix.app.kingagent.presenter.NewFollowRecordsPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.DateTimeUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.FollowRecordsAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

public class NewFollowActivity extends BaseActivity<NewFollowContract.Presenter> implements NewFollowContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rl_records)
    RecyclerView rlRecords;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    private FollowRecordsAdapter mAdapter;

    /**
     * The page number is kept as a decimal string and starts at "1". mStoreId stays null when the
     * extra is missing.
     */
    private String mCurrent = "1", mStoreId;
    /**
     * While true, the next non-empty result replaces the list instead of being appended.
     */
    private boolean isFirst = true;
    /**
     * Marks a load-more in progress, so that showError knows whether to step the page back.
     */
    private boolean isLoadMore;
    /**
     * Forwarded unchanged to FollowRecordsActivity.
     */
    private Bundle mExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_follow);
        ButterKnife.bind(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mStoreId = mExtras.getString("storeId");
        }

        initView();
    }

    @Override
    public NewFollowContract.Presenter initPresenter() {
        return new NewFollowRecordsPresenter(this);
    }

    @Override
    public void initView() {
        // Starts with no data; the first onRefresh fills it.
        mAdapter = new FollowRecordsAdapter(R.layout.item_follow_records, null);
        rlRecords.setAdapter(mAdapter);
        rlRecords.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            mCurrent = "1";
            isFirst = true;
            onRefresh();
            // This 15-second delayed failure finish is a fallback; showRecords ends the refresh
            // earlier when an answer arrives.
            refreshlayout.finishRefresh(15000, false);
        });
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            isLoadMore = true;
            // The page is advanced before the request, so "1" becomes "2" and the request asks for
            // page 2.
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);
        });

        // 初始化数据
        onRefresh();
    }

    private void changePage() {
        // Every write in this class stores digits, so the parse succeeds.
        int i = Integer.parseInt(mCurrent);
        i++;
        mCurrent = i + "";
    }

    private void onRefresh() {
        // Each request sends the current time and the shared page-size constant along with the
        // page.
        mPresenter.followRecords(mStoreId, DateTimeUtil.getStringNow(), mCurrent, ServiceCodeConstant.PAGE_SIZE);
    }

    @OnClick({R.id.btn_submit, R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (CommonUtils.isNullOrEmpty(etContent.getText().toString())) {
                    ToastUtils.showToast(this, "请填写跟进内容");
                } else {
                    // 提交数据
                    mPresenter.addRecord(mStoreId, etContent.getText().toString());
                }
                break;
            case R.id.tv_record:
                // 跟进记录
                readyGo(FollowRecordsActivity.class, mExtras);
                break;
        }
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showRecords(PageBean<FollowRecordsBean> page) {
        // Any result ends a load-more, so a later error will not step the page back.
        isLoadMore = false;
        if (page == null) {
            // isFirst stays true after a null first page, so the next result of any kind still
            // replaces the list.
            if (isFirst) {
                // 首次刷新失败，清空数据
                mAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                // 正常刷新失败
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            List<FollowRecordsBean> rows = page.getRows();
            // A valid page with no rows means the query ran and found nothing.
            if (rows == null || rows.size() < 1) {
                // 网络操作正常，查询不到数据
                if (isFirst) {
                    isFirst = false;
                    mAdapter.setNewData(null);
                    srlRefresh.finishRefresh();
                } else {
                    srlRefresh.finishLoadMoreWithNoMoreData();
                }
            } else {
                // 网络操作正常，查询结果
                if (isFirst) {
                    // 第一次刷新
                    isFirst = false;
                    mAdapter.setNewData(rows);
                    mAdapter.loadMoreComplete();
                    srlRefresh.finishRefresh();
                } else {
                    // 分页刷新
                    mAdapter.addData(rows);
                    mAdapter.loadMoreComplete();
                    srlRefresh.finishLoadMore();
                }
            }
        }
    }

    @Override
    public void showAddSuccess(String code) {
        // Only the code "1" counts as success; any other code leaves the text and the list
        // unchanged.
        if ("1".equals(code)) {
            // 操作成功
            etContent.setText("");
            isFirst = true;
            mCurrent = "1";
            onRefresh();
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            // For example, a failed request for page "3" sets mCurrent back to "2", and the next
            // load-more moves it to "3" again.
            mCurrent = String.valueOf(Integer.parseInt(mCurrent) - 1);
        }
        ToastUtils.showToast(this, msg);
    }
}

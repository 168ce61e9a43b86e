/*
 * Shows a paged list of notices with pull-to-refresh and load-more, marks notices read and can
 * open a store page from a notice. Each request goes through the presenter's queryNotices with the
 * current page and page size, and the answer comes back in showNotices. isFirst decides whether
 * that answer replaces the list or is appended to it. isLoadMore lets showError give back a page
 * number that failed to load. Taps and the read-all button also call the presenter; the read-all
 * result returns in showReadAll.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.NoticeBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.NoticeContract;
import com.jaldelix.app.kingagent.presenter.NoticePresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.NoticeListAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class NoticeActivity extends BaseActivity<NoticeContract.Presenter> implements NoticeContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_read_all)
    TextView tvReadAll;
    @BindView(R.id.space_line)
    Space spaceLine;
    @BindView(R.id.rv_public_notice_list)
    RecyclerView rvPublicNoticeList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    private NoticeListAdapter mAdapter;
    private View mEmptyView;
    /**
     * Index of the most recently tapped row; it is set on each item click and used to redraw that
     * row.
     */
    private int mPosition;
    //每页数据
    private String mSize = "20";
    //是否刷新
    private boolean isFirst = true;
    /**
     * True only while a load-more request is pending; showNotices clears it and showError reads it
     * to roll the page back.
     */
    private boolean isLoadMore;
    //页数
    private String mCurrentPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener((View v) -> {
            onBackPressed();
        });

        toolbarText.setText("消息");

        initView();
    }

    @Override
    public NoticeContract.Presenter initPresenter() {
        return new NoticePresenter(this);
    }

    @Override
    public void initView() {
        // Inflated against the list's parent so it gets matching layout params, but not attached;
        // the adapter shows it only when a first load returns nothing.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_notice,
                (ViewGroup) rvPublicNoticeList.getParent(), false);

        mAdapter = new NoticeListAdapter(R.layout.item_notice, null);
        // Marks the notice read locally before telling the server, so the row redraws at once;
        // rows already flagged "1" send no request.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoticeBean item = (NoticeBean) adapter.getItem(position);
            mPosition = position;
            if (!"1".equals(item.getReadFlag())) {
                item.setReadFlag("1");
                mAdapter.notifyItemChanged(mPosition);
                mPresenter.readNotice(item.getId());
            }
            // Notices whose param matches CODE_114 carry a store id in their additional field and
            // open the store detail page.
            if (ServiceCodeConstant.CODE_114.equals(item.getParam())) {
                Intent intent = new Intent(this, StoreDetailActivity.class);
                intent.putExtra("storeId", item.getAdditional());
                startActivity(intent);
            }
        });
        rvPublicNoticeList.setAdapter(mAdapter);
        rvPublicNoticeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPublicNoticeList.addItemDecoration(new CommonItemDecoration(this, R.drawable.shape_recy));

        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            //设置刷新
            isFirst = true;
            mCurrentPage = "1";
            onRefresh();
            // The 15000 ms delay keeps the header from spinning forever if no answer arrives;
            // showNotices calls finishRefresh() when the data comes back.
            refreshlayout.finishRefresh(15000, false);//传入false表示刷新失败
        });
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            isLoadMore = true;
            //设置分页
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);//传入false表示加载失败
        });
        // First load: isFirst starts true and the page is "1", so the response fills an empty
        // list.
        onRefresh();
    }

    /**
     * Advances the page held as a string, e.g. "1" becomes "2"; showError undoes this step if the
     * request fails.
     */
    private void changePage() {
        int currentPage = Integer.parseInt(mCurrentPage);
        currentPage += 1;
        mCurrentPage = currentPage + "";
    }

    private void onRefresh() {
        mPresenter.queryNotices(mCurrentPage, mSize);
    }

    @Override
    public void showNotices(PageBean<NoticeBean> bean) {
        // Cleared first so that an error arriving after a successful page does not roll the page
        // number back.
        isLoadMore = false;
        // A null answer and an empty rows list are handled the same way: the first load shows the
        // empty view, and a later page ends load-more with no more data.
        if (bean == null) {
            if (isFirst) {
                isFirst = false;
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else if (bean.getRows() != null && bean.getRows().size() >= 1) {
            if (isFirst) {
                isFirst = false;
                srlRefresh.finishRefresh();
                mAdapter.setNewData(bean.getRows());
                mAdapter.loadMoreComplete();
            } else {
                srlRefresh.finishLoadMore();
                // Later pages are appended to the rows already shown.
                mAdapter.addData(bean.getRows());
                mAdapter.loadMoreComplete();
            }
        } else {
            if (isFirst) {
                isFirst = false;
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showReadAll(BaseResult bean) {
        // Only a result of "1" counts as success; the adapter's hide flag then applies to every
        // row, so the whole list is redrawn.
        if (bean != null && "1".equals(bean.getResult())) {
            //成功
            mAdapter.setHide(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRead(BaseResult bean) {

    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            mCurrentPage = String.valueOf(Integer.parseInt(mCurrentPage) - 1);
        }
        ToastUtils.showToast(this, msg);
    }


    @OnClick(R.id.tv_read_all)
    public void onViewClicked() {
        mPresenter.readAll();
    }
}

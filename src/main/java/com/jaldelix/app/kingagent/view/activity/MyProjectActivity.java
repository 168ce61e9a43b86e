/*
 * Shows the user's projects in a paged RecyclerView, filtered by a name typed in the SearchView
 * and by a city and area picked from a popup. Every query goes through onRefresh to the presenter
 * with the current filters and page, and the answer comes back through showProjectList, showError
 * or goLogin. The isFirst flag decides whether an answer replaces the list or is appended to it.
 * The search, pull-refresh and city paths set isFirst to true before querying. City rows arrive in
 * showCitys, and the popup hands the chosen city back through getData.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.contract.MyProjectContract;
import com.jaldelix.app.kingagent.presenter.MyProjectPresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.ProjectListAdapter;
import com.jaldelix.app.kingagent.view.popup.SelectCityPopupWindow;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * @Des: 我的楼盘
 */
public class MyProjectActivity extends BaseActivity<MyProjectContract.Presenter> implements
        MyProjectContract.View, SelectCityPopupWindow.IGetData {
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    @BindView(R.id.toolbar_text)
    TextView            toolbarText;
    @BindView(R.id.sv_search)
    SearchView          svSearch;
    @BindView(R.id.cb_city)
    CheckBox            cbCity;
    @BindView(R.id.frame_city)
    FrameLayout         frameCity;
    @BindView(R.id.rv_project_list)
    RecyclerView        rvProjectList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout  srlRefresh;
    private String                  total;
    /**
     * Page number and page size are passed to the presenter as strings; current starts at "1",
     * load-more raises it and a failed load-more lowers it again.
     */
    private String current = "1";
    private String size    = "20";
    /**
     * True while the next answer should replace the list rather than be appended; showProjectList
     * clears it after handling a first answer.
     */
    private boolean isFirst = true;
    /**
     * Set only by the load-more listener, so showError can tell a failed later page from other
     * failures.
     */
    private boolean isLoadMore;
    /**
     * Filters sent with each query; a new name search clears city and area, and clicking the city
     * box clears all three.
     */
    private String  cityId  = "";
    private String  areaId  = "";
    private String  name    = "";
    /**
     * The adapter swaps between the two views as its empty view: the error view for a null page,
     * the empty view for a page without rows.
     */
    private ProjectListAdapter mProjectListAdapter;
    private View               mEmptyView;
    private View               mErrorView;
    // 选择城市
    private SelectCityPopupWindow mSelectCityPopupWindow;

    /**
     * Binding has to run before initView, which uses the bound views and starts the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        ButterKnife.bind(this);
        toolbarText.setText(getString(R.string.s_my_house));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public MyProjectContract.Presenter initPresenter() {
        return new MyProjectPresenter(this);
    }

    @Override
    public void initView() {

        // Search Initialise
        if(svSearch != null) {
            // SearchView
            SearchView.SearchAutoComplete textView = svSearch.findViewById(R.id.search_src_text);
            // Restyles the SearchView's inner text field, looked up by the support library's id.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(this, R.color.font_no_click));
            textView.setHintTextColor(ContextCompat.getColor(this, R.color.font_more));
            View searchPlate = svSearch.findViewById(R.id.search_plate);
            if (searchPlate!=null){
                searchPlate.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // False close button
        svSearch.onActionViewExpanded();
        // Close the keyboard when initialized
        svSearch.clearFocus();
        // The empty search-click listener and the close listener returning false leave the
        // SearchView's default handling in place.
        svSearch.setOnSearchClickListener(v -> {
        });
        svSearch.setOnCloseListener(() -> false);
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Leading and trailing spaces are not part of the name filter. The text change
                // has already queried this name.
                final String text = newText.trim();
                // Example: typing "abc" has already queried the name "abc" through
                // onQueryTextChange, so submitting "abc " trims to the same text and sends
                // nothing.
                if (text.equals(name)) {
                    return false;
                }
                cbCity.setChecked(false);
                name = text;
                isFirst = true;
                current = "1";
                cityId = "";
                areaId = "";
                onRefresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change starts a fresh first-page query by name alone, drops any city
                // and area filter and unticks the city box.
                final String text = newText.trim();
                cbCity.setChecked(false);
                name = text;
                isFirst = true;
                current = "1";
                cityId = "";
                areaId = "";
                onRefresh();
                return false;
            }
        });

        // Inflated against the list's parent only for its layout parameters and not attached; the
        // adapter shows it when needed.
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) rvProjectList.getParent(), false);

        final TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        errorRefresh.setOnClickListener(v -> onRefresh());

        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvProjectList.getParent(), false);

        final TextView textView = mEmptyView.findViewById(R.id.tv_error);
        textView.setText("太低调了，一个楼盘都没有~");

        // Starts with no data; rows arrive through setNewData and addData in showProjectList.
        mProjectListAdapter = new ProjectListAdapter(R.layout.item_project_list, null);
        mProjectListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final ProjectBean data = (ProjectBean) adapter.getItem(position);
            // Both buttons need the project's id and name, so a missing item or a missing field
            // only shows a toast and opens nothing.
            if(data == null)
                ToastUtils.showToast(MyProjectActivity.this, "楼盘信息获取失败");
            else if(data.getId() == null || data.getName() == null)
                ToastUtils.showToast(MyProjectActivity.this, "楼盘信息获取失败");
            else
                if(R.id.btn_go_sign == view.getId()) { // 带你看房

                    // The sign screen also receives the current city and area filters, plus the
                    // project's distribution object as a serializable extra.
                    final Intent intentDCR = new Intent(MyProjectActivity.this, SignProjectActivity.class);
                    intentDCR.putExtra("projectId", data.getId());
                    intentDCR.putExtra("projectName", data.getName());
                    intentDCR.putExtra("cityId", cityId);
                    intentDCR.putExtra("areaId", areaId);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("distribution", data.getSdc());
                    intentDCR.putExtras(bundle);
                    startActivity(intentDCR);

                } else if(R.id.btn_signed == view.getId()) { // 已带看房
                    final Intent intentSigned = new Intent(MyProjectActivity.this, SignedProjectActivity.class);
                    intentSigned.putExtra("projectId", data.getId());
                    startActivity(intentSigned);
                }
        });

        // Tapping the row itself opens the detail screen with only the project id.
        mProjectListAdapter.setOnItemClickListener((adapter, view, position) -> {
            final ProjectBean bean = (ProjectBean) adapter.getItem(position);
            final Intent intent = new Intent(MyProjectActivity.this, HouseDetailActivity.class);
            intent.putExtra("houseProjectId", bean.getId());
            startActivity(intent);
        });
        rvProjectList.setAdapter(mProjectListAdapter);
        rvProjectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvProjectList.addItemDecoration(new CommonItemDecoration(this, R.drawable.shape_recy_gray_10));
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        // Pull-refresh keeps the name, city and area filters and only goes back to page one.
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            isFirst = true;
            current = "1";
            onRefresh();
            // The 15-second delayed finish ends the spinner as failed if no answer has ended it
            // sooner.
            refreshlayout.finishRefresh(15*1000, false);
        });
        // Load-more raises current before querying, for example from "1" to "2".
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            isLoadMore = true;
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15*1000, false, false);
        });

        // 初始化数据
        onRefresh();
    }

    /**
     * Opens the login screen without finishing this activity.
     */
    @Override
    public void goLogin() {
        startActivity(new Intent(MyProjectActivity.this, LoginActivity.class));
    }

    @Override
    public void showProjectList(PageBean<ProjectBean> bean) {
        // Handles three outcomes, each split by isFirst: a null page, a page without rows, and a
        // page with rows.
        isLoadMore = false;
        // A null page on a first load shows the error view, whose retry text reruns the same
        // query. On a later page the load-more ends as failed, and the next one asks again.
        if(bean == null) {
            if(isFirst) {
                ToastUtils.showToast(MyProjectActivity.this, "未查询到相应数据");
                mProjectListAdapter.setEmptyView(mErrorView);
                mProjectListAdapter.setNewData(null);
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMore(0, false, false);
            }
        } else if(bean.getRows() == null || bean.getRows().size() < 1) {
            // An empty first page shows the empty view; an empty later page means the list has
            // ended, so load-more reports no more data.
            if(isFirst) {
                mProjectListAdapter.setEmptyView(mEmptyView);
                mProjectListAdapter.setNewData(null);
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A first page replaces the adapter data; a later page is appended, for example page
            // 2's 20 rows go after page 1's 20.
            if(isFirst) {
                total = bean.getTotal();
                mProjectListAdapter.setNewData(bean.getRows());
                mProjectListAdapter.loadMoreComplete();
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                total = bean.getTotal();
                mProjectListAdapter.addData(bean.getRows());
                srlRefresh.finishLoadMore();
            }
        }
    }

    @Override
    public void showCitys(CitysBean citys) {
        // The popup is built only from a non-empty city list and then kept, so later clicks on the
        // city box show it again without another query.
        if(citys != null && citys.getRows() != null && citys.getRows().size() >= 1) {

            mSelectCityPopupWindow = new SelectCityPopupWindow(MyProjectActivity.this, citys.getRows());
            mSelectCityPopupWindow.setGetDataListener(this);
            mSelectCityPopupWindow.showAsDropDown(frameCity);

        } else
            ToastUtils.showToast(this, "暂无开放的城市");
    }

    /**
     * initSearch clears all filters and resets paging before the popup opens.
     */
    @OnClick({R.id.cb_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_city:
                initSearch();
                // Only a click made before the popup exists asks the presenter for cities;
                // showCitys then builds and shows the popup.
                if(mSelectCityPopupWindow == null)
                    mPresenter.queryCitys();
                else {
                    mSelectCityPopupWindow.showAsDropDown(frameCity);
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Example: a failed load-more for page 3 sets current back to "2". A pull-refresh leaves
        // isFirst true, so it never rolls the page back.
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            current = String.valueOf(Integer.parseInt(current) - 1);
        }
        ToastUtils.showToast(MyProjectActivity.this, msg);
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        // Sends all filters and the page as they currently stand, so every caller sets those
        // fields before calling.
        mPresenter.queryProjectList(cityId, areaId, name, current, size);
    }

    /**
     * 下一页
     * @param total
     */
    private void nextPage(String total) {
        int mCurrent = Integer.parseInt(current);
        int mTotal = Integer.parseInt(total);
        if(mCurrent < mTotal) {
            mCurrent ++ ;
            current = "" + mCurrent;
        } else
            current = total;
    }

    /**
     * Parses current and writes it back one higher, so current must always hold a number.
     */
    private void changePage() {
        int mCurrent = Integer.parseInt(current);
        mCurrent ++ ;
        current = "" + mCurrent;
    }

    /**
     * 初始化搜索框
     */
    private void initSearch() {
        // Runs before the city popup opens, so the city picked there is queried from page one with
        // no name filter.
        current = "1";
        isFirst = true;
        name = "";
        cityId = "";
        areaId = "";
        svSearch.setQuery("", false);
    }

    /**
     * Sets only city and area here; current is already "1" because initSearch ran when the city
     * box was clicked.
     */
    @Override
    public void getData(String cityId, String areaId) {
        this.cityId = cityId;
        this.areaId = areaId;
        isFirst = true;
        onRefresh();
    }
}

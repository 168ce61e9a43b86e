/*
 * Lists stores page by page, with a name search, an all or followed filter and a city and area
 * filter, and routes row taps to other screens. Every filter change updates the shared query
 * fields and calls onRefresh. onRefresh sends the name, collect flag, city, area, current page,
 * page size and mLocation to the presenter. The presenter answers through showStoreList,
 * showCitys, showCollect, showError or goLogin. isFirst decides whether the next page replaces the
 * list or is appended, and isLoadMore lets showError roll back a failed page. City choices come
 * back from SelectCityPopupWindow through getData.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.contract.StoreContract;
import com.jaldelix.app.kingagent.presenter.StorePresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.StoreListAdapter;
import com.jaldelix.app.kingagent.view.popup.SelectCityPopupWindow;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class StoreActivity extends BaseActivity<StoreContract.Presenter> implements StoreContract.View, SelectCityPopupWindow.IGetData {

    @BindView(R.id.sv_search)
    SearchView          svSearch;
    @BindView(R.id.iv_add)
    ImageView           ivAdd;
    @BindView(R.id.cb_city)
    CheckBox            cbCity;
    @BindView(R.id.rb_all)
    RadioButton         rbAll;
    @BindView(R.id.rb_concern)
    RadioButton         rbConcern;
    @BindView(R.id.frame_citys)
    FrameLayout         frameCitys;
    @BindView(R.id.rv_store_list)
    RecyclerView        rvStoreList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout  srlRefresh;
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    private StoreListAdapter    storeAdapter;
    /**
     * Query state shared by every request; the reset paths write empty strings back into the
     * filter fields.
     */
    private String              cityId   = "";
    private String              areaId   = "";
    private String              name     = "";
    private String              collect  = "";
    /**
     * Page number and size are kept as strings because queryStoreList takes them that way;
     * changePage and showError parse current to step it.
     */
    private String              current  = "1";
    private String              size     = "20";
    /**
     * True while the next response should replace the list rather than be appended; each reset
     * sets it, and showStoreList clears it after handling a first page.
     */
    private boolean             isFirst  = true;
    private boolean             isLoadMore;
    private View                mEmptyView;
    private View                mErrorView;
    /**
     * Row whose follow icon was tapped last; showCollect redraws this row.
     */
    private int                 mPosition;
    private String              total;
    private SelectCityPopupWindow mSelectCityPopupWindow;
    private String                mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_store );
        ButterKnife.bind( this );
        toolbar.setNavigationOnClickListener( v -> onBackPressed() );
        initView();
    }

    @Override
    public StoreContract.Presenter initPresenter() {
        return new StorePresenter( this );
    }

    @Override
    public void initView() {
        // Restyles the query field through the support library's own ids inside SearchView and
        // makes the plate behind it transparent.
        if (svSearch != null) {
            SearchView.SearchAutoComplete textView = svSearch.findViewById( R.id.search_src_text );
            textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            textView.setTextColor( ContextCompat.getColor( this, R.color.font_no_click ) );
            textView.setHintTextColor( ContextCompat.getColor( this, R.color.font_more ) );
            View searchPlate = svSearch.findViewById( R.id.search_plate );
            if (searchPlate != null) {
                searchPlate.setBackgroundColor( Color.TRANSPARENT );
            }
        }
        // Keeps the field expanded instead of collapsing it to an icon, then drops focus so the
        // screen does not open with the field focused.
        svSearch.onActionViewExpanded();
        svSearch.clearFocus();
        svSearch.setOnSearchClickListener( v -> {

        } );
        svSearch.setOnCloseListener( () -> false );
        svSearch.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                String queryName = query.trim();
                // The text change has already queried this name.
                if (queryName.equals( name )) {
                    return false;
                }
                cbCity.setChecked( false );
                name = queryName;
                isFirst = true;
                current = "1";
                cityId = "";
                areaId = "";
                onRefresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on each edit, so every change reloads page one for the trimmed name with
                // the city and area cleared.
                String queryName = newText.trim();
                cbCity.setChecked( false );
                name = queryName;
                isFirst = true;
                current = "1";
                cityId = "";
                areaId = "";
                onRefresh();
                return false;
            }
        } );

        // A non-empty collect extra opens on the followed tab and is sent as it came; null or
        // empty becomes "" with the all tab checked. mLocation may be null when the extra is
        // absent and is still passed with every query.
        collect = getIntent().getStringExtra( "collect" );
        mLocation = getIntent().getStringExtra( "location" );
        if (CommonUtils.isNullOrEmpty( collect )) {
            collect = "";
            rbAll.setChecked( true );
        } else {
            rbConcern.setChecked( true );
        }
        mErrorView = getLayoutInflater().inflate( R.layout.layout_error, (ViewGroup) rvStoreList.getParent(), false );
        TextView errorRefresh = mErrorView.findViewById( R.id.tv_error );
        errorRefresh.setOnClickListener( v -> {
            onRefresh();
        } );
        mEmptyView = getLayoutInflater().inflate( R.layout.layout_empty_store, (ViewGroup) rvStoreList.getParent(), false );
        storeAdapter = new StoreListAdapter( R.layout.item_store_list, null );
        rvStoreList.setAdapter( storeAdapter );
        rvStoreList.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false ) );
        rvStoreList.addItemDecoration( new CommonItemDecoration( this, R.drawable.shape_recy_gray_10 ) );
        // Child clicks are routed by view id. Tapping follow sends the toggle for that store and
        // records the row so showCollect can redraw it. The sign screen gets the project id and
        // name only when the store has a signable project.
        storeAdapter.setOnItemChildClickListener( (adapter, view, position) -> {
            StoreBean item = (StoreBean) adapter.getItem( position );
            if (view.getId() == R.id.btn_write_report) {
                Bundle bundle = new Bundle();
                bundle.putString( "storeId", item.getId() );
                readyGo( NewFollowActivity.class, bundle );
            } else if (view.getId() == R.id.iv_collect) {
                mPresenter.collect( item.getId() );
                mPosition = position;
            } else if (view.getId() == R.id.btn_sign) {
                Intent intent = new Intent( this, SignActivity.class );
                intent.putExtra( "storeId", item.getId() );
                intent.putExtra( "companyName", item.getCompanyName() );
                intent.putExtra( "dutyName", item.getDutyName() );
                intent.putExtra( "telphone", item.getTelphone() );
                intent.putExtra( "name", item.getName() );
                if (item.getAbleSignProject() != null) {
                    intent.putExtra( "projectId", item.getAbleSignProject().getProjectId() );
                    intent.putExtra( "projectName", item.getAbleSignProject().getProjectName() );
                }
                startActivity( intent );
            } else if (view.getId() == R.id.tv_clock_in) {
                Bundle bundle = new Bundle();
                bundle.putString( "storeId", item.getId() );
                readyGo( ClockInActivity.class, bundle );
            }
        } );
        storeAdapter.setOnItemClickListener( (adapter, view, position) -> {
            StoreBean item = (StoreBean) adapter.getItem( position );
            Intent intent = new Intent( this, StoreDetailActivity.class );
            intent.putExtra( "storeId", item.getId() );
            startActivity( intent );
        } );
        srlRefresh.setRefreshHeader( new ClassicsHeader( this ).setSpinnerStyle( SpinnerStyle.Translate ) );
        srlRefresh.setRefreshFooter( new ClassicsFooter( this ).setSpinnerStyle( SpinnerStyle.Translate ) );
        // Pull to refresh restarts at page one; finishRefresh(15000, false) schedules the header
        // to close after 15 seconds, while showStoreList closes it sooner when a response arrives.
        srlRefresh.setOnRefreshListener( refreshlayout -> {
            current = "1";
            isFirst = true;
            onRefresh();
            refreshlayout.finishRefresh( 15000, false );//传入false表示刷新失败
        } );
        // Load more steps current, for example from "2" to "3", before querying; isLoadMore marks
        // the request so showError can step back if it fails.
        srlRefresh.setOnLoadMoreListener( refreshlayout -> {
            isLoadMore = true;
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore( 15000, false, false );//传入false表示加载失败
        } );
        // First load, using the collect value and location taken from the intent above.
        onRefresh();
    }

    @Override
    public void showStoreList(PageBean<StoreBean> pages) {
        // There are three cases. A null page shows the error view on a first load or ends loading
        // on a later one. A page with rows replaces or appends them. A page with no rows shows the
        // empty view on a first load or marks no more data on a later one.
        isLoadMore = false;
        if (pages == null) {
            if (isFirst) {
                storeAdapter.setEmptyView( mErrorView );
                // Clearing the rows leaves the adapter with no items, so the view just set as
                // empty view is what shows.
                storeAdapter.setNewData( null );
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else if (pages.getRows() != null && pages.getRows().size() >= 1) {
            if (isFirst) {
                total = pages.getTotal();
                storeAdapter.setNewData( pages.getRows() );
                storeAdapter.loadMoreComplete();
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                total = pages.getTotal();
                storeAdapter.addData( pages.getRows() );
                storeAdapter.loadMoreComplete();
                srlRefresh.finishLoadMore();
            }
        } else {
            if (isFirst) {
                storeAdapter.setEmptyView( mEmptyView );
                storeAdapter.setNewData( null );
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void showCitys(CitysBean bean) {
        // Needs at least one city; the popup is kept, so later taps on the city box reopen it
        // without another request.
        if (bean != null && bean.getRows() != null && bean.getRows().size() >= 1) {
            mSelectCityPopupWindow = new SelectCityPopupWindow( this, bean.getRows() );
            mSelectCityPopupWindow.setGetDataListener( this );
            mSelectCityPopupWindow.showAsDropDown( frameCitys );
        } else {
            ToastUtils.showToast( this, "暂无开放的城市" );
        }
    }

    @OnClick({R.id.iv_add, R.id.rb_all, R.id.rb_concern, R.id.cb_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity( new Intent( this, AddStoreActivity.class ) );
                break;
            case R.id.rb_all:
                cbCity.setChecked( false );
                collect = "";
                initSearch();
                // Turns load more back on, which a previous no-more-data result may have switched
                // off.
                srlRefresh.setNoMoreData( false );
                onRefresh();
                break;
            case R.id.rb_concern:
                collect = "1";
                cbCity.setChecked( false );
                initSearch();
                srlRefresh.setNoMoreData( false );
                onRefresh();
                break;
            // Resets the search and page before the city choice, so getData only has to set the
            // city and area.
            case R.id.cb_city:
                initSearch();
                // The first tap fetches cities through the presenter, and showCitys then builds
                // and shows the popup.
                if (mSelectCityPopupWindow == null) {
                    mPresenter.queryCitys();
                } else {
                    mSelectCityPopupWindow.showAsDropDown( frameCitys );
                }
                break;
        }
    }

    private void onRefresh() {
        mPresenter.queryStoreList( cityId, areaId, name, collect, current, size, mLocation );
    }

    @Override
    public void goLogin() {
        startActivity( new Intent( this, LoginActivity.class ) );
    }

    @Override
    public void showCollect(String isCollect) {
        // "1" means the store is now followed, and only its row is redrawn. "0" on the followed
        // tab reloads page one, since the store no longer belongs in that list; on the all tab the
        // row is only redrawn. Any other value changes nothing.
        if ("1".equals( isCollect )) {
            storeAdapter.getItem( mPosition ).setCollect( isCollect );
            storeAdapter.notifyItemChanged( mPosition );
        } else if ("0".equals( isCollect )) {
            if ("1".equals( collect )) {
                current = "1";
                isFirst = true;
                onRefresh();
            } else {
                storeAdapter.getItem( mPosition ).setCollect( isCollect );
                storeAdapter.notifyItemChanged( mPosition );
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError( msg );
        // Only a failed load more after the first page is rolled back, for example current from
        // "3" to "2"; a failed first load keeps page one and isFirst stays true.
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            current = String.valueOf(Integer.parseInt(current) - 1);
        }
        ToastUtils.showToast( this, msg );
    }

    /**
     * Clears the name, city and area and restarts at page one; callers then query or open the city
     * picker.
     */
    private void initSearch() {
        current = "1";
        isFirst = true;
        name = "";
        cityId = "";
        areaId = "";
        svSearch.setQuery( "", false );
    }

    /**
     * Steps the string page number by one, for example from "1" to "2".
     */
    private void changePage() {
        int next = Integer.parseInt( current );
        next += 1;
        current = next + "";
    }

    /**
     * Called by SelectCityPopupWindow with the chosen city and area. current was already reset to
     * "1" by initSearch when the city box was tapped, so only isFirst is set here.
     */
    @Override
    public void getData(String left, String right) {
        // left is the city id and right the area id.
        cityId = left;
        areaId = right;
        isFirst = true;
        onRefresh();
    }

}

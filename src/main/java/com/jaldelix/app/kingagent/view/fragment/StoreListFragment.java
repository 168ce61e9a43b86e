/*
 * Shows a paged, searchable list of stores for one project, filtered by city and area, and hands
 * the tapped store back to the hosting activity. Search text, city picks, pull-to-refresh and
 * load-more each change the shared query state (name, city, area, page number and the first-page
 * flag) and then call onRefresh, which passes that state to the presenter. Results come back
 * through ShowStores, showCitys, showError or goLogin. ShowStores reads the first-page flag to
 * decide whether to replace the rows or append to them. The host activity must implement the
 * interaction listener, because onAttach throws otherwise.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.contract.StoreListContract;
import com.jaldelix.app.kingagent.presenter.StoreListPresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.StoreItemAdapter;
import com.jaldelix.app.kingagent.view.popup.SelectCityPopupWindow;
import com.jaldelix.library.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StoreListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link StoreListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StoreListFragment extends BaseFragment<StoreListContract.Presenter> implements StoreListContract.View, SelectCityPopupWindow.IGetData {
    /**
     * Argument key under which newInstance stores the project id, which onCreate reads back.
     */
    private static final String PROJECT_ID = "projectId";
    /**
     * Codes passed to the host: CANCEL with a null store when the toolbar navigation is tapped,
     * CONFIRM with the tapped store.
     */
    private static final int CANCEL = 0;
    private static final int CONFIRM = 1;
    @BindView(R.id.cb_city)
    CheckBox cbCity;
    @BindView(R.id.frame_city)
    FrameLayout frameCity;
    @BindView(R.id.rl_store_list)
    RecyclerView rlStoreList;
    @BindView(R.id.srl_refresh_store)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.sv_search)
    SearchView svSearch;

    private View mInflateView;
    private String mProjectId;
    /**
     * Name filter sent with every query; it starts empty and is replaced by the trimmed search
     * text.
     */
    private String mProjectName = "";
    private String total;

    private View mEmptyView;
    private View mErrorView;

    private String mCityId;
    private String mAreaId;
    /**
     * Page number kept as a string because it is sent to the presenter as one, and parsed to int
     * only when stepping pages; every new query resets it to "1".
     */
    private String current = "1";
    /**
     * True while the next result should replace the list rather than append to it; every new query
     * sets it and ShowStores clears it.
     */
    private boolean isFirst = true;
    /**
     * Set only by the load-more listener, so showError can tell a failed next page from a failed
     * first page.
     */
    private boolean isLoadMore;
    /**
     * Created on the first non-empty city result and then reused, so the city list is only queried
     * while no popup exists.
     */
    private SelectCityPopupWindow mSelectCityPopupWindow;

    private StoreItemAdapter storeItemAdapter;
    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;


    public StoreListFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps the project id in the arguments bundle so it survives fragment recreation, which a
     * constructor parameter would not.
     */
    public static StoreListFragment newInstance(String projectId) {
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putString(PROJECT_ID, projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProjectId = getArguments().getString(PROJECT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mInflateView = inflater.inflate(R.layout.fragment_store_list, container, false);
        // Binding has to come before everything below, since the bound fields are null until then;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mInflateView);
        // Restyles the SearchView's inner text field and clears the plate background by looking up
        // the support library's internal view ids.
        SearchView.SearchAutoComplete textView = svSearch.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_no_click));
        textView.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.font_more));

        View searchPlate = svSearch.findViewById(R.id.search_plate);
        if (searchPlate != null) searchPlate.setBackgroundColor(Color.TRANSPARENT);

        // Keeps the search field expanded instead of showing only an icon, then drops focus so the
        // keyboard does not open on entry.
        svSearch.onActionViewExpanded();
        svSearch.clearFocus();

        svSearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        svSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and every text change both restart from page 1 with the trimmed text,
                // so each keystroke issues a new query; a submit of the text just queried does not.
                String s = query.trim();
                if (s.equals(mProjectName)) {
                    return false;
                }
                cbCity.setChecked(false);

                mProjectName = s;
                isFirst = true;
                current = "1";
                onRefresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String s = newText.trim();
                // This fires on each edit, including clearing the field, which then queries with
                // an empty name.
                cbCity.setChecked(false);

                mProjectName = s;
                isFirst = true;
                current = "1";
                onRefresh();
                return false;
            }
        });


        Toolbar toolbar = mInflateView.findViewById(R.id.include_toolbar_choose);
        TextView toolbarText = mInflateView.findViewById(R.id.toolbar_text);
        toolbarText.setText(getString(R.string.s_choose_agent));
        // The navigation icon reports CANCEL with no store; it relies on mListener, which onAttach
        // sets.
        toolbar.setNavigationOnClickListener(view -> mListener.onFragmentInteraction(CANCEL, null));
        // The error and empty views are inflated against the list's parent to get matching layout
        // params, but they are not attached; the adapter shows one of them when it has no rows.
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) rlStoreList.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        // Retrying reuses the current query state unchanged.
        errorRefresh.setOnClickListener(view -> {
            onRefresh();
        });
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rlStoreList.getParent(), false);
        // Starts with no rows; they arrive through ShowStores.
        storeItemAdapter = new StoreItemAdapter(R.layout.item_stores, null);
        storeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            StoreBean data = (StoreBean) adapter.getItem(position);
            onItemPressed(CONFIRM, data);
        });
        rlStoreList.setAdapter(storeItemAdapter);
        rlStoreList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rlStoreList.addItemDecoration(new CommonItemDecoration(getActivity(), R.drawable.shape_recy));
        srlRefresh.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        // Load-more advances the page before querying, so page 2 becomes 3, and showError steps it
        // back if that request fails. The footer is also told to finish as failed after 15 seconds
        // unless ShowStores finishes it first.
        srlRefresh.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            changePage();
            onRefresh();
            srlRefresh.finishLoadMore(15000, false, false);
        });
        // Pull-to-refresh restarts at page 1 with the current filters; the header likewise times
        // out as failed after 15 seconds.
        srlRefresh.setOnRefreshListener(refreshLayout -> {
            current = "1";
            isFirst = true;
            onRefresh();
            srlRefresh.finishRefresh(15000, false);
        });
        // Loads the first page as soon as the view exists, with only the project id and the empty
        // name as filters.
        onRefresh();

        return mInflateView;
    }

    /**
     * Forwards to the host only while attached, since onDetach clears the listener.
     */
    public void onItemPressed(int code, StoreBean data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(code, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so the later listener calls never have to check the host type.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public StoreListContract.Presenter initPresenter() {
        return new StoreListPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void goLogin() {
        // Opens the login screen; this fragment's activity is not finished.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void ShowStores(PageBean<StoreBean> bean) {

        isLoadMore = false;
        // An empty page is handled two ways. On page 1 it clears the list, shows the empty view
        // and ends the refresh. Either way the footer is marked as having no more data.
        if (bean == null || bean.getRows() == null || bean.getRows().size() < 1) {
            if (isFirst) {
                storeItemAdapter.setEmptyView(mEmptyView);
                storeItemAdapter.setNewData(null);
                isFirst = false;
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMoreWithNoMoreData();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A non-empty first page replaces the rows, while a later page is appended and also
            // records the total.
            if (isFirst) {
                storeItemAdapter.setNewData(bean.getRows());
                storeItemAdapter.loadMoreComplete();
                isFirst = false;
                srlRefresh.finishRefresh();
            } else {
                total = bean.getTotal();
                storeItemAdapter.addData(bean.getRows());
                storeItemAdapter.loadMoreComplete();
                srlRefresh.finishLoadMore();
            }
        }
    }

    @Override
    public void showCitys(CitysBean citys) {
        // With no cities it shows a toast and leaves the popup null, so the next tap on the city
        // box queries again.
        if (citys == null || citys.getRows() == null || citys.getRows().size() < 1) {
            ToastUtils.showToast(getActivity(), "暂无开放的城市");
        } else {
            mSelectCityPopupWindow = new SelectCityPopupWindow(getActivity(), citys.getRows());
            mSelectCityPopupWindow.setGetDataListener(this);
            mSelectCityPopupWindow.showAsDropDown(frameCity);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Swaps in the error view, so a list with no rows shows the retry text instead of the
        // empty view.
        storeItemAdapter.setEmptyView(mErrorView);
        // Only a load-more after the first page steps back; a failed request for page 3 sets
        // current to 2, so the next load-more asks for 3 again.
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            current = String.valueOf(Integer.parseInt(current) - 1);
        }
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and sets their fields to null, so no callback may touch them
        // after this.
        unbinder.unbind();
    }

    /**
     * A tap fetches the city list the first time and otherwise re-shows the existing popup below
     * the city frame.
     */
    @OnClick(R.id.cb_city)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_city:
                if (mSelectCityPopupWindow == null) {
                    mPresenter.queryCitys();
                } else {
                    mSelectCityPopupWindow.showAsDropDown(frameCity);
                }
                break;
        }
    }

    /**
     * Called by the city popup with the chosen city and area ids; it starts a new query from page
     * 1 and keeps the search text.
     */
    @Override
    public void getData(String left, String right) {
        cbCity.setChecked(false);
        isFirst = true;
        mCityId = left;
        mAreaId = right;
        current = "1";
        onRefresh();
    }

    private void onRefresh() {
        // Every query asks for 20 rows per page, using the shared filters and page number.
        mPresenter.queryCanSignStore(mProjectId, mCityId, mAreaId, mProjectName, current, "20");
    }

    /**
     * 下一页
     *
     * @param total
     */
    private void nextPage(String total) {
        // Steps up to the given total and stops there: current 4 with total 5 gives 5, and current
        // 5 also gives 5.
        int currentPage = Integer.parseInt(current);
        int totalPage = Integer.parseInt(total);
        if (currentPage < totalPage)
            current = (++currentPage) + "";
        else current = total;
    }

    /**
     * 改变页数
     */
    private void changePage() {
        // Increments with no upper bound; the end of the data is detected when ShowStores gets an
        // empty page.
        int currentPage = Integer.parseInt(current);
        current = (++currentPage) + "";
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * code is CANCEL or CONFIRM, and data is null for CANCEL.
         */
        void onFragmentInteraction(int code, StoreBean data);
    }
}

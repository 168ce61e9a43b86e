/*
 * Shows a list of houses to pick from and reports the choice to the host activity. onCreateView
 * builds the list and its empty and error views, then asks the presenter for houses. The presenter
 * answers through showHouseList or showError, and these swap the adapter's empty view between the
 * two. A row tap sends code 1 with the chosen house and the toolbar back arrow sends code 0 with
 * null. Both go through the listener the host must implement, which is held only between onAttach
 * and onDetach.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.SimpleHouseBean;
import com.jaldelix.app.kingagent.contract.HouseListContract;
import com.jaldelix.app.kingagent.presenter.HouseListPresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.HouseItemAdapter;
import com.jaldelix.library.base.BaseFragment;

public class HouseListFragment extends BaseFragment<HouseListContract.Presenter> implements HouseListContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    Unbinder unbinder;
    @BindView(R.id.rv_project_info)
    RecyclerView rvProjectInfo;
    private HouseItemAdapter mHouseItemAdapter;
    private String mStoreId;
    private OnFragmentInteractionListener mListener;
    /**
     * Codes handed to the host: NO for leaving without a choice, SURE for a picked house.
     */
    private static int NO = 0;
    private static int SURE = 1;
    private View mErrorView;
    private View mEmptyView;

    public HouseListFragment() {
    }

    public static HouseListFragment newInstance() {
        HouseListFragment fragment = new HouseListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_choose_house, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        // This is the same view as the bound rvProjectInfo field, and the local is used for the
        // rest of the setup.
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_project_info);

        this.toolbarText.setText(getString(R.string.s_choose_house));
        this.toolbar.setNavigationOnClickListener(v -> this.onItemPressed(NO, null));
        mHouseItemAdapter = new HouseItemAdapter(R.layout.item_stores, null);
        mHouseItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            SimpleHouseBean item = (SimpleHouseBean) adapter.getItem(position);
            onItemPressed(SURE, item);
        });
        // Both state views are inflated against the list's parent only for layout params, since
        // attach is false. The adapter shows whichever one is set as its empty view while it has
        // no rows.
        this.mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) recyclerView.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        // Tapping the error text runs the query again, so a failed load can be retried from the
        // error view.
        errorRefresh.setOnClickListener(v -> this.mPresenter.queryHouse());
        this.mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);

        recyclerView.setAdapter(mHouseItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDecoration(getActivity(), R.drawable.shape_recy));

        // Loading starts on every view creation, so a view rebuilt from the back stack fetches the
        // list again.
        this.mPresenter.queryHouse();
        return rootView;
    }

    /**
     * Forwards to the host only while attached; after onDetach the call is dropped.
     */
    public void onItemPressed(int code, SimpleHouseBean data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(code, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, and any other context fails at once here.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public HouseListContract.Presenter initPresenter() {
        return new HouseListPresenter(this);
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

    @Override
    public void showHouseList(PageBean<SimpleHouseBean> bean) {
        // A null page, null rows and zero rows all count as no data: the empty view is set and the
        // list is cleared so that the view shows.
        if (bean == null || bean.getRows() == null || bean.getRows().size() < 1) {//数据不存在
            mHouseItemAdapter.setEmptyView(mEmptyView);
            mHouseItemAdapter.setNewData(null);
        } else
            mHouseItemAdapter.setNewData(bean.getRows());
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The error view with its retry text replaces the empty view while the list is empty. A
        // later empty result puts the empty view back.
        mHouseItemAdapter.setEmptyView(mErrorView);
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the bound view fields must
        // not be used after this.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int code, SimpleHouseBean data);
    }
}

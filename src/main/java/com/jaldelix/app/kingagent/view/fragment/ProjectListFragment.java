/*
 * Shows the projects of one store as a list and reports the user's choice to the hosting activity.
 * newInstance puts the store id in the arguments bundle, and onCreate reads it back. onCreateView
 * builds the list and asks the presenter for that store's projects, and the presenter answers
 * through showProjectList, showError or goLogin. The toolbar's back button sends code NO with no
 * project, and a tapped row sends SURE with its project, both through the activity listener that
 * onAttach requires and onDetach clears.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.contract.ProjectListContract;
import com.jaldelix.app.kingagent.presenter.ProjectListPresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.ProjectItemAdapter;
import com.jaldelix.library.base.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProjectListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectListFragment extends BaseFragment<ProjectListContract.Presenter> implements ProjectListContract.View {

    /**
     * Bundle key shared by newInstance and onCreate, so both must use this same constant.
     */
    private static final String STOREID = "storeId";
    /**
     * Codes passed to the listener: NO (0) means leaving without a choice, and SURE (1) comes with
     * the tapped project.
     */
    private static int NO = 0;
    private static int SURE = 1;

    /**
     * Stays null when the fragment has no arguments, and that null is then what queryProject
     * receives.
     */
    private String mStoreId;

    private OnFragmentInteractionListener mListener;
    private ProjectItemAdapter mProjectItemAdapter;

    private View mErrorView;
    private View mEmptyView;

    public ProjectListFragment() {
        // Required empty public constructor
    }


    /**
     * The id travels in the arguments bundle, not a field set by a constructor, so the framework
     * can rebuild the fragment with the same store after recreation.
     */
    public static ProjectListFragment newInstance(String storeId) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putString(STOREID, storeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStoreId = getArguments().getString(STOREID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_projects, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.include_toolbar_choose);
        TextView toolbarText = rootView.findViewById(R.id.toolbar_text);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_project_info);
        toolbarText.setText(getString(R.string.s_choose_house));
        toolbar.setNavigationOnClickListener(v -> onItemPressed(NO, null));
        // The adapter starts with no data, and only showProjectList fills it.
        mProjectItemAdapter = new ProjectItemAdapter(R.layout.item_stores, null);
        mProjectItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProjectBean item = (ProjectBean) adapter.getItem(position);
            onItemPressed(SURE, item);
        });
        // Error and empty views are inflated against the list's parent without being attached, so
        // the adapter can later show them in place of rows; the error view's refresh text reruns
        // the same store query.
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) recyclerView.getParent(), false);
        TextView errorRefresh = mErrorView.findViewById(R.id.tv_error);
        errorRefresh.setOnClickListener(v -> mPresenter.queryProject(mStoreId));
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setAdapter(mProjectItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDecoration(getActivity(), R.drawable.shape_recy));
        // The query runs on every view creation, so a view rebuilt from the back stack loads the
        // list again.
        mPresenter.queryProject(mStoreId);
        return rootView;

    }

    /**
     * After onDetach the listener is null, so presses made then are dropped.
     */
    public void onItemPressed(int code, ProjectBean data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(code, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener fails here at attach time rather
        // than later on a tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public ProjectListContract.Presenter initPresenter() {
        return new ProjectListPresenter(this);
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
    public void showProjectList(PageBean<ProjectBean> bean) {
        // A null page, null rows and zero rows are all handled alike: a toast, the empty view, and
        // setNewData(null) so rows from an earlier load are not left on screen.
        if (bean == null || bean.getRows() == null || bean.getRows().size() < 1) {
            ToastUtils.showToast(getActivity(), "暂无可签约的项目");
            mProjectItemAdapter.setEmptyView(mEmptyView);
            mProjectItemAdapter.setNewData(null);
        } else {
            mProjectItemAdapter.setNewData(bean.getRows());
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The error view takes the empty view's place, so its refresh text can rerun the query.
        mProjectItemAdapter.setEmptyView(mErrorView);
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int code, ProjectBean data);
    }

}

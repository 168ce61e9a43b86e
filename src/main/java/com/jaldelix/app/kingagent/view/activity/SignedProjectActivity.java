/*
 * Shows the stores signed under one project. onCreate reads the projectId extra, and initView sets
 * up the list and asks the presenter for signed stores when that id is non-empty. The presenter
 * answers through showList, showError or goLogin. Rows go into SignedStoreAdapter. Two views
 * inflated up front, one for an empty result and one for an error, are swapped in as the adapter's
 * empty view, and the error view's retry repeats the same query.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.contract.SignedProjectContract;
import com.jaldelix.app.kingagent.presenter.SignedProjectPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.SignedStoreAdapter;
import com.jaldelix.library.base.BaseActivity;

public class SignedProjectActivity extends BaseActivity<SignedProjectContract.Presenter> implements SignedProjectContract.View {

    @BindView(R.id.toolbar)
    Toolbar       toolbar;
    @BindView(R.id.toolbar_text)
    TextView      toolbarText;
    @BindView(R.id.rv_stores)
    RecyclerView  rvStores;
    private String                 projectId;
    private SignedStoreAdapter     signedStoreAdapter;
    private View mErrorView;
    private View  mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_signed_project );
        // Binding must come before initView, which uses rvStores, and projectId must be read
        // before initView because initView queries with it.
        ButterKnife.bind( this );
        toolbar.setNavigationOnClickListener( v -> onBackPressed() );
        toolbarText.setText( getString( R.string.s_have_sign ) );
        projectId = getIntent().getStringExtra( "projectId" );
        initView();
    }

    @Override
    public SignedProjectContract.Presenter initPresenter() {
        return new SignedProjectPresenter( this );
    }

    @Override
    public void initView() {
        signedStoreAdapter = new SignedStoreAdapter( R.layout.item_store, null );
        rvStores.setAdapter( signedStoreAdapter );
        rvStores.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false ) );
        rvStores.addItemDecoration( new CommonItemDecoration( this, R.drawable.shape_recy_gray_2 ) );
        // Inflated against the list's parent for layout params but not attached; it appears only
        // once setEmptyView hands it to the adapter.
        mErrorView = getLayoutInflater().inflate( R.layout.layout_error, (ViewGroup) rvStores.getParent(), false );
        TextView errorRefresh = mErrorView.findViewById( R.id.tv_error );
        errorRefresh.setOnClickListener( v -> {
            mPresenter.querySignedStores( projectId );
        } );
        mEmptyView = getLayoutInflater().inflate( R.layout.layout_empty, (ViewGroup) rvStores.getParent(), false );
        // With a null or empty projectId no query runs, so the list stays blank and neither the
        // empty nor the error view is set.
        if (!CommonUtils.isNullOrEmpty( projectId )) {
            mPresenter.querySignedStores( projectId );
        }
    }

    @Override
    public void goLogin() {
        // Opens login without calling finish, so this screen stays in the back stack behind it.
        startActivity( new Intent( this, LoginActivity.class ) );
    }

    @Override
    public void showList(PageBean<StoreBean> detail) {
        // Rows replace the list only when there is at least one of them; a null page, null rows or
        // zero rows show the empty view instead.
        if (detail != null && detail.getRows() != null && detail.getRows().size() >= 1) {
            signedStoreAdapter.setNewData( detail.getRows() );
        } else {
            signedStoreAdapter.setEmptyView( mEmptyView );
        }
    }

    @Override
    public void showError(String msg) {
        super.showError( msg );
        // The error view's retry link repeats querySignedStores with the same projectId.
        signedStoreAdapter.setEmptyView( mErrorView );
        ToastUtils.showToast( this, msg );
    }
}

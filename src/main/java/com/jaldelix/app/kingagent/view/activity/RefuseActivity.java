/*
 * Collects a reason for refusing one order and submits it. The order id arrives in the launching
 * intent under "refuseOrderId" and is read in onCreate. Tapping the submit button checks that a
 * reason was typed and then passes the id and the reason to the presenter. On success,
 * refuseSuccess opens HomeActivity.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.contract.RefuseContract;
import com.jaldelix.app.kingagent.presenter.RefusePresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

public class RefuseActivity extends BaseActivity<RefuseContract.Presenter> implements RefuseContract.View {

    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_refuse)
    EditText tvRefuse;
    @BindView(R.id.btn_refuse_submit)
    Button btnRefuseSubmit;
    /*拒绝的单子id*/
    private String refuseOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*设置布局 View*/
        setContentView(R.layout.activity_refuse);
        /*绑定视图*/
        ButterKnife.bind(this);
        /*初始化 View*/
        toolbar.setNavigationOnClickListener((v) -> {
            /* 返回按钮 */
            onBackPressed();
        });
        // The title comes from a string resource; the order id is read before initView runs, so it
        // is ready for the submit button.
        toolbarText.setText(R.string.s_refuse_order);
        /*bundle*/
        refuseOrderId = getIntent().getStringExtra("refuseOrderId");

        initView();
    }

    @Override
    public RefuseContract.Presenter initPresenter() {
        return new RefusePresenter(this);
    }

    @Override
    public void initView() {
    }

    @OnClick(R.id.btn_refuse_submit)
    public void onViewClicked() {
        String refuse = tvRefuse.getText().toString();
        // An empty reason never reaches the presenter; the user only sees the prompt to enter one.
        if (CommonUtils.isNullOrEmpty(refuse)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_refuse_reason));
        } else {
            // The id may be null if the launching intent had no "refuseOrderId" extra; it is
            // passed on as is.
            mPresenter.refuse(refuseOrderId, refuse);
        }
    }

    @Override
    public void goLogin() {
        /*跳转登录*/
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void refuseSuccess() {
        // Success opens the home screen with no extras.
        startActivity(new Intent(this, HomeActivity.class));

    }
}

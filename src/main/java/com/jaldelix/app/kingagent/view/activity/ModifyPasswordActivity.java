package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PasswordResultBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.contract.ModifyPasswordContract;
import com.jaldelix.app.kingagent.presenter.ModifyPasswordPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

/**
 * Checks the current password with the server, then opens SetPasswordActivity, which sends it as
 * the old password.
 */
public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordContract.Presenter> implements ModifyPasswordContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.et_password)
    EditText etPassword;
    /*提交校验的原密码*/
    private String mPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public ModifyPasswordContract.Presenter initPresenter() {
        return new ModifyPasswordPresenter(this);
    }

    @Override
    public void initView() {
        toolbarText.setText(R.string.s_modify_psw);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String password = etPassword.getText().toString().trim();
        if (CommonUtils.isNullOrEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_old_psw));
        } else {
            mPassword = password;
            mPresenter.verifyPassword(password);
        }
    }

    @Override
    public void showPasswordSuccess(PasswordResultBean resultBean) {
        if (resultBean != null) {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra(ExtraKey.PASSWORD, mPassword);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showToast(this, "原密码验证失败");
        }
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

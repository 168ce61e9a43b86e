package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.contract.LoginContract;
import com.jaldelix.app.kingagent.presenter.LoginPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.SharedPreferencesUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

/**
 * Login with user name and password. A success stores the "loginStatus" flags that SplashActivity
 * and HomeActivity read, then opens HomeActivity.
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    /*从启动页进入时为 true，此时没有可返回的页面*/
    private boolean noLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_login);
        noLogin = getIntent().getBooleanExtra(ExtraKey.NO_LOGIN, false);
        initView();
    }

    @Override
    public LoginContract.Presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initView() {
        if (noLogin) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        mPresenter.pushNotice();
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(userName)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_user_name));
                } else if (CommonUtils.isNullOrEmpty(password)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_login_psw));
                } else {
                    mPresenter.login(userName, password);
                }
                break;
            case R.id.tv_forget_password:
                readyGo(FindPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * LoginPresenter passes jobType, realname and id, in that order.
     */
    @Override
    public void showLoginSuccess(String jobType, String realName, String id) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, ExtraKey.LOGIN_STATUS);
        sharedPreferencesUtil.putBoolean(ExtraKey.IS_LOGIN, true);
        sharedPreferencesUtil.putString(ExtraKey.USER_NAME, realName);
        readyGoThenKill(HomeActivity.class);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

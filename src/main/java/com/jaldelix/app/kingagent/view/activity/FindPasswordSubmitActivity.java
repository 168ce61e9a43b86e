package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.contract.FindPasswordSubmitContract;
import com.jaldelix.app.kingagent.presenter.FindPasswordSubmitPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.utils.ActivityManager;

/**
 * Second step of a forgotten password: sets a new password with the phone number and SMS code
 * from FindPasswordActivity, then returns to the login screen.
 */
public class FindPasswordSubmitActivity extends BaseActivity<FindPasswordSubmitContract.Presenter> implements FindPasswordSubmitContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    /**
     * Same minimum as SetPasswordActivity, counted after whitespace is stripped.
     */
    private static int LENGTH = 6;
    private String mMobile;
    private String mVcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_submit);
        ButterKnife.bind(this);
        mMobile = getIntent().getStringExtra(ExtraKey.FIND_MOBILE);
        mVcode = getIntent().getStringExtra(ExtraKey.FIND_VCODE);
        initView();
    }

    @Override
    public FindPasswordSubmitContract.Presenter initPresenter() {
        return new FindPasswordSubmitPresenter(this);
    }

    @Override
    public void initView() {
        toolbarText.setText(R.string.s_find_psw);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String password = etPasswordNew.getText().toString().replaceAll("\\s*", "");
        String passwordAgain = etPasswordAgain.getText().toString().replaceAll("\\s*", "");
        if (CommonUtils.isNullOrEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_psw));
        } else if (CommonUtils.isNullOrEmpty(passwordAgain)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_psw_again));
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(this, getString(R.string.s_password_diff));
        } else if (password.length() < LENGTH) {
            ToastUtils.showToast(this, getString(R.string.s_psw_build));
        } else {
            mPresenter.updatePassword(mMobile, mVcode, password);
        }
    }

    @Override
    public void updatePasswordSuccess() {
        ToastUtils.showToast(this, "密码修改成功");
        // Back to the login screen that opened FindPasswordActivity.
        ActivityManager.getAppInstance().finishActivity(FindPasswordActivity.class);
        finish();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

/*
 * Lets the user type a new password twice, checks it locally and passes it to the presenter
 * together with the password taken from the launching intent. Text watchers show each field's
 * clear icon only while that field has text. One ButterKnife handler takes clicks on both clear
 * icons, the eye icon and the submit button. On submit, check() must pass before the presenter is
 * called. The outcome comes back through showSuccess or showError, and a result code of "1" opens
 * the login screen.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.contract.SetPasswordContract;
import com.jaldelix.app.kingagent.presenter.SetPasswordPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

public class SetPasswordActivity extends BaseActivity<SetPasswordContract.Presenter> implements SetPasswordContract.View {

    @BindView(R.id.iv_set_password_clear)
    ImageView ivSetPasswordClear;
    @BindView(R.id.iv_show_text)
    ImageView ivShowText;
    @BindView(R.id.btn_submit_modify)
    Button btnSubmitModify;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    /**
     * Minimum length after all whitespace is removed; check() rejects anything shorter.
     */
    private static int LENGTH = 6;
    /**
     * Tracks the eye toggle for the confirmation field only; it starts false, so the first tap
     * switches that field to masked input.
     */
    private Boolean showPwd = false;
    private String mPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_set_psw);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Sent as the first argument of modifyPassword; getStringExtra returns null when the
        // launching intent has no "password" extra.
        mPassword = getIntent().getStringExtra("password");
        initView();
    }

    @Override
    public SetPasswordContract.Presenter initPresenter() {
        return new SetPasswordPresenter(this);
    }

    @Override
    public void initView() {
        // The icon's visibility is set on every change, so it also hides after a clear-icon tap
        // sets the text to empty.
        etPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivSetPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivSetPasswordClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_set_password_clear, R.id.btn_submit_modify, R.id.iv_password_clear, R.id.iv_show_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_set_password_clear:
                etPasswordNew.setText("");
                break;
            case R.id.iv_password_clear:
                etPasswordAgain.setText("");
                break;
            case R.id.iv_show_text:
                // Only the confirmation field changes its transformation; the new-password field
                // keeps its current one.
                if (showPwd) {
                    ivShowText.setImageResource(R.mipmap.icon_eye_open);
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwd = false;
                } else {
                    ivShowText.setImageResource(R.mipmap.icon_eye);
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwd = true;
                }
                break;
            case R.id.btn_submit_modify:
                if (check()) {
                    // Whitespace is stripped again here so the value sent is the same one check()
                    // validated.
                    mPresenter.modifyPassword(mPassword, etPasswordNew.getText().toString().replaceAll("\\s*", ""));
                }
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, each with its own toast:
     * empty new password, empty confirmation, mismatch, then length. All whitespace is removed
     * first, so " a b c 1 2 3" becomes "abc123" and meets the six-character rule, while "12345"
     * typed twice passes the match test but fails on length.
     */
    protected Boolean check() {
        String password = etPasswordNew.getText().toString().replaceAll("\\s*", "");
        String passwordAgain = etPasswordAgain.getText().toString().replaceAll("\\s*", "");
        if (CommonUtils.isNullOrEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_psw));
            return false;
        } else if (CommonUtils.isNullOrEmpty(passwordAgain)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_psw_again));
            return false;
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(this, getString(R.string.s_password_diff));
            return false;
        } else if (password.length() < LENGTH) {
            ToastUtils.showToast(this, getString(R.string.s_psw_build));
            return false;
        }
        return true;
    }

    @Override
    public void goLogin() {
        // Starts the login screen without finishing this one, so this screen stays on the back
        // stack.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showSuccess(BaseResult result) {
        // A null result and any code other than "1" both count as failure; for a non-"1" code the
        // result's own message is shown.
        if (result != null) {
            if ("1".equals(result.getCode())) {
                ToastUtils.showToast(this, "密码修改成功");
                // 修改密码成功后跳转登录
                goLogin();
            } else {
                ToastUtils.showToast(this, result.getMsg());
            }
        } else {
            ToastUtils.showToast(this, "密码修改失败");
        }

    }

    @Override
    public void showError(String msg) {
        // Runs the base handling first, then also shows the message as a toast.
        super.showError(msg);
        ToastUtils.showToast(this, msg);

    }

}

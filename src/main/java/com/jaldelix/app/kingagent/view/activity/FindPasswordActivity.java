package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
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
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.FindPasswordContract;
import com.jaldelix.app.kingagent.presenter.FindPasswordPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

/**
 * First step of a forgotten password: sends the SMS code to a phone number, then hands the number
 * and the typed code to FindPasswordSubmitActivity.
 */
public class FindPasswordActivity extends BaseActivity<FindPasswordContract.Presenter> implements FindPasswordContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_vcode)
    EditText etVcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public FindPasswordContract.Presenter initPresenter() {
        return new FindPasswordPresenter(this);
    }

    @Override
    public void initView() {
        toolbarText.setText(R.string.s_find_psw);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick({R.id.tv_send_code, R.id.btn_next})
    public void onViewClicked(View view) {
        String mobile = etMobile.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_send_code:
                if (CommonUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_mobile));
                } else {
                    // FindPasswordPresenter takes (type, telphone), the order the API sends them in.
                    mPresenter.sendCode(ServiceCodeConstant.FIND_PASSWORD_SEND_CODE, mobile);
                }
                break;
            case R.id.btn_next:
                String vcode = etVcode.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_mobile));
                } else if (CommonUtils.isNullOrEmpty(vcode)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_vcode));
                } else {
                    Intent intent = new Intent(this, FindPasswordSubmitActivity.class);
                    intent.putExtra(ExtraKey.FIND_MOBILE, mobile);
                    intent.putExtra(ExtraKey.FIND_VCODE, vcode);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showSendSuccess() {
        ToastUtils.showToast(this, getString(R.string.s_vcode_sent));
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

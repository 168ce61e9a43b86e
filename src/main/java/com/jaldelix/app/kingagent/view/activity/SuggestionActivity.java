/*
 * Collects free-text feedback and sends it through the presenter under a fixed suggestion type
 * code. The presenter reports back through showSuccess, or goLogin when a login is needed. Both
 * the back arrow and a successful submission return to the settings screen and close this one.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.contract.SuggestionContract;
import com.jaldelix.app.kingagent.presenter.SuggestionPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

public class SuggestionActivity extends BaseActivity<SuggestionContract.Presenter> implements SuggestionContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestionn);
        ButterKnife.bind(this);
        toolbarText.setText(getString(R.string.s_complaint_feedback));
        // Back navigation explicitly opens the settings screen with a left-to-right slide and then
        // finishes, instead of just popping this activity.
        toolbar.setNavigationOnClickListener(v -> {
            readyGo(SettingActivity.class);
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            finish();
        });
    }

    @Override
    public SuggestionContract.Presenter initPresenter() {
        return new SuggestionPresenter(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showSuccess(BaseResult result) {
        // Code "1" means the feedback was accepted; any other code keeps the user here with the
        // text intact so they can retry.
        if ("1".equals(result.getCode())) {
            ToastUtils.showToast(this, "谢谢你的吐槽，我们将持续为你改进");
            readyGo(SettingActivity.class);
            finish();
        }else {
            ToastUtils.showToast(this,"很抱歉，意见反馈提交失败，请稍后再试");
        }
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        String suggestion = etSuggestion.getText().toString();
        // An empty entry only shows a hint; nothing is sent to the presenter.
        if (CommonUtils.isNullOrEmpty(suggestion)){
            ToastUtils.showToast(this,"请输入您的宝贵意见");
        }else {
            mPresenter.submitSuggestion(ServiceCodeConstant.SUGGESTION_TYPE,suggestion);
        }
    }
}

/*
 * Shows a scanned customer order and submits the customer's arrival. The QR text from the
 * "result_string" extra goes to the presenter for decoding. showDecodeSuccess fills in the project
 * name, the customer name and up to four contact numbers, showing only their first three and last
 * four characters. The user types the four hidden middle characters of each shown contact. submit
 * rebuilds the full numbers and passes them, with the order id, name and decoded code content, to
 * the presenter's userCome. The decoded values stay in fields between those two steps, and
 * showSuccess reports the outcome.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.DecodeResultBean;
import com.jaldelix.app.kingagent.contract.CustomerInfoContract;
import com.jaldelix.app.kingagent.presenter.CustomerInfoPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;

public class CustomerInfoActivity extends BaseActivity<CustomerInfoContract.Presenter> implements CustomerInfoContract.View {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_front_three_one)
    TextView tvFrontThreeOne;
    @BindView(R.id.et_middle_one)
    EditText etMiddleOne;
    @BindView(R.id.tv_last_four_one)
    TextView tvLastFourOne;
    @BindView(R.id.layout_one)
    LinearLayout layoutOne;
    @BindView(R.id.tv_front_three_two)
    TextView tvFrontThreeTwo;
    @BindView(R.id.et_middle_two)
    EditText etMiddleTwo;
    @BindView(R.id.tv_last_four_two)
    TextView tvLastFourTwo;
    @BindView(R.id.layout_two)
    LinearLayout layoutTwo;
    @BindView(R.id.tv_front_three_three)
    TextView tvFrontThreeThree;
    @BindView(R.id.et_middle_three)
    EditText etMiddleThree;
    @BindView(R.id.tv_last_four_three)
    TextView tvLastFourThree;
    @BindView(R.id.layout_three)
    LinearLayout layoutThree;
    @BindView(R.id.tv_front_three_four)
    TextView tvFrontThreeFour;
    @BindView(R.id.et_middle_four)
    EditText etMiddleFour;
    @BindView(R.id.tv_last_four_four)
    TextView tvLastFourFour;
    @BindView(R.id.layout_four)
    LinearLayout layoutFour;
    @BindView(R.id.btn_up)
    Button btnUp;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.rl_space)
    RelativeLayout rlSpace;

    private String qrCode;
    private String orderId;
    private String name;
    /**
     * Decoded contact strings for slots one to four; submit reads them back, so they must not
     * change between decoding and submitting.
     */
    private String one;
    private String two;
    private String three;
    private String four;
    private String codeContent;
    /**
     * Compared with the decoded code content. On a match, the first contact row is forced visible,
     * the submit button starts disabled, and submit needs at least one middle entry.
     */
    private String code = "1";
    /**
     * Minimum number of typed characters in a middle field before the submit button becomes
     * clickable again.
     */
    private int length = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        // Binding must follow setContentView and come before any use of the toolbar or other bound
        // fields, which are null until then.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener((view) -> {
            onBackPressed();
        });
        toolbarText.setText(getString(R.string.s_order_detail));
        // Read before initView, which needs it to start decoding.
        qrCode = getIntent().getStringExtra("result_string");

        initView();
    }

    @Override
    public CustomerInfoContract.Presenter initPresenter() {
        return new CustomerInfoPresenter(this);
    }

    @Override
    public void initView() {
        // Skipped when the QR string is null or empty, so no contact rows are filled and the
        // stored contacts stay null.
        if (!CommonUtils.isNullOrEmpty(qrCode)) {
            mPresenter.decodeQrCode(qrCode);
        }

        // The four watchers are identical: each sets the submit button clickable once its own
        // field reaches length characters, and only while the button is not already clickable.
        etMiddleOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example: with length 4, typing the fourth character gives a length of 4, so a
                // button disabled in showDecodeSuccess becomes clickable.
                if (charSequence.length() >= length && !btnUp.isClickable()) {
                    btnUp.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMiddleTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() >= length && !btnUp.isClickable()) {
                    btnUp.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMiddleThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() >= length && !btnUp.isClickable()) {
                    btnUp.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMiddleFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() >= length && !btnUp.isClickable()) {
                    btnUp.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showSuccess(BaseResult result) {
        // A null result and any code other than "1" show the same failure toast; only code "1"
        // shows the success toast and opens the home screen.
        if (result != null) {
            if ("1".equals(result.getCode())) {
                ToastUtils.showToast(this, "\u626b\u7801\u4e0a\u5ba2\u6210\u529f");
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                ToastUtils.showToast(this, "\u4e0a\u5ba2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        } else {
            ToastUtils.showToast(this, "\u4e0a\u5ba2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    @Override
    public void showDecodeSuccess(DecodeResultBean result) {
        if (result != null) {
            // Stored for submit, which rebuilds the full contacts from these values and sends
            // orderId and codeContent unchanged.
            one = result.getFullContacto();
            two = result.getFullContacttw();
            three = result.getFullContactth();
            four = result.getFullContactf();
            orderId = result.getOrderId();
            codeContent = result.getCodeContent();
            name = result.getName();

            tvName.setText(result.getProjectName());
            etUserName.setText(name);
            // Disabling here holds because the click listener was attached during binding in
            // onCreate; setOnClickListener makes a view clickable, so attaching it later would
            // undo this.
            if (code.equals(codeContent)) {
                layoutOne.setVisibility(View.VISIBLE);
                btnUp.setBackgroundColor(ContextCompat.getColor(this, R.color.base_gray));
                btnUp.setClickable(false);
            }

            if (!CommonUtils.isNullOrEmpty(one)) {
                layoutOne.setVisibility(View.VISIBLE);
                // Each decoded contact needs at least 11 characters, or substring throws.
                // Characters 0–2 and 7–10 are shown, and 3–6 are left for the user; for example,
                // "ABCDEFGHIJK" shows "ABC" and "HIJK".
                tvFrontThreeOne.setText(one.substring(0, 3));
                tvLastFourOne.setText(one.substring(7, 11));
            }

            if (!CommonUtils.isNullOrEmpty(two)) {
                layoutTwo.setVisibility(View.VISIBLE);
                tvFrontThreeTwo.setText(two.substring(0, 3));
                tvLastFourTwo.setText(two.substring(7, 11));
            }

            if (!CommonUtils.isNullOrEmpty(three)) {
                layoutThree.setVisibility(View.VISIBLE);
                tvFrontThreeThree.setText(three.substring(0, 3));
                tvLastFourThree.setText(three.substring(7, 11));
            }

            if (!CommonUtils.isNullOrEmpty(four)) {
                layoutFour.setVisibility(View.VISIBLE);
                tvFrontThreeFour.setText(four.substring(0, 3));
                tvLastFourFour.setText(four.substring(7, 11));
            }
        } else {
            ToastUtils.showToast(this, "\u626b\u7801\u51fa\u9519\u5566\uff01");
        }
    }

    @Override
    public void goHome() {
        readyGo(HomeActivity.class);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @OnClick({R.id.btn_up, R.id.rl_space})
    public void onViewClicked(View view) {
        // Both ids get debounced listeners in the binding class that call this method.
        switch (view.getId()) {
            case R.id.btn_up:
                submit();
                break;
            case R.id.rl_space:
                //隐藏软键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The token comes from etUserName, since any view in this window gives the same
                // window token; HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with
                // SHOW_FORCED.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(etUserName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    /**
     * Checks the name first, then, when the code content matches code, that at least one middle
     * field is filled. It then rebuilds each decoded contact from its shown prefix, typed middle
     * and suffix, and slots with no decoded contact stay empty strings.
     */
    private void submit() {
        String fullOne = "";
        String fullTwo = "";
        String fullThree = "";
        String fullFour = "";
        String middleOne = etMiddleOne.getText().toString();
        String middleTwo = etMiddleTwo.getText().toString();
        String middleThree = etMiddleThree.getText().toString();
        String middleFour = etMiddleFour.getText().toString();
        // The typed name replaces the decoded name kept from showDecodeSuccess.
        name = etUserName.getText().toString();
        if (CommonUtils.isNullOrEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_name));
        } else if (code.equals(codeContent) && CommonUtils.isNullOrEmpty(middleOne) && CommonUtils.isNullOrEmpty(middleTwo)
                && CommonUtils.isNullOrEmpty(middleThree) && CommonUtils.isNullOrEmpty(middleFour)) {
            ToastUtils.showToast(this, getString(R.string.s_must_one));
        } else {
            if (!CommonUtils.isNullOrEmpty(one)) {
                // Example: decoded "ABCDEFGHIJK" with typed "1234" becomes "ABC1234HIJK". The
                // typed text's length is not checked here, so a shorter or longer entry changes
                // the length of the rebuilt number.
                fullOne = one.substring(0, 3) + middleOne + one.substring(7, 11);
            }

            if (!CommonUtils.isNullOrEmpty(two)) {
                fullTwo = two.substring(0, 3) + middleTwo + two.substring(7, 11);
            }

            if (!CommonUtils.isNullOrEmpty(three)) {
                fullThree = three.substring(0, 3) + middleThree + three.substring(7, 11);
            }

            if (!CommonUtils.isNullOrEmpty(four)) {
                fullFour = four.substring(0, 3) + middleFour + four.substring(7, 11);
            }

            // fullOne is empty when no first contact was decoded, even if other slots were; in
            // that case the request is not sent.
            if (CommonUtils.isNullOrEmpty(fullOne)) {
                ToastUtils.showToast(this, getString(R.string.s_must_one));
            } else {
                mPresenter.userCome(orderId, fullOne, fullTwo, fullThree, fullFour, name, codeContent);
            }
        }
    }
}

/*
 * Settings screen with four actions: changing the password, clearing the cache, opening
 * suggestions and logging out. The cache size label is filled on start and refreshed after each
 * clear. Logout does not happen at once. A tap shows an AlertFragment under the tag in TAG, and
 * the presenter's logout runs only when that fragment reports code 1 through
 * onFragmentInteraction.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.contract.SettingContract;
import com.jaldelix.app.kingagent.presenter.SettingPresenter;
import com.jaldelix.app.kingagent.utils.CacheUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.fragment.AlertFragment;
import com.jaldelix.library.base.BaseActivity;

public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View,AlertFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_update_password)
    TextView tvUpdatePassword;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_suggestions)
    TextView tvSuggestions;
    @BindView(R.id.tv_logout)
    TextView tvLogOut;
    /**
     * Fragment tag used both to find a previous confirmation dialog and to show the new one.
     */
    private static final String TAG = "dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Up navigation opens HomeActivity with a left-in/right-out animation and finishes this
        // screen instead of using the default back behaviour.
        toolbar.setNavigationOnClickListener(v -> {
            readyGo(HomeActivity.class);
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            finish();
        });
        toolbarText.setText(getString(R.string.s_setting));
        initView();
    }

    @Override
    public SettingContract.Presenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void initView() {
        // A failure while measuring the cache is only logged, and the size label keeps its
        // previous text.
        try {
            String size = CacheUtils.getTotalCacheSize(this);
            tvCacheSize.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_update_password, R.id.tv_cache, R.id.tv_suggestions, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.tv_cache:
                // The size is measured again after clearing rather than set to zero, so the label
                // shows whatever remains.
                CacheUtils.clearAllCache(this);
                ToastUtils.showToast(this, getString(R.string.s_del_cache));
                try {
                    String size = CacheUtils.getTotalCacheSize(this);
                    tvCacheSize.setText(size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_suggestions:

                readyGo(SuggestionActivity.class);
                break;
            case R.id.tv_logout:
                showDialog();
                break;
        }
    }



    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    void showDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing an existing dialog in the same transaction keeps at most one confirmation on
        // screen when the logout row is tapped repeatedly.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (null != prev) {
            ft.remove(prev);
        }
        // Adding the transaction to the back stack lets the back key dismiss the dialog by popping
        // it.
        ft.addToBackStack(null);
        AlertFragment
                .newInstance(getString(R.string.s_logout), getString(R.string.s_logout_sure))
                .show(ft, TAG);
    }

    @Override
    public void onFragmentInteraction(int code) {
        switch (code) {
            // Only code 1 triggers logout; any other code from the dialog is ignored.
            case 1:
                mPresenter.logout();
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Runs the base handling first, then also shows the message as a toast.
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }
}

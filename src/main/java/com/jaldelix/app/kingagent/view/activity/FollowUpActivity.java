/*
 * Shows one store's details and its follow-up history, and lets the user add a follow-up and phone
 * the store's contact. The "storeId" extra drives two presenter calls: queryFollowInfo, whose
 * result returns through showFollowInfo, and createFollow, which is answered by showSuccess or
 * showError. A new follow-up needs content, a date from the wheel picker and a type from the radio
 * group; tapping the type label shows or hides that group. Calling first goes through an
 * EasyPermissions check for CALL_PHONE, and a grant that arrives later is routed back to
 * callPhone.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.FollowBean;
import com.jaldelix.app.kingagent.bean.FollowContentBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.FollowUpContract;
import com.jaldelix.app.kingagent.presenter.FollowUpPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.FollowAdapter;
import com.jaldelix.library.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class FollowUpActivity extends BaseActivity<FollowUpContract.Presenter> implements FollowUpContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_store_name)
    TextView     tvStoreName;
    @BindView(R.id.tv_store_adress)
    TextView     tvStoreAdress;
    @BindView(R.id.tv_leader)
    TextView     tvLeader;
    @BindView(R.id.tv_leader_telphone)
    TextView     tvLeaderTelphone;
    @BindView(R.id.iv_call)
    ImageView    ivCall;
    @BindView(R.id.tv_send)
    TextView     tvSend;
    @BindView(R.id.toolbar_text)
    TextView     toolbarText;
    @BindView(R.id.et_input)
    EditText        etInput;
    @BindView(R.id.tv_follow_type)
    TextView     tvFollowType;
    @BindView(R.id.tv_follow_time)
    TextView     tvFollowTime;
    @BindView(R.id.rv_desc_list)
    RecyclerView rvDescList;
    /**
     * Replaced in onCreate by the "storeId" extra, which is null when the intent lacks it.
     */
    private String storeId = "";
    @BindView(R.id.rg_follow_type)
    RadioGroup   rgFollowType;
    /**
     * Built once in initView; tapping the time label only shows it.
     */
    private TimePickerView followTimePick;
    private FollowAdapter followAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbarText.setText(getString(R.string.s_store_follow));
        storeId = getIntent().getStringExtra("storeId");
        initView();
    }

    @Override
    public FollowUpContract.Presenter initPresenter() {
        return new FollowUpPresenter(this);
    }

    @Override
    public void initView() {
        rgFollowType.setOnCheckedChangeListener((group, checkedId) -> {
            // Clears the check drawable from every child before marking the new choice, so only
            // one button shows it; each child is cast to RadioButton, so the group must hold
            // nothing else.
            int count = group.getChildCount();
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    radioButton.setCompoundDrawables(null, null, null, null);
                }
            }

            // Copies the picked label into tvFollowType and collapses the group, so a pick also
            // closes the open list.
            RadioButton checkRadioButton = findViewById(checkedId);
            Drawable drawable = ContextCompat.getDrawable(FollowUpActivity.this, R.mipmap.choose);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkRadioButton.setCompoundDrawables(null, null, drawable, null);
            tvFollowType.setText(checkRadioButton.getText().toString());
            rgFollowType.setVisibility(View.GONE);
        });

        // A confirmed pick writes the date into tvFollowTime, which the send path later reads back
        // as the follow-up time.
        followTimePick = new TimePickerBuilder(this, (date, v) -> tvFollowTime.setText(getTime(date))).setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_confirm))
                .setTitleText(getString(R.string.s_begin_time))
                .setTitleColor(ContextCompat.getColor(this, R.color.font_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setCancelColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                //设置滚轮文字大小
                .setContentTextSize(20)
                .build();

        followAdapter = new FollowAdapter(R.layout.item_follow, null);
        rvDescList.setAdapter(followAdapter);
        rvDescList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // storeId must be set before this call, which onCreate ensures by reading the extra before
        // calling initView.
        mPresenter.queryFollowInfo(storeId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showFollowInfo(FollowBean content) {
        if (null != content) {
            tvStoreName.setText(content.getName());
            tvStoreAdress.setText(content.getAddr());
            tvLeader.setText(content.getDutyName());
            tvLeaderTelphone.setText(content.getTelphone());
            List<FollowContentBean> contentList = content.getDistributioncompanyfollow();
            // An empty or missing history leaves whatever the adapter already holds instead of
            // clearing it.
            if (null != contentList && contentList.size() > 0) {
                followAdapter.setNewData(contentList);
            }
        } else {
            ToastUtils.showToast(this, "数据查询失败");
        }
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showSuccess(String data) {
        // Only the result "1" is acknowledged; any other value shows nothing.
        if ("1".equals(data)) {
            ToastUtils.showToast(this, "保存成功");
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @OnClick({R.id.iv_call, R.id.tv_send, R.id.tv_follow_time, R.id.tv_follow_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_type:
                // Tapping the type label toggles the radio list; picking a type also hides it
                // through the group listener.
                if (rgFollowType.getVisibility() == View.GONE) {
                    rgFollowType.setVisibility(View.VISIBLE);
                } else {
                    rgFollowType.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_follow_time:
                followTimePick.show();
                break;
            case R.id.tv_send:
                String inputContent = etInput.getText().toString();
                // The checks run in the order content, time, type, and the first one missing shows
                // its prompt and stops the send through break.
                if (CommonUtils.isNullOrEmpty(inputContent)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_follow_content));
                    break;
                }
                String time = tvFollowTime.getText().toString();
                if (CommonUtils.isNullOrEmpty(time)) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_follow_time));
                    break;
                }
                // RadioGroup reports -1 when no button is checked, so a negative id means no type
                // was picked.
                if (rgFollowType.getCheckedRadioButtonId() < 0) {
                    ToastUtils.showToast(this, getString(R.string.s_enter_follow_type));
                    break;
                }
                RadioButton radioButton = findViewById(rgFollowType.getCheckedRadioButtonId());
                String type = radioButton.getText().toString();
                // Maps the label text to the type code passed to createFollow: visit 4, welcome 3,
                // call 2, called 1; a label that matches none is sent as its own text.
                if (getString(R.string.s_visit).equals(type)) {
                    type = "4";
                } else if (getString(R.string.s_welcome).equals(type)) {
                    type = "3";
                } else if (getString(R.string.s_call).equals(type)) {
                    type = "2";
                } else if (getString(R.string.s_called).equals(type)) {
                    type = "1";
                }
                // The field is cleared only once the follow-up is sent, so a refused send keeps
                // the typed text.
                etInput.setText("");
                mPresenter.createFollow(storeId, inputContent, time, type);
                break;
            case R.id.iv_call:

                // With the permission already held, the call is placed at once; otherwise the
                // request carries RequestCodeConstant.CALL_PHONE so that onPermissionsGranted can
                // resume the call.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RequestCodeConstant.CALL_PHONE, Manifest.permission.CALL_PHONE)
                            .setRationale("需要获取拨打电话权限")
                            .setPositiveButtonText("允许")
                            .setNegativeButtonText("拒绝")
                            .build());
                }

                break;
            default:
        }

    }


    private void callPhone() {
        // Dials whatever number is currently displayed, so it depends on showFollowInfo having
        // filled that field.
        String tel = tvLeaderTelphone.getText().toString();
        if (CommonUtils.isNullOrEmpty(tel)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            // ACTION_CALL places the call directly instead of opening the dialer, which is why
            // CALL_PHONE must be granted first.
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }
    }

    private String getTime(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        switch (requestCode) {
            // Resumes the call the user asked for before the permission prompt appeared.
            case RequestCodeConstant.CALL_PHONE:
                callPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        StringBuffer sb = new StringBuffer();
        // Builds a newline-separated list of the denied permission names for the settings prompt;
        // with a single permission, trimming leaves just its name.
        for (String perm : perms) {
            sb.append(perm + "\n");
        }
        // drop the trailing newline
        if (sb.length() > 0) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        switch (requestCode) {
            // Request code 1 and the call code both just report the refusal.
            case 1:
            case RequestCodeConstant.CALL_PHONE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            default:
        }

        // Once the user has chosen never to be asked again, only the system settings can grant the
        // permission, so a dialog offers to open them.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }
}

/*
 * Collects and submits a new store. initView prepares an options picker with four distribution
 * types that fill tvType, and the map button checks permissions and opens MapActivity for a result
 * whose extras set the coordinates, adCode and place text. submit validates the required fields,
 * maps the type text to a code "1" to "4" and passes an AddStoreBean to the presenter. On success
 * showSuccess keeps the returned HouseBean and shows a SuccessFragment dialog, whose callback
 * opens either the store collection list or SignActivity prefilled from that bean.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.HouseBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.AddStoreContract;
import com.jaldelix.app.kingagent.presenter.AddStorePresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.fragment.SuccessFragment;
import com.jaldelix.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 功能 新增门店
 */
public class AddStoreActivity extends BaseActivity<AddStoreContract.Presenter>
        implements AddStoreContract.View, SuccessFragment.OnFragmentInteractionListener,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_leader)
    EditText etLeader;
    @BindView(R.id.et_store_address)
    EditText etStoreAddress;
    @BindView(R.id.tv_choose_place)
    TextView tvChoosePlace;
    @BindView(R.id.iv_open_map)
    ImageView ivOpenMap;
    @BindView(R.id.tv_submit_btn)
    TextView tvSubmitBtn;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.et_people_num)
    EditText etPeopleNum;

    /**
     * Id of the created store, set in showSuccess and passed on to SignActivity.
     */
    private String storeId = "";
    /**
     * Picked map point and fallback point from MapActivity. submit sends latLng, or defalutLatLng
     * when latLng is empty.
     */
    private String latLng = "";
    private String defalutLatLng = "";
    /**
     * Area code from the map pick. submit refuses to send while it is empty, even if a place text
     * is shown.
     */
    private String adCode = "";
    private OptionsPickerView mTypePickerView;
    /**
     * Picker entries in the order added in initView. The picker callback indexes into it with
     * options1, so index 0 is the s_store entry.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Project of the created store, filled in showSuccess only when the result carries one;
     * otherwise these keep their previous values, initially empty.
     */
    private String mProjectId = "";
    private String mProjectName = "";
    /**
     * Full result of the insert, kept to prefill SignActivity.
     */
    private HouseBean mHouseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbarText.setText(getString(R.string.s_create_store));
        initView();
    }

    @Override
    public AddStoreContract.Presenter initPresenter() {
        return new AddStorePresenter(this);
    }

    @Override
    public void initView() {

        // The picker only writes the chosen text into tvType. submit later turns that text back
        // into a type code, so the list entries and the comparisons in submit must use the same
        // string resources.
        mTypePickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            String type = typeList.get(options1);
            tvType.setText(type);
        }).setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_sure))
                .setTitleText("分销类型")
                .setTitleColor(ContextCompat.getColor(this,R.color.font_gray))
                .setSubmitColor(ContextCompat.getColor(this,R.color.font_no_click))
                .setCancelColor(ContextCompat.getColor(this,R.color.font_no_click))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        typeList.add(getString(R.string.s_store));
        typeList.add(getString(R.string.s_ditui));
        typeList.add(getString(R.string.s_phone_sell));
        typeList.add(getString(R.string.s_other));

        // setPicker runs after the list is filled, so the picker shows all four entries.
        mTypePickerView.setPicker(typeList);
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showSuccess(HouseBean result) {
        // A null result is ignored and no dialog appears.
        if (result != null) {
            mHouseBean = result;
            storeId = result.getId();
            if(result.getProject() != null){
                mProjectId = result.getProject().getProjectId();
                mProjectName = result.getProject().getProjectName();
            }
            // showDialog runs only after the result fields are stored, so the dialog's callback
            // can use them.
            showDialog();
        }
    }

    @OnClick({R.id.tv_type, R.id.tv_choose_place, R.id.iv_open_map, R.id.tv_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                //点击关闭软体键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null && mInputMethodManager.isActive() ) {
                    mInputMethodManager.hideSoftInputFromWindow(tvType.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mTypePickerView.show();
                break;
            case R.id.tv_choose_place:openMap();break;
            case R.id.iv_open_map:openMap();break;
            case R.id.tv_submit_btn:submit();break;
            default:break;
        }
    }

    /**
     * 提交
     */
    private void submit() {

        // Company, leader, people count, phone and description are optional and sent as typed;
        // only store name, type, address, map place and adCode are checked.
        String companyName = etCompanyName.getText().toString();
        String desc = etDesc.getText().toString();
        String leader = etLeader.getText().toString();
        String peopleNum = etPeopleNum.getText().toString();
        String phone = etPhone.getText().toString();
        String storeAddress = etStoreAddress.getText().toString();
        String storeName = etStoreName.getText().toString();
        String type = tvType.getText().toString();
        String local = tvChoosePlace.getText().toString();
        // The checks run in order and stop at the first failure with its toast; nothing is sent
        // unless all of them pass.
        if (CommonUtils.isNullOrEmpty(storeName)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_store));
        } else if (CommonUtils.isNullOrEmpty(type)) {
            ToastUtils.showToast(this, getString(R.string.s_choose_store_type));
        } else if (CommonUtils.isNullOrEmpty(storeAddress)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_store_address));
        } else if (CommonUtils.isNullOrEmpty(local) || getString(R.string.s_please_choose).equals(local)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_map_choose));
        } else if (CommonUtils.isNullOrEmpty(adCode)) {
            ToastUtils.showToast(this, getString(R.string.s_enter_map_choose));
        } else {

            AddStoreBean bean = new AddStoreBean();
            bean.setAddr(storeAddress);
            bean.setCompanyName(companyName);
            bean.setDutyName(leader);
            bean.setName(storeName);
            bean.setRemarks(desc);
            bean.setTotalPeople(peopleNum);
            bean.setTelphone(phone);
            if (CommonUtils.isNullOrEmpty(latLng)) {
                bean.setLnglat(defalutLatLng);
            } else {
                bean.setLnglat(latLng);
            }
            bean.setAdCode(adCode);
            bean.setAddress(local);
            // Maps the picker text to a code: s_store gives "1", s_ditui "2", s_phone_sell "3" and
            // s_other "4", so choosing the third entry sends "3". A text matching none leaves the
            // store type unset.
            if (getString(R.string.s_store).equals(type)) {
                bean.setStoreType("1");
            } else if (getString(R.string.s_ditui).equals(type)) {
                bean.setStoreType("2");
            } else if (getString(R.string.s_phone_sell).equals(type)) {
                bean.setStoreType("3");
            } else if (getString(R.string.s_other).equals(type)) {
                bean.setStoreType("4");
            }
            mPresenter.insertStore(bean);
        }
    }

    /**
     * 打开地图
     */
    private void openMap() {
        // When both CAMERA and ACCESS_COARSE_LOCATION are held, MapActivity opens at once.
        // Otherwise location is requested under the MAP code, and onPermissionsGranted opens the
        // map if the user grants it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            readyGoForResult(MapActivity.class, RequestCodeConstant.MAP);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RequestCodeConstant.MAP, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setRationale("需要获取位置权限")
                            .setPositiveButtonText("允许")
                            .setNegativeButtonText("拒绝")
                            .build()
            );
        }
    }

    /**
     * 显示新增成功dialog
     */
    private void showDialog() {
        // Any earlier dialog with the 'successDialog' tag is removed in the same transaction, so a
        // repeated success shows a single dialog. addToBackStack lets back pop this transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("successDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        SuccessFragment successFragment = SuccessFragment.newInstance(getString(R.string.s_success_finish));
        successFragment.show(ft, "successDialog");
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onFragmentInteraction(int code) {
        // Code 0 opens StoreActivity with collect set to "1", code 1 opens SignActivity, and other
        // codes are ignored.
        switch (code) {
            case 0:
                //进入收藏列表
                Intent goCollect = new Intent(this, StoreActivity.class);
                goCollect.putExtra("collect", "1");
                startActivity(goCollect);
                break;
            case 1:
                //进入添加业务员
                Intent intent = new Intent(this, SignActivity.class);
                // storeId and the project values come from showSuccess; the bean fields are added
                // only when a result was stored.
                intent.putExtra("storeId", storeId);
                intent.putExtra("projectId", mProjectId);
                intent.putExtra("projectName",mProjectName);
                if(mHouseBean != null){
                    intent.putExtra("companyName",mHouseBean.getCompanyName());
                    intent.putExtra("telphone",mHouseBean.getTelphone());
                    intent.putExtra("dutyName",mHouseBean.getDutyName());
                    intent.putExtra("name",mHouseBean.getName());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 501 with RESULT_OK reads the map extras. An empty city clears the place text, so
        // submit rejects it. A cancelled pick is silent, and every other result of the pick shows
        // an error toast.
        if (RequestCodeConstant.MAP == requestCode && resultCode == RESULT_OK) {
            latLng = data.getStringExtra("mapPoint");
            defalutLatLng = data.getStringExtra("defalutMapPoint");
            adCode = data.getStringExtra("adCode");
            String city = data.getStringExtra("mapCity");

            if(CommonUtils.isNullOrEmpty(city)){
                tvChoosePlace.setText("");
            }else{
                tvChoosePlace.setText(city);
            }
        } else if(RequestCodeConstant.MAP == requestCode && resultCode == RESULT_CANCELED){
            // 取消选点时不提示
        } else if (RequestCodeConstant.MAP == requestCode) {
            ToastUtils.showToast(this, "选点出错啦");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions passes the result on to onPermissionsGranted or onPermissionsDenied of
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RequestCodeConstant.MAP:
                // Continues the map request from openMap once permission is granted; other request
                // codes are ignored.
                readyGoForResult(MapActivity.class, RequestCodeConstant.MAP);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permission names with newlines for the settings rationale; two names A
        // and B become "A\nB" once the trailing newline is cut.
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        // 去掉末尾的换行符
        sb.replace(sb.length() - 1, sb.length(), "");

        switch (requestCode) {
            case RequestCodeConstant.MAP:
                ToastUtils.showToast(this, "已拒绝位置权限");
                break;
        }

        // The settings dialog appears only when some permission was permanently denied, because
        // the system prompt is no longer shown for it.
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

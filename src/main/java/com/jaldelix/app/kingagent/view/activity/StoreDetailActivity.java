/*
 * Shows one store's details, fetched by the storeId passed in the launching intent, and lets the
 * user switch the read-only form into an edit mode and submit the changed fields back through the
 * presenter. onCreate binds the views and prepares the map. initView then builds the type picker
 * and the sign-list adapter and asks the presenter for the detail, and the presenter answers
 * through showStoreDetail, showUpdateSuccess, showCollect, showError and goLogin. The location
 * fields latLng and adCode are shared between the loaded detail, the map picker result in
 * onActivityResult and submit. Dialing the phone and opening the map picker need runtime
 * permissions, and onPermissionsGranted resumes each action once the user allows it.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.bean.StoreDetailBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.StoreDetailContract;
import com.jaldelix.app.kingagent.presenter.StoreDetailPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.SignProjectAdapter;
import com.jaldelix.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Serves as the View side of the store-detail contract and also receives the EasyPermissions
 * results for the phone and map requests.
 */
public class StoreDetailActivity extends BaseActivity<StoreDetailContract.Presenter> implements StoreDetailContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.mapView)
    TextureMapView mapView;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.tv_store_place)
    TextView tvStorePlace;
    @BindView(R.id.et_store_address)
    EditText etStoreAddress;
    @BindView(R.id.iv_open_map)
    ImageView ivOpenMap;
    @BindView(R.id.et_people_num)
    EditText etPeopleNum;
    @BindView(R.id.et_leader)
    EditText etLeader;
    @BindView(R.id.et_leader_mobile)
    EditText etLeaderMobile;
    @BindView(R.id.tv_sell_type)
    TextView tvSellType;
    @BindView(R.id.tv_sign)
    TextView tvSign;//签到
    @BindView(R.id.tv_clock)
    TextView tvClock;//打卡
    @BindView(R.id.et_write_man)
    EditText etWriteMan;
    @BindView(R.id.tv_store_code)
    TextView tvStoreCode;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;//取消
    @BindView(R.id.tv_finish)
    TextView tvFinish;//完成
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_sign_list)
    RecyclerView rvSignList;
    @BindView(R.id.tv_write_report)
    TextView tvWriteReport;
    @BindView(R.id.et_store_desc)
    EditText etStoreDesc;
    @BindView(R.id.layout_click)
    LinearLayout layoutClick;
    @BindView(R.id.layout_map)
    RelativeLayout layoutMap;
    @BindView(R.id.layout_desc)
    LinearLayout layoutDesc;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;

    private AMap mAMap;
    private OptionsPickerView mTypePickerView;
    private List<String> typeList;
    /**
     * Index into typeList of the chosen distribution type; submit turns it into the storeType code
     * by adding one.
     */
    private int position;
    /**
     * Marker options built once in initMap and reused by every addMarker call, which only changes
     * their position.
     */
    private MarkerOptions selectMarker;
    private SignProjectAdapter mAdapter;
    private List<ProjectBean> mList;
    /**
     * Store id from the launching intent; it is passed on to every child screen and to the collect
     * and update calls.
     */
    private String storeId;
    /**
     * Minimum index that the split "lng,lat" string must exceed, so at least two parts are
     * required before a marker is drawn.
     */
    private static int LENGH = 1;
    /**
     * Detail last shown by showStoreDetail; it stays null until a non-null detail arrives, and the
     * sign action refuses to start while it is null.
     */
    private StoreDetailBean mStoreDetailBean;
    /**
     * Coordinates as "lng,lat"; set from the loaded detail or replaced by a map pick, and required
     * by submit.
     */
    private String latLng = "";
    private String defalutLatLng = "";//初始点的位置
    /**
     * Area code that travels with latLng; it comes from the detail or the map pick and is required
     * by submit.
     */
    private String adCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);
        typeList = new ArrayList<>();
        toolbarText.setText(R.string.s_store_detail);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The map view must receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        initMap();
        initView();
    }

    private void initMap() {
        // The null guard means the map settings and marker options are set up only once, even if
        // initMap is called again.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            selectMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_place));

        }
    }

    private void addMarker(LatLng latLng) {
        // Each call adds another marker to the map, and markers added earlier stay in place.
        mAMap.addMarker(selectMarker.position(latLng));
        // Centers the camera on the point at zoom level 16.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public StoreDetailContract.Presenter initPresenter() {
        return new StoreDetailPresenter(this);
    }

    @Override
    public void initView() {
        // Not focusable, so in view mode a tap on the phone field dials the number instead of
        // opening the keyboard; getFocusable makes it editable again.
        etLeaderMobile.setFocusable(false);
        // This runs after ButterKnife.bind, so this listener replaces the one that @OnClick bound
        // for this view.
        etLeaderMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(StoreDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(StoreDetailActivity.this, RequestCodeConstant.CALL_PHONE, Manifest.permission.CALL_PHONE)
                            .setRationale("需要获取拨打电话权限")
                            .setPositiveButtonText("ok")
                            .setNegativeButtonText("cancel")
                            .build());
                }
            }
        });

        // 选项选择器
        mTypePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String type = typeList.get(options1);
            tvSellType.setText(type);
            // Remembered so that submit can send the type as position + 1.
            position = options1;
        })
                .setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_sure))
                .setTitleText("分销类型")
                .setTitleColor(ContextCompat.getColor(this, R.color.font_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setCancelColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The order of these four entries fixes the codes that submit sends: index 0 becomes "1",
        // up to index 3, which becomes "4".
        typeList.add(getString(R.string.s_store));
        typeList.add(getString(R.string.s_ditui));
        typeList.add(getString(R.string.s_phone_sell));
        typeList.add(getString(R.string.s_other));

        mTypePickerView.setPicker(typeList);

        // The adapter starts with no data and is filled when showStoreDetail delivers the project
        // list.
        mAdapter = new SignProjectAdapter(R.layout.item_sign_project, null);
        rvSignList.setAdapter(mAdapter);
        rvSignList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_cut_line));
        rvSignList.addItemDecoration(divider);

        // If the extra is missing, storeId is null and submit stops at its first check.
        storeId = getIntent().getStringExtra("storeId");
        mPresenter.queryStoreDetail(storeId);

    }

    /**
     * A single handler for all of the bound clickable views, dispatched by view id.
     */
    @OnClick({R.id.tv_clock, R.id.et_leader_mobile, R.id.iv_collect, R.id.tv_sell_type, R.id.tv_sign, R.id.tv_write_report, R.id.tv_cancel, R.id.tv_finish, R.id.tv_edit, R.id.tv_store_place, R.id.iv_open_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_leader_mobile://电话点击
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RequestCodeConstant.CALL_PHONE, Manifest.permission.CALL_PHONE)
                            .setRationale("需要获取拨打电话权限")
                            .setPositiveButtonText("ok")
                            .setNegativeButtonText("cancel")
                            .build());
                }
                break;
            case R.id.iv_collect:
                // The presenter reports the new collect state back through showCollect, which
                // swaps the icon.
                mPresenter.collect(storeId);
                break;
            case R.id.iv_open_map:
                // tvFinish becomes visible only in getFocusable, so the map picker opens only
                // while the form is in edit mode.
                if (tvFinish.getVisibility() == View.VISIBLE) {
                    openMap();
                }
                break;
            case R.id.tv_cancel:
                // Cancel discards unsaved edits by starting a fresh copy of this screen for the
                // same store and closing this one, which reloads the detail in view mode.
                Intent mIntent = new Intent(this, StoreDetailActivity.class);
                mIntent.putExtra("storeId", storeId);
                startActivity(mIntent);
                finish();
                break;
            case R.id.tv_clock://打卡
                Bundle bundle = new Bundle();
                bundle.putString("storeId", storeId);
                readyGo(ClockInActivity.class, bundle);
                break;
            case R.id.tv_edit:
                getFocusable();
                break;
            case R.id.tv_finish:
                //提交
                submit();
                break;
            case R.id.tv_sell_type://选择类型
                //控制键盘的显示状态，当input窗口打开时会影响布局的显示
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before showing the picker, so that an open keyboard does
                // not push the picker's layout around.
                if (null != mInputMethodManager && mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(tvSellType.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mTypePickerView.show();
                break;
            case R.id.tv_sign:
                // The sign form is filled from the detail, so there is nothing to sign until it has
                // loaded.
                if (null == mStoreDetailBean) {
                    ToastUtils.showToast(this, "出错啦,请稍后再试");
                    break;
                }
                // Carries the store's identity and contact fields into the sign screen so that it
                // opens already filled.
                Intent intent = new Intent(this, SignActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("companyName", mStoreDetailBean.getCompanyName());
                intent.putExtra("dutyName", mStoreDetailBean.getDutyName());
                intent.putExtra("telphone", mStoreDetailBean.getTelphone());
                intent.putExtra("name", mStoreDetailBean.getName());
                startActivity(intent);
                break;
            case R.id.tv_store_place:
                if (tvFinish.getVisibility() == View.VISIBLE) {
                    openMap();
                }
                break;
            case R.id.tv_write_report:
                Bundle bundleFollow = new Bundle();
                bundleFollow.putString("storeId", storeId);
                readyGo(NewFollowActivity.class, bundleFollow);
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String name = etCompanyName.getText().toString();
        String place = tvStorePlace.getText().toString();
        String address = etStoreAddress.getText().toString();
        String number = etPeopleNum.getText().toString();
        String leader = etLeader.getText().toString();
        String mobile = etLeaderMobile.getText().toString();

        String sellType = tvSellType.getText().toString();
        String desc = etStoreDesc.getText().toString();
        // The checks run in order and only the first failing one shows its toast; nothing is sent
        // unless every check passes.
        if (CommonUtils.isNullOrEmpty(storeId)) {
            ToastUtils.showToast(this, "出错啦,请稍后再试");
        } else if (CommonUtils.isNullOrEmpty(name)) {
            ToastUtils.showToast(this, "请填写公司名称");
        } else if (CommonUtils.isNullOrEmpty(sellType)) {
            ToastUtils.showToast(this, "请选择分销类型");
        } else if (CommonUtils.isNullOrEmpty(place)) {
            ToastUtils.showToast(this, "请重新打开地图选点");
        } else if (CommonUtils.isNullOrEmpty(address)) {
            ToastUtils.showToast(this, "请填写详细地址");
        } else if (CommonUtils.isNullOrEmpty(latLng)) {
            ToastUtils.showToast(this, "地图选点出错了，请重新选点");
        }else if (CommonUtils.isNullOrEmpty(adCode)) {
            ToastUtils.showToast(this, "地图选点出错了，请重新选点");
        } else {
            AddStoreBean bean = new AddStoreBean();
            bean.setId(storeId);
            bean.setCompanyName(name);
            // The place text is sent as address and the detailed address as addr, matching how
            // showStoreDetail fills these two fields.
            bean.setAddress(place);
            bean.setAddr(address);
            bean.setTelphone(mobile);
            bean.setLnglat(latLng);
            bean.setAdCode(adCode);

            bean.setTotalPeople(number);
            bean.setDutyName(leader);
            // For example, choosing the third entry gives position 2, which is sent as "3".
            bean.setStoreType((position + 1) + "");
            bean.setRemarks(desc);
            // On success the presenter calls showUpdateSuccess, which reloads this screen.
            mPresenter.updateStore(bean);
        }
    }

    /**
     * Switches the form into edit mode by making the fields editable, showing the finish and
     * cancel actions and hiding the map and the project list. Nothing in this class switches back;
     * cancel and a successful update restart the activity instead.
     */
    private void getFocusable() {
        ivOpenMap.setClickable(true);
        tvFinish.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        layoutClick.setVisibility(View.GONE);
        etCompanyName.setFocusableInTouchMode(true);
        etCompanyName.setCursorVisible(true);
        // Puts the cursor after the existing company name.
        etCompanyName.setSelection(etCompanyName.getText().toString().length());

        etPeopleNum.setFocusableInTouchMode(true);
        etPeopleNum.setCursorVisible(true);
        etLeader.setFocusableInTouchMode(true);
        etLeader.setCursorVisible(true);
        etLeaderMobile.setFocusableInTouchMode(true);
        etLeaderMobile.setCursorVisible(true);
        // Removes the dial listener so that tapping the phone field edits it in edit mode.
        etLeaderMobile.setOnClickListener(null);
        etStoreAddress.setCursorVisible(true);
        etStoreAddress.setFocusableInTouchMode(true);

        String typeDesc = tvSellType.getText().toString();
        tvSellType.setClickable(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.more_unfold_2);
        // setCompoundDrawables draws a drawable only with its bounds set, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSellType.setCompoundDrawables(null, null, drawable, null);
        tvSellType.setText(typeDesc);

        tvCancel.setVisibility(View.VISIBLE);
        // Shows the description block and hides the map and the sign list while editing.
        layoutDesc.setVisibility(View.VISIBLE);
        layoutMap.setVisibility(View.GONE);
        layoutList.setVisibility(View.GONE);

        // Changes the text color of the editable fields to mark them as editable.
        etCompanyName.setTextColor(ContextCompat.getColor(this, R.color.font_more));//公司名称
        etPeopleNum.setTextColor(ContextCompat.getColor(this, R.color.font_more));
        etLeader.setTextColor(ContextCompat.getColor(this, R.color.font_more));
        etLeaderMobile.setTextColor(ContextCompat.getColor(this, R.color.font_more));

        etStoreAddress.setTextColor(ContextCompat.getColor(this, R.color.font_more));
        tvSellType.setTextColor(ContextCompat.getColor(this, R.color.font_more));
        tvStorePlace.setTextColor(ContextCompat.getColor(this, R.color.font_more));
    }

    /**
     * 打开地图
     */
    private void openMap() {
        // When both permissions are already held the picker opens at once. Otherwise location is
        // requested under the MAP request code, and onPermissionsGranted opens the picker after
        // the grant.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            readyGoForResult(MapActivity.class, RequestCodeConstant.MAP);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RequestCodeConstant.MAP, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .setRationale("需要获取位置权限")
                    .setPositiveButtonText("允许")
                    .setNegativeButtonText("拒绝")
                    .build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful MAP result updates the location state; the picker sends the point, the
        // area code and the city as string extras.
        if (RequestCodeConstant.MAP == requestCode && RESULT_OK == resultCode) {
            latLng = data.getStringExtra("mapPoint");
            defalutLatLng = data.getStringExtra("defalutMapPoint");
            adCode = data.getStringExtra("adCode");
            String city = data.getStringExtra("mapCity");
            // A missing city clears the place field, which makes submit ask for a new map pick.
            if (CommonUtils.isNullOrEmpty(city)){
                tvStorePlace.setText("");
            }else {
                tvStorePlace.setText(city);
            }

        }else if (RESULT_CANCELED != resultCode){
            ToastUtils.showToast(this,"选点出错啦");
        }
    }

    @Override
    public void showStoreDetail(StoreDetailBean bean) {
        // A null detail is ignored, which leaves the form empty and mStoreDetailBean unset.
        if (null != bean) {
            mStoreDetailBean = bean;
            tvStoreName.setText(bean.getName());
            etCompanyName.setText(bean.getCompanyName());
            tvStorePlace.setText(bean.getAddress());
            etStoreAddress.setText(bean.getAddr());
            etPeopleNum.setText(bean.getTotalPeople());
            etLeader.setText(bean.getDutyName());
            etLeaderMobile.setText(bean.getTelphone());

            etWriteMan.setText(bean.getStoreCreator());
            tvStoreCode.setText(bean.getStoreCode());
            etStoreDesc.setText(bean.getRemarks());

            // Maps type codes "1" to "4" to their labels; any other code leaves the previous text
            // unchanged.
            if ("1".equals(bean.getStoreType())) {
                tvSellType.setText("分销");
            } else if ("2".equals(bean.getStoreType())) {
                tvSellType.setText("地推");
            } else if ("3".equals(bean.getStoreType())) {
                tvSellType.setText("电销");
            } else if ("4".equals(bean.getStoreType())) {
                tvSellType.setText("其他");
            }
            // Recovers the picker index from the shown label, so that an unedited type is sent
            // back with the same code.
            position = typeList.indexOf(tvSellType.getText().toString());

            // Sets only the collected icon; otherwise the icon keeps whatever the layout gave it.
            if ("1".equals(bean.getCollect())) {
                ivCollect.setImageResource(R.mipmap.collect);
            }

            latLng = bean.getLnglat();
            adCode = bean.getAdCode();

            mList = bean.getProjectList();
            mAdapter.setNewData(mList);

            // The coordinates are stored longitude first: "120.1,30.2" gives lng 120.1 and lat
            // 30.2, while LatLng takes latitude first.
            if (!CommonUtils.isNullOrEmpty(latLng)) {
                // stored as "lng,lat"
                String[] strings = latLng.split(",");
                if (strings.length > LENGH) {
                    double lat = Double.parseDouble(strings[1]);
                    double lng = Double.parseDouble(strings[0]);
                    addMarker(new LatLng(lat, lng));
                }
            }
        }
    }

    @Override
    public void showUpdateSuccess(String result) {
        // Only the result "1" counts as success, and it restarts this screen so it shows the saved
        // data; any other result does nothing here.
        if ("1".equals(result)) {
            ToastUtils.showToast(this, "编辑成功");
            Intent intent = new Intent(this, StoreDetailActivity.class);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showCollect(String result) {
        // "1" means collected; any other value shows the uncollected icon.
        if ("1".equals(result)) {
            ivCollect.setImageResource(R.mipmap.collect);
        } else {
            ivCollect.setImageResource(R.mipmap.collect_2);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    /**
     * Dials whatever the phone field currently holds. ACTION_CALL places the call directly, so it
     * is reached only after the CALL_PHONE check or grant.
     */
    private void callPhone() {
        String phone = etLeaderMobile.getText().toString();
        if (CommonUtils.isNullOrEmpty(phone)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);   //动作，直接拨打
            Uri data = Uri.parse("tel:" + phone);   //数据
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 注册权限获取的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 当权限被同意
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the action that triggered the request: dialing for CALL_PHONE, and the map
        // picker for MAP.
        switch (requestCode) {
            case RequestCodeConstant.CALL_PHONE:
                callPhone();
                break;
            case RequestCodeConstant.MAP:
                readyGoForResult(MapActivity.class, RequestCodeConstant.MAP);
                break;
            default:
                break;
        }
    }

    /**
     * 当权限被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        StringBuffer sb = new StringBuffer();
        // Joins the denied permission names with newlines for the settings prompt.
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        // Drops the trailing newline, so ["A", "B"] becomes "A\nB".
        sb.replace(sb.length() - 1, sb.length(), "");
        switch (requestCode) {
            case 1:
            case RequestCodeConstant.CALL_PHONE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            default:
                break;
        }

        // If any permission was denied permanently, the only way to grant it is through the system
        // settings, so a dialog offers to open them.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView has to receive each lifecycle call of the activity; these four overrides
        // forward resume, pause, saved state and destroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

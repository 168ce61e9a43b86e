/*
 * Runs the home screen: it shows the saved user name, an eight-icon feature grid, two daily
 * counters and a notice badge. Each onResume asks the presenter for the notice count and the order
 * numbers. The showOrderNum callback fills mCanClick with the feature codes the account may use,
 * and grid taps are ignored until that first reply arrives. Features that need location or the
 * camera go through EasyPermissions: a tap either runs the action at once or files a request whose
 * code makes onPermissionsGranted repeat the same action after a grant. Two back presses within
 * two seconds ask ActivityManager to finish all activities and then end the process.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.CountBean;
import com.jaldelix.app.kingagent.bean.IconBean;
import com.jaldelix.app.kingagent.bean.OrderNumBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.HomeContract;
import com.jaldelix.app.kingagent.presenter.HomePresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.SharedPreferencesUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.HomeIconAdapter;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.utils.ActivityManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class HomeActivity extends BaseActivity<HomeContract.Presenter> implements HomeContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Preferences named "loginStatus"; initView reads "userName" from it and showOrderNum writes
     * "jobType" to it.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private String userName;
    /**
     * Holds "longitude,latitude" as built by location(), or an empty string when no fix is known;
     * it is passed to StoreActivity as the "location" extra.
     */
    private String mLnglat;
    private LocationManager mLocationManager;
    /**
     * Feature codes from the latest non-null showOrderNum reply. While this is null, the grid
     * click listener returns without doing anything.
     */
    private List<String> mCanClick = null;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME = 2000;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_store_num)
    TextView tvStoreNum;
    @BindView(R.id.rv_home_grid)
    RecyclerView rvHomeGrid;

    /**
     * Job type from the latest order reply. It chooses the counter labels and is forwarded to
     * TodayActivity, and it is null before the first reply.
     */
    private String jobType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // The manager is fetched before initView so that location() has it when grid taps call it.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initView();
    }

    @Override
    public HomeContract.Presenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void initView() {

        mSharedPreferencesUtil = new SharedPreferencesUtil(this, "loginStatus");
        // The default passed here is the field itself, which is still null, so userName stays null
        // when no name is saved.
        userName = mSharedPreferencesUtil.getString("userName", userName);
        tvUserName.setText(userName);
        // The order of these entries fixes the grid positions that the click switch below maps to
        // feature codes. Reordering the list means updating the switch to match.
        List<IconBean> list = new ArrayList<>();
        list.add(new IconBean(R.mipmap.icon_1, getString(R.string.s_all_distribution)));
        list.add(new IconBean(R.mipmap.icon_2, getString(R.string.s_my_distribution)));
        list.add(new IconBean(R.mipmap.icon_3, getString(R.string.s_add_distribution)));
        list.add(new IconBean(R.mipmap.icon_4, getString(R.string.s_find_house_by_map)));
        list.add(new IconBean(R.mipmap.icon_5, getString(R.string.s_my_house)));
        list.add(new IconBean(R.mipmap.icon_6, getString(R.string.s_my_customer)));
        list.add(new IconBean(R.mipmap.icon_7, getString(R.string.s_scan_up)));
        list.add(new IconBean(R.mipmap.icon_8, getString(R.string.s_setting)));

        HomeIconAdapter iconAdapter = new HomeIconAdapter(R.layout.item_home_nine_grid, list);
        // Each position checks its own code in mCanClick; for example, position 3 needs "dtzd".
        // When the code is absent, the tap only shows a toast.
        iconAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mCanClick == null)
                return;
            switch (position) {
                case 0:
                    if (mCanClick.contains("jjmd")) {
                        // When the permission is already held, location() runs synchronously, so
                        // mLnglat is filled in before it is put into the intent.
                        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            location();
                            Intent intent = new Intent(this, StoreActivity.class);
                            intent.putExtra("location", mLnglat);
                            startActivity(intent);
                        } else {
                            // If the permission is granted, request code LOCATION_1 leads
                            // onPermissionsGranted to repeat this branch.
                            PermissionRequest request = new PermissionRequest.Builder(this, RequestCodeConstant.LOCATION_1, Manifest.permission.ACCESS_FINE_LOCATION)
                                    .setRationale("需要获取位置权限")
                                    .setPositiveButtonText("允许")
                                    .setNegativeButtonText("拒绝")
                                    .build();
                            EasyPermissions.requestPermissions(request);
                        }
                    } else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 1:
                    if (mCanClick.contains("gzmd")) {
                        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            location();
                            Intent intent = new Intent(this, StoreActivity.class);
                            // Opens the same screen as position 0 but adds "collect" = "1". Its
                            // own request code, LOCATION_2, keeps the two cases apart after a
                            // grant.
                            intent.putExtra("collect", "1");
                            intent.putExtra("location", mLnglat);
                            startActivity(intent);
                        } else {
                            PermissionRequest request = new PermissionRequest.Builder(this, RequestCodeConstant.LOCATION_2, Manifest.permission.ACCESS_FINE_LOCATION)
                                    .setRationale("需要获取位置权限")
                                    .setPositiveButtonText("允许")
                                    .setNegativeButtonText("拒绝")
                                    .build();
                            EasyPermissions.requestPermissions(request);
                        }

                    } else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 2:
                    if (mCanClick.contains("xzmd"))
                        startActivity(new Intent(HomeActivity.this, AddStoreActivity.class));
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 3:
                    if (mCanClick.contains("dtzd"))
                        openMap();
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 4:
                    if (mCanClick.contains("wdxm"))
                        startActivity(new Intent(HomeActivity.this, MyProjectActivity.class));
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 5:
                    if (mCanClick.contains("wdkh"))
                        startActivity(new Intent(HomeActivity.this, MyCustomerActivity.class));
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 6:
                    if (mCanClick.contains("smsk")) {
                        // Scanning needs the camera. QECODE serves as the request code both for
                        // this permission and for the scan result in onActivityResult.
                        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                            qrCode();
                        } else {
                            PermissionRequest request = new PermissionRequest.Builder(this, RequestCodeConstant.QECODE, Manifest.permission.CAMERA)
                                    .setRationale("需要获取相机权限")
                                    .setPositiveButtonText("允许")
                                    .setNegativeButtonText("拒绝")
                                    .build();
                            EasyPermissions.requestPermissions(request);
                        }
                    } else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 7:
                    if (mCanClick.contains("sz"))
                        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                case 8:
                    if (mCanClick.contains("yjbb"))
                        break;
                    else
                        ToastUtils.showToast(HomeActivity.this, "没有权限");
                    break;
                default:
                    break;
            }
        });
        rvHomeGrid.setAdapter(iconAdapter);
        // With a span count of 3, the eight icons fill rows of 3, 3 and 2.
        rvHomeGrid.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void qrCode() {
        Intent intent = new Intent(HomeActivity.this, QrCodeActivity.class);
        // The scan result comes back through onActivityResult under QECODE.
        startActivityForResult(intent, RequestCodeConstant.QECODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both queries run on every resume, so the badge, counters and feature codes refresh after
        // the user returns from another screen.
        mPresenter.queryNoticeNumber();
        mPresenter.queryOrderNum();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showOrderNum(OrderNumBean bean) {
        // On a null reply only a toast appears; mCanClick and jobType keep their earlier values.
        if (bean == null)
            ToastUtils.showToast(HomeActivity.this, "出错了,请稍后再试");
        else {
            mCanClick = bean.getEnames();
            jobType = bean.getJobType();
            // The job type is stored under "jobType" in the loginStatus preferences.
            mSharedPreferencesUtil.putString("jobType", jobType);
            String left;
            String right;
            String change;
            // Only job types "1", "2" and "7" set the counter text; any other value leaves both
            // counters unchanged. For example, with type "2" and a left value of 5, the left
            // counter shows a coloured 5 above its label.
            if ("1".equals(jobType)) {
                left = "<font color='#E84C00'>" + bean.getLeft() + "</font><br>今日报备";
                right = "<font color='#FFBA00'>" + bean.getRight() + "</font><br>今日上客";
                // The two-argument fromHtml exists from API 24 on, and SDK_INT > M means 24 or
                // higher. Older devices use the single-argument form.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    tvOrderNum.setText(Html.fromHtml(left, Html.FROM_HTML_MODE_LEGACY));
                    tvStoreNum.setText(Html.fromHtml(right, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvOrderNum.setText(Html.fromHtml(left));
                    tvStoreNum.setText(Html.fromHtml(right));
                }
            } else if ("2".equals(jobType)) {
                change = "</br><font color='#E84C00'>" + bean.getLeft() + "</font><br>今日预约";
                right = "</br><font color='#FFBA00'>" + bean.getRight() + "</font><br>今日上客";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    tvOrderNum.setText(Html.fromHtml(change, Html.FROM_HTML_MODE_LEGACY));
                    tvStoreNum.setText(Html.fromHtml(right, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvOrderNum.setText(Html.fromHtml(change));
                    tvStoreNum.setText(Html.fromHtml(right));
                }
            }else if("7".equals(jobType)){
                change = "</br><font color='#E84C00'>" + bean.getLeft() + "</font><br>今日客户";
                right = "</br><font color='#FFBA00'>" + bean.getRight() + "</font><br>全部客户";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    tvOrderNum.setText(Html.fromHtml(change, Html.FROM_HTML_MODE_LEGACY));
                    tvStoreNum.setText(Html.fromHtml(right, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvOrderNum.setText(Html.fromHtml(change));
                    tvStoreNum.setText(Html.fromHtml(right));
                }
            }
        }
    }

    @Override
    public void showNoticeNum(CountBean bean) {
        // The badge is hidden for a null reply or a count of exactly "0"; any other string, even
        // an empty one, shows it.
        if (bean == null)
            tvRed.setVisibility(View.GONE);
        else if ("0".equals(bean.getCount())) {
            tvRed.setVisibility(View.GONE);
        } else {
            tvRed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goLogin() {
        ToastUtils.showToast(this, getString(R.string.s_need_login));
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scan results that carry data are handled here. result_type 1 is only logged, and
        // result_type 2 logs and shows a failure toast.
        if (requestCode == RequestCodeConstant.QECODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    Logger.i("扫码成功不会返回");
                } else if (bundle.getInt("result_type") == 2) {
                    Logger.i("扫码失败");
                    ToastUtils.showToast(this, "扫描失败");
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void location() {
        Location location = null;
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingAccuracy(2);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setCostAllowed(false);

        // Passing true limits the choice to enabled providers; the result may be null or empty,
        // and the check below guards against that.
        String bestProvider = mLocationManager.getBestProvider(criteria, true);
        if (!CommonUtils.isNullOrEmpty(bestProvider)) {
            location = mLocationManager.getLastKnownLocation(bestProvider);
        }

        // Falls back to GPS, then network, then passive. Each step runs only when the provider is
        // enabled and the earlier steps found no fix.
        if (location == null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (location == null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location == null && mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        if (location != null) {
            // Longitude comes first; for example, longitude 116.4 and latitude 39.9 give
            // "116.4,39.9".
            mLnglat = location.getLongitude() + "," + location.getLatitude();
        } else
            mLnglat = "";
    }

    private void openMap() {
        // The map needs only coarse location. After a grant, request code MAP calls openMap again,
        // and this time the permission is found.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            readyGo(NavigationActivity.class);
        else {
            PermissionRequest request = new PermissionRequest.Builder(this, RequestCodeConstant.MAP, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .setRationale("需要获取位置权限")
                    .setPositiveButtonText("允许")
                    .setNegativeButtonText("拒绝")
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a first press at t=10000 shows the toast and records 10000. A second
            // press at 11500 falls within 2000 ms and exits, while one at 12500 shows the toast
            // again.
            if (System.currentTimeMillis() - mExitTime > TIME) {
                ToastUtils.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getAppInstance().finishAllActivity();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each case repeats the action of the tap that asked for the permission. The LOCATION
        // cases get a fresh fix first, so the intent carries an up-to-date mLnglat.
        switch (requestCode) {
            case RequestCodeConstant.LOCATION_1:
                location();
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("location", mLnglat);
                startActivity(intent);
                break;
            case RequestCodeConstant.LOCATION_2:
                location();
                Intent intentCollect = new Intent(this, StoreActivity.class);
                intentCollect.putExtra("collect", "1");
                intentCollect.putExtra("location", mLnglat);
                startActivity(intentCollect);
                break;
            case RequestCodeConstant.MAP:
                openMap();
                break;
            case RequestCodeConstant.QECODE:
                qrCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Builds a newline-separated list of the denied permissions with the last newline removed.
        // For example, one permission gives that name alone; the list feeds the settings dialog
        // text.
        StringBuffer sb = new StringBuffer();
        for (String perm : perms) {
            sb.append(perm).append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        switch (requestCode) {
            case RequestCodeConstant.LOCATION_1:
            case RequestCodeConstant.LOCATION_2:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            case RequestCodeConstant.MAP:
            case RequestCodeConstant.QECODE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            default:
                break;
        }

        // Once a permission can no longer be requested through the system prompt, this dialog
        // offers to open the app's settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }

    @OnClick({R.id.iv_notice, R.id.tv_order_num, R.id.tv_store_num})
    public void onViewClicked(View view) {
        // Both counters open TodayActivity with the current jobType. flag "0" marks the left
        // counter and "1" the right.
        switch (view.getId()) {
            case R.id.iv_notice:
                readyGo(NoticeActivity.class);
                break;
            case R.id.tv_order_num:
                Intent intent = new Intent(this, TodayActivity.class);
                intent.putExtra("jobType", jobType);
                intent.putExtra("flag", "0");
                startActivity(intent);
                break;
            case R.id.tv_store_num:
                Intent todayIntent = new Intent(this, TodayActivity.class);
                todayIntent.putExtra("jobType", jobType);
                todayIntent.putExtra("flag", "1");
                startActivity(todayIntent);
                break;
            default:
                break;
        }
    }
}

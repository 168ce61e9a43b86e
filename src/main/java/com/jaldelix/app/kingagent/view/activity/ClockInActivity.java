/*
 * Runs the store attendance clock-in screen. Tapping the clock button checks the fine-location
 * permission, then starts the AMap location client. Its listener builds a "longitude,latitude"
 * string, stops locating and asks the presenter to validate that position for the store. The
 * presenter answers through showViladateSuccess, which shows a dialog; when the dialog reports
 * code 1, clockIn sends the same stored position, and showClockSuccess reloads page one of today's
 * records. The record list is paged 20 rows at a time. mCurrent, isFirst and isLoadMore are shared
 * by the refresh listeners, showRecords and showError to decide whether a response replaces the
 * list or is appended to it.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ClockInBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.ClockInContract;
import com.jaldelix.app.kingagent.presenter.ClockInPresenter;
import com.jaldelix.app.kingagent.utils.DateTimeUtil;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.ClockAdapter;
import com.jaldelix.app.kingagent.view.fragment.CommonDialogFragment;
import com.jaldelix.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 门店考勤打卡
 */
public class ClockInActivity extends BaseActivity<ClockInContract.Presenter> implements ClockInContract.View,
        EasyPermissions.PermissionCallbacks, CommonDialogFragment.OnFragmentInteractionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_clock)
    TextView tvClock;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.rl_records)
    RecyclerView rlRecords;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    private ClockAdapter mClockAdapter;
    /**
     * Read from the "storeId" extra and passed to every presenter call; it stays null when the
     * intent has no extras.
     */
    private String mStoreId;
    /**
     * Page number kept as a decimal string; changePage and showError parse it, so it must always
     * hold an integer.
     */
    private String mCurrent = "1";
    /**
     * When true, the next showRecords replaces the adapter data instead of appending;
     * pull-to-refresh and a successful clock-in set it back to true.
     */
    private boolean isFirst = true;
    /**
     * Set only by the load-more listener and cleared by showRecords and showError, so showError
     * can tell a failed load-more from other errors.
     */
    private boolean isLoadMore;
    /**
     * Longitude first, then latitude, comma-separated; null until a fix succeeds, and reused by
     * onFragmentInteraction, so clockIn sends the position that was last validated.
     */
    private String mLnglat;
    /**
     * Dialog tag used to find and replace an earlier validation dialog.
     */
    private final String TAG = "clockDialog";
    /**
     * Kept so the records screen is opened with the same storeId extra.
     */
    private Bundle mExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        ButterKnife.bind(this);
        // Extras are read before initView because initView's first request already needs mStoreId.
        mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mStoreId = mExtras.getString("storeId");
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The location client has to exist before the clock button can be tapped, since
        // startLocation uses it without a null check.
        initLocation();
        initView();
    }

    @Override
    public ClockInContract.Presenter initPresenter() {
        return new ClockInPresenter(this);
    }

    @Override
    public void initView() {
        // 初始化Adapter
        mClockAdapter = new ClockAdapter(R.layout.item_clock_records, null);
        rlRecords.setAdapter(mClockAdapter);
        rlRecords.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        
        // 设置SmartRefreshLayout
        srlRefresh.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        // Pull-to-refresh goes back to page "1" and sets isFirst so showRecords replaces the list.
        srlRefresh.setOnRefreshListener(refreshlayout -> {
            mCurrent = "1";
            isFirst = true;
            onRefresh();
            // Arms a 15-second fallback that ends the spinner as failed if showRecords has not
            // finished it sooner.
            refreshlayout.finishRefresh(15000, false);//传入false表示刷新失败
        });
        // Load-more advances the page before requesting, e.g. "1" becomes "2", and marks
        // isLoadMore so a failure can undo the step.
        srlRefresh.setOnLoadMoreListener(refreshlayout -> {
            isLoadMore = true;
            changePage();
            onRefresh();
            refreshlayout.finishLoadMore(15000, false, false);//传入false表示加载失败
        });

        // 进行展示
        mPresenter.clockRecord(mStoreId, DateTimeUtil.getStringNow(), mCurrent, "20");
    }

    /**
     * Parses, adds one and stores the result back as a string; a non-numeric mCurrent would throw
     * NumberFormatException.
     */
    private void changePage() {
        int currentPage = Integer.parseInt(mCurrent);
        currentPage = currentPage + 1;
        mCurrent = "" + currentPage;
    }

    /**
     * This screen always queries today's date, whatever page is requested.
     */
    private void onRefresh() {
        mPresenter.clockRecord(mStoreId,DateTimeUtil.getStringNow(), mCurrent, "20");
    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showClockSuccess(ClockInBean bean) {
        // Clock type "2" and "1" choose different toasts and any other type shows none, but every
        // non-null result rebuilds the list from page 1.
        if(bean!=null) {
            if("2".equals(bean.getClockType())){
                ToastUtils.showToast(this,"外勤打卡成功");
            } else if("1".equals(bean.getClockType())){
                ToastUtils.showToast(this,"打卡成功");
            }
            isFirst = true;
            mCurrent = "1";
            onRefresh();
        }
    }

    @Override
    public void showViladateSuccess(ClockInBean bean) {
        if (bean==null) {
            ToastUtils.showToast(this,"");
        } else {
            CommonDialogFragment dialogFragment = null;
            // Type "2" builds the out-of-range dialog offering a field clock-in, type "1" the
            // in-range store dialog; any other type leaves dialogFragment null and nothing is
            // shown.
            if("2".equals(bean.getClockType())){
                dialogFragment = CommonDialogFragment.newInstance("当前不在打卡范围内", bean.getAddr(), "外勤打卡", "退出");
            } else if("1".equals(bean.getClockType())){
                dialogFragment = CommonDialogFragment.newInstance("已进入门店打卡范围", bean.getAddr(), "门店打卡", "退出");
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Removing an earlier dialog with the same tag in this transaction stops repeated
            // validations from stacking dialogs.
            Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            if(dialogFragment!=null) {
                dialogFragment.show(ft, TAG);
            }
        }
    }

    @Override
    public void showRecords(PageBean<ClockInBean> page) {
        // Cleared first so that an error arriving after this response is not treated as a failed
        // load-more.
        isLoadMore = false;
        // A null page clears the list when it answers page one; otherwise it is taken as the end
        // of the data.
        if(page==null) {
            if(isFirst) {
                mClockAdapter.setNewData(null);
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            List<ClockInBean> rows = page.getRows();
            // Non-empty rows replace the list on page one and then clear isFirst, so later pages
            // are appended.
            if (rows != null && rows.size()>=1) {
                if(isFirst) {
                    mClockAdapter.setNewData(rows);
                    mClockAdapter.loadMoreComplete();// 这步是加载更多和添加数据的重要流程
                    isFirst = false;
                    srlRefresh.finishRefresh();
                } else {
                    mClockAdapter.addData(rows);
                    mClockAdapter.loadMoreComplete();// 这步是加载更多和添加数据的重要流程
                    srlRefresh.finishLoadMore();
                }
            } else {
                // An empty page one also clears isFirst and empties the list, while an empty later
                // page ends load-more.
                if(isFirst) {
                   isFirst = false;
                   mClockAdapter.setNewData(null);
                   srlRefresh.finishRefresh();
                } else {
                   srlRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    @OnClick({R.id.tv_clock, R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_clock:
                // With the permission granted, locating starts at once; otherwise the request uses
                // RequestCodeConstant.LOCATION, and a grant reaches onPermissionsGranted, which
                // starts locating.
                if(EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation();
                } else {
                    //没有权限时弹出权限请求对话框
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(this, RequestCodeConstant.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                    .setRationale("需要获取位置权限")
                                    .setPositiveButtonText("允许")
                                    .setNegativeButtonText("拒绝")
                                    .build());
                }
                break;
            case R.id.tv_record:
                // Passes the same extras, so the records screen reads the same storeId.
                readyGo(ClockRecordsActivity.class, mExtras);
                break;
        }
    }

    //---------------------------------开始权限检测---------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限请求结果交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode){
            case RequestCodeConstant.LOCATION:
                startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permission names one per line and trims the final newline, so a single
        // permission gives just its name.
        StringBuffer sb= new StringBuffer();
        for (String str:perms){
            sb.append(str);
            sb.append("\n");
        }
        // 去掉末尾的换行符
        if (sb.length() > 0) {
            sb.replace(sb.length()-1, sb.length(), "");
        }
        switch (requestCode){
            case 0:
                ToastUtils.showToast(this,"已拒绝权限");
                break;
            case 1:
            case RequestCodeConstant.LOCATION:
                ToastUtils.showToast(this,"已拒绝权限");
                break;
            default:
                break;
        }

        // After a permanent denial the system no longer shows its prompt, so the user is offered
        // the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }
    //---------------------------------结束权限检测---------------------------------------

    @Override
    public void onFragmentInteraction(int code) {
        // Only code 1 sends clockIn, using mLnglat from the latest successful fix; other codes do
        // nothing.
        if(code==1){
            mPresenter.clockIn(mStoreId, mLnglat, "99");
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // For example, a failed request for page "3" puts mCurrent back to "2".
        if (isLoadMore && !isFirst) {
            // A failed load-more gives its page back, so the next one asks for it again.
            isLoadMore = false;
            mCurrent = String.valueOf(Integer.parseInt(mCurrent) - 1);
        }
        ToastUtils.showToast(this,msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initLocation.
        destroyLocation();//销毁定位
    }

    /**
     * 地理位置
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 初始化定位
     */
    private void initLocation(){

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        AMapLocationListener mLocationListener = location -> {
            // A fix counts as successful only with error code 0; it is then formatted as "lng,lat"
            // and sent for validation.
            if (null != location) {
                if (location.getErrorCode() == 0) {//定位成功
                    mLnglat = location.getLongitude()+","+location.getLatitude();
                    mPresenter.clockValidate(mStoreId, mLnglat, "99");
                } else {
                    ToastUtils.showToast(ClockInActivity.this,"定位失败");
                }
            } else {
                ToastUtils.showToast(ClockInActivity.this,"定位失败");
            }
            // Locating stops after the first callback, success or failure, so the continuous mode
            // set in getDefaultOption yields one validation per tap.
            stopLocation();
        };
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(getDefaultOption());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // High accuracy, GPS first, a 30-second network timeout and no cached fixes, so each tap
        // asks for a fresh position.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is static, so it is set on the class rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }
    /**
     * 开始定位
     */
    private void startLocation(){
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation(){
        // 停止定位
        mLocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation(){
        // The null check and the reset to null let this run more than once without calling
        // onDestroy twice.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}

/*
 * Shows a map centred on the device's position, lets the user pick a point by tapping the map or
 * by choosing a search tip, and opens that point in an installed external map app. Typing in the
 * search view requests input tips, and onGetInputtips fills the list. Tapping a tip runs a POI
 * search, and onPoiSearched passes the first POI to addMarker; a map tap calls addMarker directly.
 * addMarker stores the point in mStoreLnglat, moves the camera and starts a reverse-geocode, whose
 * reply fills the two address views. The navigation popup reads mStoreLnglat and tvAddress to
 * build a deep-link URI.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.utils.AppUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.CommonItemDecoration;
import com.jaldelix.app.kingagent.view.adapter.SearchKeyAdapter;
import com.jaldelix.app.kingagent.view.popup.CommonPopupWindow;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the map, location, POI, input-tip and geocode listener interfaces so that each SDK
 * reply comes back to this activity itself and can update its fields and views directly.
 */
public class NavigationActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMyLocationChangeListener, AMap.OnMapClickListener,
        PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener,
        GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_list)
    RecyclerView rlList;
    @BindView(R.id.sv_search)
    SearchView svSearch;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;
    @BindView(R.id.layout_show)
    RelativeLayout layoutShow;
    /**
     * Null until init() runs, and the guard there keeps the listener setup from running twice.
     */
    private AMap mAMap;
    private GeocodeSearch geocoderSearch;
    private MyLocationStyle myLocationStyle;
    /**
     * Both strings hold longitude first, then latitude: a fix at latitude 39.9 and longitude 116.4
     * gives "116.4,39.9".
     */
    private String defalutLnglat, selectLnglat;
    /**
     * Last device fix. The location button does nothing while this is still null.
     */
    private LatLng mLocation;
    /**
     * One options object is shared by every marker; addMarker overwrites its position each time,
     * so every marker gets the same icon.
     */
    private MarkerOptions selectMarker;
    private SearchKeyAdapter mAdapter;
    private CommonPopupWindow mPopupWindow;
    private CommonPopupWindow.Builder mBuilder;
    private PoiResult mPoiResult;
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private String mKeyWord = "";

    /**
     * Reset to 0 by every search, so only the first page of POI results is ever requested.
     */
    private int mCurrentPage = 0;
    private String mTypeCode = "";//分类编码
    private String mPoiID = "";
    // poiSearch搜索区域编码
    private String mCityCode = "";
    /**
     * The point most recently passed to addMarker. Both navigation buttons refuse to launch while
     * it is null.
     */
    private LatLng mStoreLnglat;

    /**
     * Filled by onRegeocodeSearched together with mAdCode.
     */
    private String mAddressName = "";
    private String mAdCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Must run before init(), which calls mapView.getMap().
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        initView();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The style, the UI settings, the listeners and geocoderSearch are built only on the first
        // call. setup() runs on every call and expects myLocationStyle and the map to exist
        // already.
        if (mAMap == null) {
            myLocationStyle = new MyLocationStyle();
            // Transparent fill and stroke hide the accuracy circle, so only the location icon is
            // drawn.
            myLocationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.transparent));
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_place));
            myLocationStyle.strokeColor(ContextCompat.getColor(this, R.color.transparent));
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            mAMap = mapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setMyLocationStyle(myLocationStyle);
            // 开启定位蓝点
            mAMap.setMyLocationEnabled(true);
            mAMap.setOnMapClickListener(this);
            // Each fix goes to onMyLocationChange, which recentres the map and reverse-geocodes
            // the fix.
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            // getAddress depends on this object. Calling it before init() would throw a
            // NullPointerException.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        setup();
    }

    /**
     * 设置一些amap的属性
     */
    private void setup() {
        // 显示定位点
        myLocationStyle.showMyLocation(true);
        // Built here so that addMarker can reuse the same options for every marker.
        selectMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter and talks to the SDK directly.
        return null;
    }

    @Override
    public void initView() {
        // Expanding the search view shows the input box at once. clearFocus then keeps it from
        // starting with input focus.
        svSearch.onActionViewExpanded();
        svSearch.clearFocus();
        svSearch.setOnSearchClickListener(v -> {
        });
        svSearch.setOnCloseListener(() -> false);
        // Submitting the query and changing the text send the same trimmed tip request, so each
        // keystroke sends a new asynchronous request. The list shows whichever reply arrives last.
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                String newText = s.trim();
                InputtipsQuery inputquery = new InputtipsQuery(newText, "");
                inputquery.setCityLimit(true);// 限制在当前城市
                Inputtips inputTips = new Inputtips(NavigationActivity.this, inputquery);
                inputTips.setInputtipsListener(NavigationActivity.this);
                inputTips.requestInputtipsAsyn();// 请求输入提示接口
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String keyword = newText.trim();
                InputtipsQuery inputquery = new InputtipsQuery(keyword, "");
                inputquery.setCityLimit(true);// 限制在当前城市
                Inputtips inputTips = new Inputtips(NavigationActivity.this, inputquery);
                inputTips.setInputtipsListener(NavigationActivity.this);
                inputTips.requestInputtipsAsyn();// 请求输入提示接口
                return false;
            }
        });

        // 初始化adapter
        mAdapter = new SearchKeyAdapter(R.layout.item_layout_place, new ArrayList<>());
        // A tapped tip supplies the keyword (its name), type code and region (its adcode) for the
        // POI search.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's items are the Tip list passed to replaceData in onGetInputtips.
            Tip tip = (Tip) adapter.getItem(position);
            mPoiID = tip.getPoiID();
            mKeyWord = tip.getName();
            // 在搜索关键字的查询条件下的城市名称查询
            mCityCode = tip.getAdcode();
            mTypeCode = tip.getTypeCode();
            // The list is hidden before searching, so the map is visible when the POI marker is
            // placed.
            rlList.setVisibility(View.GONE);
            doSearchQuery();
        });
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Every new keyword starts again from page 0.
        mCurrentPage = 0;
        mQuery = new PoiSearch.Query(mKeyWord, mTypeCode,
                mCityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查第一页

        // A new PoiSearch is made for each query. onPoiSearched compares the reply's query with
        // mQuery, so a reply to an earlier search is ignored.
        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 手动添加marker
     *
     * @param latLng
     */
    private void addMarker(LatLng latLng) {
        // This stored point is what the navigation buttons use; the address text comes later, from
        // the geocode reply.
        mStoreLnglat = latLng;
        selectMarker = selectMarker.position(latLng);
        // Markers are added, not replaced. Both callers clear the map first, so only one chosen
        // marker is shown at a time.
        mAMap.addMarker(selectMarker);
        selectLnglat = latLng.longitude + "," + latLng.latitude;
        // Zoom 16 is the same level used for device fixes and for the location button.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        // LatLonPoint takes latitude first, the same order as LatLng.
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        getAddress(latLonPoint);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // 逆转匹配模式
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // The search is asynchronous, and its result arrives in onRegeocodeSearched. The 200
        // passed in the query above is the search radius in metres.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 点击marker回调
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * 地图的点击事件
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Passing true keeps the device-location overlay while the earlier chosen marker is
        // removed.
        mAMap.clear(true);
        addMarker(latLng);
    }

    /**
     * 定位成功回调
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {
        // A null fix only shows a toast, and mLocation keeps its previous value.
        if (location != null) {
            Logger.i("定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            defalutLnglat = location.getLongitude() + "," + location.getLatitude();
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            mLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16.0f));
            // Device fixes also reverse-geocode. The address views show whichever reply, from a
            // fix or from a chosen point, arrived last.
            getAddress(latLonPoint);
        } else {
            ToastUtils.showToast(this, getString(R.string.s_loaction_fail));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mapView != null) {
            // Each lifecycle callback below forwards to the MapView, which the map SDK needs in
            // order to manage the map's life.
            mapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * POI搜索结果返回
     *
     * @param result
     * @param rcode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // A failed code, a null result or a null query each show the same "sorry" toast.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply whose query differs from mQuery is dropped without any toast.
                if (result.getQuery().equals(mQuery)) {// 是否是同一条
                    mPoiResult = result;
                    List<PoiItem> poiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    mPoiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有提示
                    // Only the first POI is used: the map is cleared and that POI goes through
                    // addMarker like a map tap.
                    if (poiItems != null && poiItems.size() > 0) {
                        mAMap.clear(true);
                        addMarker(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(),
                                poiItems.get(0).getLatLonPoint().getLongitude()));
                    } else {
                        ToastUtils.showToast(this, getString(R.string.s_sorry));
                    }
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.s_sorry));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.s_sorry));
        }
    }

    /**
     * POI查询条目结果返回
     *
     * @param poiItem
     * @param rcode
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    /**
     * 逆地理编码回调
     *
     * @param result 返回成功，列表为空或者为null的情况
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a successful code together with a non-null formatted address updates the views;
        // each other case shows a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Province, city and district are joined with no separator, so for example "A",
                // "B" and "C" give "ABC".
                mAddressName = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict();
                mAdCode = result.getRegeocodeAddress().getAdCode();
                // The district shown here is also the title passed to the external map apps.
                tvAddress.setText(result.getRegeocodeAddress().getDistrict());
                tvAddressDetail.setText(result.getRegeocodeAddress().getFormatAddress());
            } else {
                ToastUtils.showToast(this, "未查询到详细地址");
            }
        } else {
            ToastUtils.showToast(this, "查询详细地址失败");
        }
    }

    /**
     * 地理编码回调
     *
     * @param geocodeResult 根据地址查询地理码结果
     * @param code
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }

    /**
     * 输入提示回调
     * @param list
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // On any code other than AMapException.CODE_AMAP_SUCCESS the list stays as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The adapter and its layout manager are attached again on every successful reply.
            mAdapter.replaceData(list);
            rlList.setAdapter(mAdapter);
            rlList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The count check stops a second divider from being added on later replies.
            if (rlList.getItemDecorationCount() == 0) {
                rlList.addItemDecoration(new CommonItemDecoration(this, R.drawable.shape_recy));
            }
            rlList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_location, R.id.iv_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Recentres only after a first fix has arrived.
                if (mLocation != null) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16.0f));
                }
                break;
            case R.id.iv_navigation:
                // The popup and its button listeners are built on the first tap, then reused on
                // later taps.
                if (mPopupWindow == null) {
                    mPopupWindow = new CommonPopupWindow.Builder(this)
                            .setView(R.layout.popup_map)
                            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT
                                    , ViewGroup.LayoutParams.MATCH_PARENT)
                            .setViewOnclickListener((popupView, layoutResId) -> {
                                Button baiduMap = popupView.findViewById(R.id.btn_baidu);
                                Button amap = popupView.findViewById(R.id.btn_amap);
                                Button cancel = popupView.findViewById(R.id.btn_cancel);
                                LinearLayout outside = popupView.findViewById(R.id.layout_outside);
                                cancel.setOnClickListener(v -> {
                                    mPopupWindow.dismiss();
                                });
                                outside.setOnClickListener(v -> {
                                    mPopupWindow.dismiss();
                                });
                                baiduMap.setOnClickListener(v -> {
                                    // The popup closes before the checks, so it is closed even
                                    // when a toast explains why nothing opened.
                                    mPopupWindow.dismiss();
                                    if (AppUtils.isApplicationAvilible(this, "com.baidu.BaiduMap")) {
                                        if (mStoreLnglat == null) {
                                            ToastUtils.showToast(this, "请先选择门店位置");
                                        } else {
                                            // The location is given as latitude then longitude:
                                            // 39.9 and 116.4 give "location=39.9,116.4". The title
                                            // is the district text.
                                            String url = "baidumap://map/marker?location=" + mStoreLnglat.latitude
                                                    + "," + mStoreLnglat.longitude + "&title=" + tvAddress.getText();
                                            // An intent with only a data URI, so the system
                                            // resolves it by the URI scheme.
                                            Intent it = new Intent();
                                            it.setData(Uri.parse(url));
                                            startActivity(it);
                                        }
                                    } else {
                                        ToastUtils.showToast(this, "没有安装百度地图App");
                                    }
                                });
                                amap.setOnClickListener(v -> {
                                    mPopupWindow.dismiss();
                                    if (AppUtils.isApplicationAvilible(this, "com.autonavi.minimap")) {
                                        if (mStoreLnglat == null) {
                                            ToastUtils.showToast(this, "请先选择门店位置");
                                        } else {
                                            // This URI passes latitude and longitude as separate
                                            // parameters and uses the district text as the place
                                            // name.
                                            String url = "androidamap://viewMap?sourceApplication=kingAgent&poiname="
                                                    + tvAddress.getText() + "&lat="
                                                    + mStoreLnglat.latitude + "&lon="
                                                    + mStoreLnglat.longitude + "&dev=0";
                                            Intent it = new Intent();
                                            it.setAction("android.intent.action.VIEW");
                                            it.addCategory("android.intent.category.DEFAULT");
                                            it.setData(Uri.parse(url));
                                            startActivity(it);
                                        }
                                    } else {
                                        ToastUtils.showToast(this, "没有安装高德地图App");
                                    }
                                });
                            })
                            .create();
                }
                // Shown at the bottom edge, anchored to the window through tvAddress.
                mPopupWindow.showAtLocation(tvAddress, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


}

package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;

/**
 * Map picker for a store's place (request 501 of AddStoreActivity and StoreDetailActivity). A map
 * tap places the marker; the picked point, the current location, and the region code and place
 * name from the reverse geocode go back as the result.
 */
public class MapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    private AMap mAMap;
    private GeocodeSearch geocoderSearch;
    private MarkerOptions selectMarker;
    private LatLng mLocation;
    /**
     * "lng,lat" of the current location and of the tapped point.
     */
    private String defalutLnglat = "", selectLnglat = "";
    /**
     * From the reverse geocode of the last point; cleared before each lookup so a failed one
     * returns nothing stale.
     */
    private String mAdCode = "", mCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_choose_place);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The MapView has to receive onCreate before getMap() is called.
        mapView.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.transparent));
        myLocationStyle.strokeColor(ContextCompat.getColor(this, R.color.transparent));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_place));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(true);
        mAMap = mapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMyLocationChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        selectMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));
    }

    /**
     * 逆地理编码
     */
    private void getAddress(LatLng latLng) {
        mAdCode = "";
        mCity = "";
        // LatLonPoint takes latitude first.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            defalutLnglat = location.getLongitude() + "," + location.getLatitude();
            mLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // Until a point is tapped, the current location is the place to describe.
            if (CommonUtils.isNullOrEmpty(selectLnglat)) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16.0f));
                getAddress(mLocation);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.s_loaction_fail));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // clear(true) keeps the my-location dot and drops the previous marker.
        mAMap.clear(true);
        mAMap.addMarker(selectMarker.position(latLng));
        selectLnglat = latLng.longitude + "," + latLng.latitude;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        getAddress(latLng);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                mCity = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict();
                mAdCode = result.getRegeocodeAddress().getAdCode();
                tvAddress.setText(mCity);
                tvAddressDetail.setText(result.getRegeocodeAddress().getFormatAddress());
            } else {
                ToastUtils.showToast(this, "未查询到详细地址");
            }
        } else {
            ToastUtils.showToast(this, "查询详细地址失败");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }

    @OnClick({R.id.iv_location, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                if (mLocation != null) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16.0f));
                }
                break;
            case R.id.tv_sure:
                // The callers fall back to defalutMapPoint (AddStoreActivity) and require adCode.
                Intent intent = new Intent();
                intent.putExtra(ExtraKey.MAP_POINT, selectLnglat);
                intent.putExtra(ExtraKey.DEFALUT_MAP_POINT, defalutLnglat);
                intent.putExtra(ExtraKey.AD_CODE, mAdCode);
                intent.putExtra(ExtraKey.MAP_CITY, mCity);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}

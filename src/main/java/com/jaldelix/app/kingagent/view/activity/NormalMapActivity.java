/*
 * Places one marker on an AMap map view and shows an address text under it, both read from the
 * launching intent's extras. The coordinate string is parsed only when it is non-empty and splits
 * on commas into at least two parts; otherwise the map keeps its default view and no marker is
 * placed. Each activity lifecycle callback is forwarded to the matching MapView method, as the
 * AMap SDK requires.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;

/**
 * Shows one project's place: a marker at the "lng,lat" it is given, and its address.
 */
public class NormalMapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * A split lnglat needs more than this index to hold both parts.
     */
    private static int LENGH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_map);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_house_location);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Must run before initView, which reads the map through getMap; the saved bundle lets the
        // map restore its own state.
        mapView.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void initView() {
        String lnglat = getIntent().getStringExtra(ExtraKey.LNGLAT);
        String address = getIntent().getStringExtra(ExtraKey.ADDRESS);
        // A missing address extra is null, which the TextView shows as empty.
        tvAddress.setText(address);
        AMap aMap = mapView.getMap();
        if (!CommonUtils.isNullOrEmpty(lnglat)) {
            // stored as "lng,lat"
            String[] strings = lnglat.split(",");
            // Parts beyond the second are ignored, e.g. "1,2,3" still uses 1 and 2.
            if (strings.length > LENGH) {
                // Index 1 is latitude and index 0 is longitude, e.g. "121.47,31.23" gives
                // LatLng(31.23, 121.47); a part that is not a number makes parseDouble throw
                // NumberFormatException.
                LatLng latLng = new LatLng(Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
                aMap.addMarker(new MarkerOptions().position(latLng).title(address)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker)));
                // Zoom level 16 shows a close view around the marker; the camera moves only when a
                // marker was placed.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

/*
 * Lets the user pick a place on an AMap map. Each time the camera stops, onCameraChangeFinish
 * reverse-geocodes the map centre; map taps and the one-shot location fix only move the camera.
 * The answer replaces poiItems with a single entry, and tapping that entry posts it on EventBus
 * and closes the screen. searchPoint carries the centre from the request to its answer.
 */
package com.cynelia.gsp.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.PoiAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图选点：先定位到当前位置，移动或点击地图选择地点，点击地址后通过 EventBus 发送 PoiItem 并返回
 */
public class AmapActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private GeocodeSearch geocodeSearch;
    private LatLonPoint searchPoint;
    private List<PoiItem> poiItems = new ArrayList<>();
    private PoiAdapter poiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mapView = findViewById(R.id.map_view);
        // MapView must receive the activity's lifecycle calls, here and in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        // A tap only recentres the map; no address is requested here.
        aMap.setOnMapClickListener(latLng -> aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng)));

        RecyclerView rcvPoi = findViewById(R.id.rcv_poi);
        rcvPoi.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new PoiAdapter(poiItems);
        poiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The posted item is the one at the tapped position in poiItems, which never holds
            // more than one entry.
            EventBus.getDefault().post(poiItems.get(position));
            finish();
        });
        rcvPoi.setAdapter(poiAdapter);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        location();
    }

    private void location() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix only, so the map recentres on the user once and later moves are left to the
        // user.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code other than 0 leaves the camera where the map opened; changeLatLng keeps
        // the current zoom.
        if (aMapLocation.getErrorCode() == 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // 地图停止移动后，对中心点逆地理编码得到地址
        searchPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        // The query searches within 200 metres of the point using AMap coordinates, and the answer
        // arrives later in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(searchPoint, 200f, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed or empty answer keeps the previous list.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String address = result.getRegeocodeAddress().getFormatAddress();
        poiItems.clear();
        // The address serves as both title and snippet; the point is whatever searchPoint holds
        // when the answer arrives, which is the latest camera centre.
        poiItems.add(new PoiItem("", searchPoint, address, address));
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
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
        // Releases the location client, then the map view.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mapView.onDestroy();
    }
}

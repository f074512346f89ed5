/*
 * Shows one monitored item on an AMap map. onCreate reads the id extra and requests the item's
 * detail; the first valid response builds the map view, centers it on the monitored point and
 * draws the item's electronic fences. Because the map view exists only after data arrives, every
 * lifecycle forward checks it for null. The base activity's loading indicator is shown before the
 * request and closed on error or completion.
 */
package com.cynelia.gsp.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.MonitorDetailData;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.MonitorApi;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.utils.ToastUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class MonitoringDetailActivity extends BaseActivity {

    private String id;
    private MapView mapView;
    private LinearLayout layout;
    /**
     * Kept from onCreate so the map view, built later in setUpMap, still receives it; it can be
     * null on a first launch.
     */
    private Bundle savedInstanceState;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_detail_layout);
        id = getIntent().getStringExtra("id");
        layout = findViewById(R.id.layout);
        this.savedInstanceState = savedInstanceState;
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getDetailDatas();
    }

    /**
     * Centers the camera on the monitored point at zoom 15. The view and map are created only on
     * the first call; a later call would reuse them and draw its shapes on top of the earlier
     * ones.
     */
    private void setUpMap(MonitorDetailData.DataBean dataBean) {
        AMapOptions aMapOptions = new AMapOptions().camera(CameraPosition
                .fromLatLngZoom(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()), 15f));
        if (mapView == null) {
            mapView = new MapView(this, aMapOptions);
            mapView.onCreate(savedInstanceState);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(mapView, params);
            aMap = mapView.getMap();
        }

        List<LatLng> latlngs = new ArrayList<>();

        // Each inner list is one fence. Its points form one polygon with stroke width 2 and the
        // same color for stroke and fill, and they are also collected into latlngs.
        for (List<MonitorDetailData.DataBean.ElectronicFenceListBean> fences : dataBean.getElectronicFenceList()) {
            List<LatLng> fencePoints = new ArrayList<>();
            for (MonitorDetailData.DataBean.ElectronicFenceListBean fence : fences) {
                fencePoints.add(new LatLng(fence.getLatitude(), fence.getLongitude()));
            }
            latlngs.addAll(fencePoints);
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(fencePoints);
            //设置多边形的边框颜色
            polygonOptions.strokeWidth(2)
                    .strokeColor(Color.parseColor("#ff0099DD"))
                    .fillColor(Color.parseColor("#ff0099DD"));
            aMap.addPolygon(polygonOptions);
        }
        // The monitored point is appended last, and addMarker relies on that order. With fences of
        // 4 and 3 points, latlngs holds 8 entries and only index 7 gets a visible marker.
        latlngs.add(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()));
        addMarker(false, latlngs);
    }

    /**
     * The staticVibrations argument is overwritten on every pass, so visibility depends only on
     * the index. The cast below is valid because the list was created as an ArrayList.
     */
    private void addMarker(boolean staticVibrations, List<LatLng> latLngs) {
        List<MarkerOptions> markerOptions = new ArrayList<>();
        int len = latLngs.size();
        for (int i = 0; i < len; i++) {
            MarkerOptions option = new MarkerOptions();
            // only the last point (the monitored location) is shown
            staticVibrations = i == (len -1);
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.monitor_location_icon)));
            option.position(latLngs.get(i));
            option.visible(staticVibrations);
            option.draggable(false);
            markerOptions.add(option);
        }
        aMap.addMarkers((ArrayList<MarkerOptions>) markerOptions, true);
    }

    private void getDetailDatas() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        // Without a Retrofit instance, no request is made, no loading indicator is shown, and the
        // screen stays empty.
        if (retrofit == null) {
            return;
        }
        loading.show();
        retrofit.create(MonitorApi.class)
                .getMonitorDetailDatas(id)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<MonitorDetailData.DataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MonitorDetailData.DataBean dataBean) {
                        // A null bean or a null fence list shows a data-error toast instead of
                        // drawing; closing the loading indicator is left to onComplete.
                        if (null != dataBean && dataBean.getElectronicFenceList() != null) {
                            setUpMap(dataBean);
                        } else {
                            ToastUtil.showLong(MonitoringDetailActivity.this,"数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.close();
                        ToastUtil.showLong(MonitoringDetailActivity.this, ((ApiException) e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle forward is skipped until setUpMap has built the map view.
        if (mapView != null) {
            mapView.onDestroy();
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
}

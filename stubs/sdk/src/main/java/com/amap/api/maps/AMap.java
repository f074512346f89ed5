// Stand-in for the AMap SDK class AMap (the map of a MapView; the real one draws with native code): keeps what the app
// puts on it (markers, polylines, polygons), the camera (moved by CameraUpdates, held within the zoom range and the
// status limits), the map type, UiSettings and listeners. Camera moves are reported to the camera listener on the main
// looper; taps on the view go to the marker under them (else the map click listener); a marker's info window is the
// adapter's view, placed in the MapView above the marker. Nothing is drawn.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final CameraPosition DEFAULT_CAMERA = CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<MapMarker> markers = new ArrayList<MapMarker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final List<Polygon> polygons = new ArrayList<Polygon>();
    private CameraPosition camera;
    private float minZoomLevel = 3f;
    private float maxZoomLevel = 20f;
    private LatLngBounds mapStatusLimits;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean destroyed;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MapMarker infoWindowMarker;
    private View infoWindowView;

    AMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = clamp(camera == null ? DEFAULT_CAMERA : camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = clamp(update.apply(camera, view.getWidth(), view.getHeight()));
        placeInfoWindow();
        final CameraPosition moved = camera;
        if (destroyed) {
            return;
        }
        // This stub calls onCameraChange and onCameraChangeFinish once each per move, posted to
        // the main looper. The real SDK calls onCameraChange repeatedly while a gesture or
        // animation moves the camera, and onCameraChangeFinish when it stops.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoomLevel = zoom;
        camera = clamp(camera);
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(float zoom) {
        minZoomLevel = zoom;
        camera = clamp(camera);
    }

    public LatLngBounds getMapStatusLimits() {
        return mapStatusLimits;
    }

    public void setMapStatusLimits(LatLngBounds limits) {
        mapStatusLimits = limits;
        camera = clamp(camera);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        return marker;
    }

    /** Adds the markers; with moveToCenter the camera moves to show them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        if (moveToCenter && !options.isEmpty()) {
            moveCamera(showAll(options));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /** The markers on the map (added and not removed), in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added and not removed, whether or not it lies in the current view.
        // The real SDK returns only the markers within the visible screen area.
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        hideInfoWindow();
        for (MapMarker marker : markers) {
            marker.clearFromMap();
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    void destroy() {
        clear();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** A tap on the map view at (x, y): the topmost visible marker whose icon is there is clicked, else the map. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            MapMarker marker = markers.get(i);
            MarkerOptions options = marker.getOptions();
            if (!marker.isVisible() || options.getIcon() == null || options.getPosition() == null) {
                continue;
            }
            Point at = projection.toScreenLocation(options.getPosition());
            int width = options.getIcon().getWidth();
            int height = options.getIcon().getHeight();
            float left = at.x - options.getAnchorU() * width;
            float top = at.y - options.getAnchorV() * height;
            if (left <= x && x < left + width && top <= y && y < top + height) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    private CameraUpdate showAll(ArrayList<MarkerOptions> options) {
        double south = 90, north = -90, west = 180, east = -180;
        for (MarkerOptions option : options) {
            LatLng p = option.getPosition();
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        final double s = south, n = north, w = west, e = east;
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                double unit = Projection.worldSize(0f);
                double left = Projection.worldX(w, unit), right = Projection.worldX(e, unit);
                double top = Projection.worldY(n, unit), bottom = Projection.worldY(s, unit);
                LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2, unit), Projection.longitude((left + right) / 2, unit));
                float zoom = current.zoom;
                if (viewWidth > 0 && viewHeight > 0) {
                    zoom = maxZoomLevel;
                    if (right > left || bottom > top) {
                        double fit = Math.min(right > left ? viewWidth / (right - left) : Double.MAX_VALUE,
                                bottom > top ? viewHeight / (bottom - top) : Double.MAX_VALUE);
                        zoom = (float) Math.min(maxZoomLevel, Math.log(fit) / Math.log(2));
                    }
                }
                return new CameraPosition(centre, zoom, current.tilt, current.bearing);
            }
        };
    }

    private CameraPosition clamp(CameraPosition position) {
        LatLng target = position.target;
        if (mapStatusLimits != null) {
            target = new LatLng(
                    Math.max(mapStatusLimits.southwest.latitude, Math.min(mapStatusLimits.northeast.latitude, target.latitude)),
                    Math.max(mapStatusLimits.southwest.longitude, Math.min(mapStatusLimits.northeast.longitude, target.longitude)));
        }
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, position.zoom));
        return new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    private boolean showInfoWindow(final MapMarker marker) {
        hideInfoWindow();
        if (infoWindowAdapter == null) {
            return false;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return false;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindowMarker = marker;
        infoWindowView = window;
        placeInfoWindow();
        return true;
    }

    private void hideInfoWindow() {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
            infoWindowMarker.windowClosedByMap();
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    /** Puts the info window's bottom centre on the top centre of its marker's icon. */
    private void placeInfoWindow() {
        if (infoWindowView == null) {
            return;
        }
        MarkerOptions options = infoWindowMarker.getOptions();
        Point at = getProjection().toScreenLocation(options.getPosition());
        infoWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int iconHeight = options.getIcon() == null ? 0 : options.getIcon().getHeight();
        infoWindowView.setTranslationX(at.x - infoWindowView.getMeasuredWidth() / 2f);
        infoWindowView.setTranslationY(at.y - options.getAnchorV() * iconHeight - infoWindowView.getMeasuredHeight());
    }

    /** A marker of this map. */
    final class MapMarker extends Marker {
        MapMarker(MarkerOptions options) {
            super(options);
        }

        @Override
        protected boolean onShowInfoWindow() {
            return AMap.this.showInfoWindow(this);
        }

        @Override
        protected void onHideInfoWindow() {
            if (infoWindowMarker == this) {
                AMap.this.hideInfoWindow();
            }
        }

        @Override
        protected void onRemove() {
            markers.remove(this);
        }

        void windowClosedByMap() {
            infoWindowClosed();
        }

        void clearFromMap() {
            detach();
        }
    }
}

// Stand-in for AMap 3D map SDK's AMap (com.amap.api:3dmap needs native code that Robolectric cannot load): draws nothing, keeps markers and camera.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of a TextureMapView. Nothing is rendered: it records the markers added and
 * the camera, and reports each camera move to the camera-change listener on the main thread, as
 * the real map does once a move has been drawn.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Where AMap opens before any camera move (Tian'anmen, zoom 10). */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    private final View mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private int myLocationType;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean mapCustomEnable;
    private String customMapStylePath;

    AMap(View mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        final CameraPosition moved = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null) {
                    l.onCameraChange(moved);
                    l.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(camera, mapView);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Marker.OnRemoveListener() {
            @Override
            public void onRemove(Marker removed) {
                markers.remove(removed);
            }
        });
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}

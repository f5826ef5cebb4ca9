// Stand-in for AMap 3D map SDK's Projection (native SDK not loadable under Robolectric): Web Mercator around the camera.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Converts between screen pixels of the map view and coordinates, with 256-pixel tiles and the
 * camera target at the view's centre (tilt and bearing are not applied).
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, View view) {
        this.camera = camera;
        this.width = view == null ? 0 : view.getWidth();
        this.height = view == null ? 0 : view.getHeight();
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double cx = lngToX(camera.target.longitude, world);
        double cy = latToY(camera.target.latitude, world);
        double x = cx + (point.x - width / 2.0);
        double y = cy + (point.y - height / 2.0);
        double lng = x / world * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize();
        double cx = lngToX(camera.target.longitude, world);
        double cy = latToY(camera.target.latitude, world);
        int x = (int) Math.round(lngToX(latLng.longitude, world) - cx + width / 2.0);
        int y = (int) Math.round(latToY(latLng.latitude, world) - cy + height / 2.0);
        return new Point(x, y);
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, camera.zoom);
    }

    private static double lngToX(double lng, double world) {
        return (lng + 180.0) / 360.0 * world;
    }

    private static double latToY(double lat, double world) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }
}

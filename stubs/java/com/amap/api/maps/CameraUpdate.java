// Stand-in for AMap 3D map SDK's CameraUpdate (native SDK not loadable under Robolectric): the camera position to move to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    /** Zoom is held within the map's 3..20; a missing target keeps the current one. */
    CameraPosition applyTo(CameraPosition current) {
        float zoom = Math.max(3, Math.min(20, position.zoom));
        return new CameraPosition(position.target != null ? position.target : current.target, zoom, position.tilt, position.bearing);
    }
}

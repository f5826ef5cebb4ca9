// Stand-in for AMap location SDK's AMapLocationListener (native SDK not loadable under Robolectric).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api:location needs native code that Robolectric cannot load).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Has no positioning engine of its own. startLocation() asks Android's LocationManager for its
 * last known fix (gps, then network, then passive) and, when there is one, reports it once on the
 * main thread; a refused permission is reported as error 12, as AMap does. With no fix at all it
 * reports nothing.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation location = locate();
                if (location == null) {
                    return;
                }
                if (option.isOnceLocation()) {
                    started = false;
                }
                AMapLocationListener l = listener;
                if (l != null) {
                    l.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return new AMapLocation(fix);
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("缺少定位权限");
            return failed;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}

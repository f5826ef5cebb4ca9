package com.brameza.lib_amap;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot positioning: activate() asks AMap for a single fix and answers the listener once, with
 * the location or with an error.
 */
public class AmapUtils implements AMapLocationListener {

    public interface OnLocationChangedListener {
        void onLocationSuccess(Location location);

        void onLoactionError();
    }

    private static AmapUtils instance;

    private final Context mContext;
    private AMapLocationClient mLocationClient;
    private OnLocationChangedListener mListener;

    private AmapUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AmapUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AmapUtils(context);
        }
        return instance;
    }

    /**
     * Starts a single location request; a request still running is replaced, and only the newest
     * listener is answered.
     */
    public void activate(OnLocationChangedListener listener) {
        deactivate();
        mListener = listener;
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /** Stops the request without answering the listener. */
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        OnLocationChangedListener listener = mListener;
        deactivate();
        if (listener == null) {
            return;
        }
        if (location != null && location.getErrorCode() == 0) {
            listener.onLocationSuccess(location);
        } else {
            listener.onLoactionError();
        }
    }
}

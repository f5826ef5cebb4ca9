/*
 * Builds the nearby-business network requests. Each call creates the ApiService proxy from the
 * shared Retrofit instance and returns its Observable for the caller to subscribe to.
 */
package com.app.synjones.mvp.busines.nearby;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.BusinessMarkerEntity;

import io.reactivex.Observable;

public class BusinesModel extends BaseModel implements BusinesContract.IModel {
    /**
     * Any value equal to 0, including -0.0, is sent as an empty string. Other values use Java's
     * double-to-string form, so 113.5 becomes "113.5" and 0.0001 becomes "1.0E-4".
     */
    @Override
    public Observable<BaseEntity<BusinesEntity>> fetchBusinesList(double longitude, double latitude, int page, int size) {
        // a coordinate of 0 is sent as an empty string
        return ApiClient.getRetrofit().create(ApiService.class).fetchNearByBusinesList((longitude == 0) ? "" : longitude + "", (latitude == 0) ? "" : latitude + "", page, size);
    }

    /**
     * Unlike the list request, all six doubles go to the service unconverted.
     */
    @Override
    public Observable<BaseEntity<BusinessMarkerEntity>> fetchMarketPointList(double minLng, double minLat, double maxLng, double maxLat, double pointLng, double pointLat) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchBusinessMarketPointList(minLng, minLat, maxLng, maxLat, pointLng, pointLat);
    }
}

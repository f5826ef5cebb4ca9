/*
 * Builds the two nearby-channel requests through the shared Retrofit client. Each call creates a
 * service proxy and returns the unsubscribed observable to the presenter.
 */
package com.app.synjones.mvp.channel.nearby;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.ChannelMarkerEntity;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;
import com.example.lib_tencentvideo.entity.ChannelListEntity;

import io.reactivex.Observable;

public class ChannelModel extends BaseModel implements ChannelContract.IModel {
    /**
     * Lat and lng become strings by concatenation, so 30.25 goes out as "30.25", while 0.0, and
     * also -0.0 because it equals 0, goes out as "".
     */
    @Override
    public Observable<BaseEntity<ChannelListEntity>> fetchChannelList(int page, int size, double lat, double lng) {
        // a zero coordinate is sent as an empty value
        return ApiClient.getRetrofit()
                .create(ApiVideoService.class)
                .fetchChannelList(page, size, lat == 0 ? "" : lat + "", lng == 0 ? "" : lng + "");
    }

    /**
     * Unlike the list call, the six map values go to the service as raw doubles with no zero
     * check.
     */
    @Override
    public Observable<BaseEntity<ChannelMarkerEntity>> fetchMarketPointList(double lat, double lng, double zoom, double maxLat, double maxLng, double limit) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchChannelMarketPointList(lat, lng, zoom, maxLat, maxLng, limit);
    }


}

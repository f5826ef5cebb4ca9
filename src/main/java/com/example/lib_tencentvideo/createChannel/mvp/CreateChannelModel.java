/*
 * Sends the create-channel request by building a Retrofit proxy for ApiVideoService from the
 * shared client and passing all twelve arguments through unchanged, in the same order. No
 * threading or response handling happens here; the returned Observable is left for the presenter
 * to schedule and subscribe to.
 */
package com.example.lib_tencentvideo.createChannel.mvp;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;

import io.reactivex.Observable;

public class CreateChannelModel extends BaseModel implements CreateChannelContract.IModel {

    @Override
    public Observable<BaseEntity> createChannel(String title, String intro, String coverUrl, String category,
                                                String tags, String extra, double latitude, double longitude,
                                                String address, int visibility, String remark, int level) {
        // A new service proxy is created on each call rather than being kept in a field.
        return ApiClient.getRetrofit().create(ApiVideoService.class)
                .createChannel(title, intro, coverUrl, category, tags, extra, latitude,
                        longitude, address, visibility, remark, level);
    }
}

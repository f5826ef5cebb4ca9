/*
 * Maps each channel detail request onto ApiVideoService. Every method creates the service proxy
 * from the shared Retrofit instance and returns that Observable unchanged for the presenter to
 * subscribe to. No argument is converted on the way.
 */
package com.app.synjones.mvp.channel.detail;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;

import io.reactivex.Observable;

public class ChannelDetailModel extends BaseModel implements ChannelDetailContract.IModel {
    @Override
    public Observable<BaseEntity<ChannelEntity.ChannelBean>> fetchChannelDetailInfo(String channelId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchChannelDetailInfo(channelId);
    }

    /**
     * On the service this call is named fetchVideoListByChannel; channelId, page and size go
     * through as given.
     */
    @Override
    public Observable<BaseEntity<ChannelDetailEntity>> fetchChannelDetailList(String channelId, int page, int size) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchVideoListByChannel(channelId, page, size);
    }

    /**
     * Follow and unfollow share one shape: the channel id goes out, and the response comes back as
     * raw BaseEntity with no typed payload.
     */
    @Override
    public Observable<BaseEntity> requestFollowChannel(String channelId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).requestFollowChannel(channelId);
    }

    @Override
    public Observable<BaseEntity> requestUnFollowChannel(String channelId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).requestUnFollowChannel(channelId);
    }
}

package com.example.lib_tencentvideo.videoLive.mvp;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

import io.reactivex.Observable;

/**
 * Video feed requests. Also used by the TV tab, the focus list and the channel video pager for
 * channel info, likes and play counts.
 */
public class VideoLiveModel extends BaseModel implements VideoLiveContract.IModel {

    @Override
    public Observable<BaseEntity<VideoLive>> fetchVideoList(int page, int size, String fileId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchVideoList(page, size, fileId);
    }

    /**
     * The channel of the signed-in user; the interceptor fills the data field with the user id.
     */
    @Override
    public Observable<BaseEntity<ChannelEntity>> fetchChannelInfo() {
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchChannelInfo(null);
    }

    @Override
    public Observable<BaseEntity> performVideoLike(String videoId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).performVideoLike(videoId);
    }

    @Override
    public Observable<BaseEntity> videoPlayPvStatistics(String fileId) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).videoPlayPvStatistics(fileId);
    }
}

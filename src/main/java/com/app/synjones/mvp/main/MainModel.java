package com.app.synjones.mvp.main;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;

import io.reactivex.Observable;

public class MainModel extends BaseModel implements MainContract.IModel {

    /**
     * 关注频道的未读视频数(channelFollower/unRead)，用户由 HttpInterceptor 加上的 userId 确定
     */
    @Override
    public Observable<BaseEntity> requestTvLastNumb() {
        return ApiClient.getRetrofit().create(ApiVideoService.class).requestTvLastNumb(null);
    }
}

/*
 * Builds the followed-channel requests on ApiVideoService. Each call creates the service proxy
 * from the shared Retrofit instance and returns the Observable for the caller to subscribe to.
 */
package com.app.synjones.mvp.channel.focus;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;

import io.reactivex.Observable;

import java.util.List;

public class FocusChannelModel extends BaseModel implements FocusChannelContract.IModel {
    @Override
    public Observable<BaseEntity<List<FocusChannelEntity>>> fetchFocusChannelList(int page, int size) {
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchFocusChannelList(page, size);
    }

    /**
     * Passes null as the only argument to the service call, so no value is supplied for it.
     */
    @Override
    public Observable<BaseEntity> requestTvLastNumb() {
        return ApiClient.getRetrofit().create(ApiVideoService.class).requestTvLastNumb(null);
    }
}

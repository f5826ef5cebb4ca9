/*
 * Builds the upload-signature request from the stored user id and the channel id, and sends it
 * through the shared Retrofit client.
 */
package com.example.lib_tencentvideo.videopublish;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;

import io.reactivex.Observable;

public class PublishVideoModel extends BaseModel implements PublishVideoContract.IModel {

    @Override
    public Observable<BaseEntity> fetchPublishVideoSign(String channelId) {
        // Key joins user id and channel with an underscore, e.g. user "42" and channel "7" give
        // "42_7".
        String userChannel = SpManager.getSpUserInfo().getString("user_id") + "_" + channelId;
        return ApiClient.getRetrofit().create(ApiVideoService.class).fetchPublishVideoSign(userChannel);
    }
}

/*
 * Sends the publish request with the given fields plus the user's mobile, which is read from the
 * stored user info at call time.
 */
package com.app.synjones.mvp.moments.publish;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;

import io.reactivex.Observable;

public class PublishMomentsModel extends BaseModel implements PublishMomentsContract.IModel {

    @Override
    public Observable<BaseEntity> performPublishMoments(int type, String images, String content, String title, String location, String tag, int status, int width, int height, double longitude, double latitude) {
        String mobile = SpManager.getSpUserInfo().getString("mobile");
        // The argument order differs from this method's own: title is passed before content to
        // publishMoments.
        return ApiClient.getRetrofit()
                .create(ApiService.class).publishMoments(type, images, title, content, location, tag, status, width, height, mobile, longitude, latitude);

    }
}

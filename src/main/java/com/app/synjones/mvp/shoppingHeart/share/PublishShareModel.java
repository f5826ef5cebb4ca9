/*
 * Builds the Retrofit requests for share detail and for adding to a publish's PvNumb count, and
 * each call creates an ApiService proxy from ApiClient.
 */
package com.app.synjones.mvp.shoppingHeart.share;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.PublishShareDetailEntity;

import io.reactivex.Observable;

public class PublishShareModel extends BaseModel implements PublishShareContract.IModel {
    @Override
    public Observable<BaseEntity<PublishShareDetailEntity>> fetchPublishShareDetailInfo(String itemId, String sb, String userId) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchPublishShareDetailInfo(itemId,sb,userId);
    }

    @Override
    public Observable<BaseEntity> addUpPublishPvNumb(String publishId) {
        return ApiClient.getRetrofit().create(ApiService.class).addUpPublishPvNumb(publishId);
    }



}

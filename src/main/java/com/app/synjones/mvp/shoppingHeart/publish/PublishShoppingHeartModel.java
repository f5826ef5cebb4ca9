/*
 * Builds the Retrofit requests for publishing and for fetching publish display info, and each call
 * creates a fresh ApiService proxy from ApiClient's Retrofit instance.
 */
package com.app.synjones.mvp.shoppingHeart.publish;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.PublishEntity;

import io.reactivex.Observable;

public class PublishShoppingHeartModel extends BaseModel implements PublishShoppingHeartContract.IModel {
    @Override
    public Observable<BaseEntity<PublishEntity>> publishShoppingHeart(int shopId, String desc, String photos, String video) {
        // The nickname, the value stored under "mobile" (sent as the student id) and the portrait
        // URL are read from stored user info on every call, so each request carries whatever
        // profile is stored when it is built.
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        String studentId = SpManager.getSpUserInfo().getString("mobile");
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        // Argument order must match ApiService.publishShoppingHeart: studentId comes before
        // nickName and portraitUrl.
        return ApiClient.getRetrofit().create(ApiService.class).publishShoppingHeart(shopId, desc, photos, video, studentId, nickName, portraitUrl);
    }

    @Override
    public Observable<BaseEntity<PublishEntity>> fetchPublishDisplayInfo(String userId, String template) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchPublishDisplayInfo(userId,template);
    }
}

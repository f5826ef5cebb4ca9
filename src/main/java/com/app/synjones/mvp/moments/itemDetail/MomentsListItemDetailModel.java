/*
 * Creates an ApiService from ApiClient's Retrofit instance on each call and returns the request
 * Observable as is, so nothing is sent until the presenter subscribes and the presenter chooses
 * the threads.
 */
package com.app.synjones.mvp.moments.itemDetail;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

public class MomentsListItemDetailModel extends BaseModel implements MomentsListItemDetailContract.IModel {

    @Override
    public Observable<BaseEntity<MomentsListEntity.ResultBean>> fetchItemDetailData(int momentsId) {
        return ApiClient.getRetrofit()
                .create(ApiService.class)
                .fetchMomentsListItemDetailData(momentsId);
    }

    @Override
    public Observable<BaseEntity> perfromApprove(int momentsId, int status) {
        // momentsId and status are passed in that order to the approve endpoint, and this class
        // keeps no state between calls.
        return ApiClient.getRetrofit()
                .create(ApiService.class)
                .perfromMomentApprove(momentsId,status);
    }

    @Override
    public Observable<BaseEntity> closedTrade(int momentId) {
        return ApiClient.getRetrofit()
                .create(ApiService.class)
                .closedMomentTrade(momentId);
    }
}

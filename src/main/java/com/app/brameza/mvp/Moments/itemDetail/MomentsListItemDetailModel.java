/*
 * Builds the network request for one moments-list item: it creates the API service from the shared
 * Retrofit client and returns the cold observable without subscribing.
 */
package com.app.brameza.mvp.Moments.itemDetail;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

public class MomentsListItemDetailModel extends BaseModel implements MomentsListItemDetailContract.IModel {

    @Override
    public Observable<BaseEntity<MomentsListEntity.ResultBean>> fetchItemDetailData(int id) {
        // The request only goes out when the presenter subscribes to the returned observable.
        return ApiClient.getRetrofit().create(ApiService.class)
                .fetchMomentsListItemDetailData(id);
    }
}

/*
 * Returns the moments page request from a newly created ApiService, passing page and pageSize
 * unchanged; the request starts only when the presenter subscribes.
 */
package com.app.synjones.mvp.moments.momentsList;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

public class MomentsListModel extends BaseModel implements MomentsListContract.IModel {
    @Override
    public Observable<BaseEntity<MomentsListEntity>> fetchMomentsListData(int page, int pageSize) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchMomentsListData(page,pageSize);
    }
}

/*
 * Model that fetches withdrawal records. On each call it builds ApiService from ApiClient's shared
 * Retrofit and returns the request as an Observable.
 */
package com.app.synjones.mvp.wDepositRecord;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.WithdrawDepositRecordEntity;

import io.reactivex.Observable;

public class WithdrawDepositRecordModel  extends BaseModel implements WithdrawDepositRecordContract.IModel {

    @Override
    public Observable<BaseEntity<WithdrawDepositRecordEntity>> getWDRecordInfo(int pageSize, int id) {
        // The request is returned unsubscribed, so nothing is sent until the presenter subscribes.
        // pageSize and id pass through unchanged.
        return ApiClient.getRetrofit().create(ApiService.class).getWDRecordInfo(pageSize,id);
    }

}

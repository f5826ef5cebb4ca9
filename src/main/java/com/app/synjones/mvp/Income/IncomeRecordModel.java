/*
 * Supplies income record pages by passing the page index and size straight to the Retrofit
 * ApiService call.
 */
package com.app.synjones.mvp.Income;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.IncomeRecordEntity;

import io.reactivex.Observable;

public class IncomeRecordModel extends BaseModel implements IncomeRecordContract.IModel{
    @Override
    public Observable<BaseEntity<IncomeRecordEntity>> fetchIncomeRecordData(int pageIndex,int pageSize) {
        // A new ApiService proxy is created on each call, and the request runs only once the
        // returned Observable is subscribed.
        return ApiClient.getRetrofit().create(ApiService.class).fetchIncomeRecordData(pageIndex,pageSize);
    }
}

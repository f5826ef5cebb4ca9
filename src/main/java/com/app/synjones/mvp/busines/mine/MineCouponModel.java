/*
 * Forwards the merchant coupon list request and the online status request to ApiService unchanged,
 * creating a new Retrofit service proxy per call.
 */
package com.app.synjones.mvp.busines.mine;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MineCouponEntity;

import io.reactivex.Observable;

import java.util.List;

public class MineCouponModel extends BaseModel implements MineCouponContract.IModel {
    @Override
    public Observable<BaseEntity<List<MineCouponEntity>>> fetchMineCouponList(int status) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchMineCouponList(status);
    }

    @Override
    public Observable<BaseEntity<MineCouponEntity>> verifyBusinessOnlineStatus(String couponId) {
        // The argument, named couponId here, is what the presenter passes back to the view as the
        // shop id.
        return ApiClient.getRetrofit().create(ApiService.class).verifyBusinessOnlineStatus(couponId);
    }
}

/*
 * Turns each coupon request into a call on an ApiService proxy created from ApiClient's Retrofit
 * instance, and returns the Observable without subscribing to it.
 */
package com.app.synjones.mvp.coupon;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.CouponEntity;

import io.reactivex.Observable;

import java.util.List;

public class CouponModel extends BaseModel implements CouponContract.IModel {
	@Override
	public Observable<BaseEntity<List<CouponEntity>>> fetchCouponList() {
		// The list endpoint is called with null as its only argument.
		return ApiClient.getRetrofit().create(ApiService.class).fetchHomeCouponList(null);
	}

	@Override
	public Observable<BaseEntity> getCouponById(String couponId) {
		return ApiClient.getRetrofit().create(ApiService.class).getCouponById(couponId);
	}
}

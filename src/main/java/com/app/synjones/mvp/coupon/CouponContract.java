/*
 * Declares the coupon model's two requests: the coupon list, and a lookup of one coupon by id
 * whose response is untyped.
 */
package com.app.synjones.mvp.coupon;

import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.CouponEntity;

import io.reactivex.Observable;

import java.util.List;

public interface CouponContract {
	interface IModel {
		Observable<BaseEntity<List<CouponEntity>>> fetchCouponList();

		Observable<BaseEntity> getCouponById(String couponId);
	}
}

/*
 * Builds the ApiService proxy from ApiClient's Retrofit instance on every call and returns the
 * Observable for merchant info, coupons or groups. Page number, page size and merchant id pass
 * through unchanged, and no request runs until a caller subscribes.
 */
package com.app.synjones.mvp.groupBooking.merchant;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MerchantPageEntity;

import io.reactivex.Observable;

public class MerchantPageModel extends BaseModel implements MerchantPageContract.IModel {
  @Override
  public Observable<BaseEntity<MerchantPageEntity>> fetchMerchantInfo(int pageNum, int pageSize, String merchantId) {
    return ApiClient.getRetrofit().create(ApiService.class).fetchMerchantInfo(pageNum, pageSize, merchantId);
  }

  @Override
  public Observable<BaseEntity<MerchantPageEntity>> fetchMerchantCouponList(int pageNum, int pageSize, String merchantId) {
    return ApiClient.getRetrofit().create(ApiService.class).fetchMerchantCouponList(pageNum, pageSize, merchantId);
  }

  @Override
  public Observable<BaseEntity<MerchantPageEntity>> fetchMerchatGroupList(int pageNum, int pageSize, String merchantId) {
    return ApiClient.getRetrofit().create(ApiService.class).fetchMerchatGroupList(pageNum, pageSize, merchantId);
  }
}

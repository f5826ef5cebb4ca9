/*
 * Declares the roles for a merchant page. The presenter loads merchant info, the merchant's coupon
 * list and its group list by page number, page size and merchant id, and claims a coupon by id.
 * All three model requests return the same MerchantPageEntity wrapper. The view callbacks receive
 * either the whole entity or one list taken from it.
 */
package com.app.synjones.mvp.groupBooking.merchant;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.MerchantPageEntity;

import io.reactivex.Observable;

import java.util.List;

public interface MerchantPageContract {
  interface IPresenter {
    void fetchMerchantInfo(int pageNum, int pageSize, String merchantId);

    void fetchMerchantCouponList(int pageNum, int pageSize, String merchantId);

    void fetchMerchatGroupList(int pageNum, int pageSize, String merchantId);

    /**
     * position is handed back unchanged to getCouponByIdSuccess, so the view can tell which item
     * the claim was for.
     */
    void getCouponById(String couponId, int position);
  }

  interface IModel {
    Observable<BaseEntity<MerchantPageEntity>> fetchMerchantInfo(int pageNum, int pageSize,
                                                                 String merchantId);

    Observable<BaseEntity<MerchantPageEntity>> fetchMerchantCouponList(int pageNum, int pageSize,
                                                                       String merchantId);

    Observable<BaseEntity<MerchantPageEntity>> fetchMerchatGroupList(int pageNum, int pageSize,
                                                                       String merchantId);
  }

  interface IView extends BaseView {
    void fetchMerchantInfoSuccess(MerchantPageEntity merchantPageEntity);

    void fetchMerchantInfoFailure();

    void fetchMerchantCouponListSuccess(List<CouponEntity> couponList);

    void fetchMerchatGroupListSuccess(List<GroupBookingProgressEntity.ValuesBean.CollageBean> collageList);

    void getCouponByIdSuccess(int position);

  }
}

/*
 * Loads a merchant page in parts and claims coupons. Each method subscribes to a request, composes
 * it with RxUtils.applySchedulers bound to the view, and forwards part of the response to a view
 * callback. Only the merchant info load switches between the content and error views; the coupon
 * and group list loads just hand over their lists. Coupon claims go through a separate
 * CouponModel, which is held until onDestroy.
 */
package com.app.synjones.mvp.groupBooking.merchant;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.MerchantPageEntity;
import com.app.synjones.mvp.coupon.CouponModel;

public class MerchantPagePresenter extends BasePresenter<MerchantPageContract.IView, MerchantPageModel>
        implements MerchantPageContract.IPresenter {
  /**
   * Not final because onDestroy clears it. getCouponById must not be called after onDestroy, or
   * the dereference throws a NullPointerException.
   */
  private CouponModel couponModel;

  public MerchantPagePresenter(MerchantPageContract.IView view) {
    super(view);
    mModel = new MerchantPageModel();
    couponModel = new CouponModel();
  }

  @Override
  public void fetchMerchantInfo(int pageNum, int pageSize, String merchantId) {
    mModel.fetchMerchantInfo(pageNum, pageSize, merchantId)
            .compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity<MerchantPageEntity>>() {
              @Override
              protected void onSuccees(BaseEntity<MerchantPageEntity> entity) throws Exception {
                mView.showContentView();
                // Hands the whole page entity to the view, unlike the two list methods below,
                // which each pass one list out of it.
                mView.fetchMerchantInfoSuccess(entity.values);
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {
                // On every failure the error view is set first, then fetchMerchantInfoFailure is
                // called.
                mView.showErrorView();
                mView.fetchMerchantInfoFailure();
              }
            });
  }

  @Override
  public void fetchMerchantCouponList(int pageNum, int pageSize, String merchantId) {
    mModel.fetchMerchantCouponList(pageNum, pageSize, merchantId)
            .compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity<MerchantPageEntity>>() {
              @Override
              protected void onSuccees(BaseEntity<MerchantPageEntity> entity) throws Exception {
                // Only the coupon list is taken from the page entity. The same response type also
                // carries the collage list used by fetchMerchatGroupList.
                mView.fetchMerchantCouponListSuccess(entity.values.getCouponList());
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {

              }
            });
  }

  @Override
  public void fetchMerchatGroupList(int pageNum, int pageSize, String merchantId) {
    mModel.fetchMerchatGroupList(pageNum, pageSize, merchantId)
            .compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity<MerchantPageEntity>>() {
              @Override
              protected void onSuccees(BaseEntity<MerchantPageEntity> entity) throws Exception {
                // Takes the collage list from the same entity type; the contract and the view
                // callback call it the group list.
                mView.fetchMerchatGroupListSuccess(entity.values.getCollageList());
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {

              }
            });
  }

  @Override
  public void getCouponById(String couponId, final int position) {
    couponModel.getCouponById(couponId)
            .compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity>() {
              @Override
              protected void onSuccees(BaseEntity entity) throws Exception {
                mView.getCouponByIdSuccess(position);
                // The centred toast is shown only on success, after the view callback has run.
                mView.showToastCenter("优惠券领取成功");
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {

              }
            });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared after super.onDestroy, so the presenter drops its reference to the coupon model.
    couponModel = null;
  }
}

/*
 * Drives the nearby-business screen. Each request method gets an Observable from a model, composes
 * it with RxUtils.applySchedulers bound to the view, and subscribes an RxObserverFilter. That
 * observer's onSuccees passes the response's values field, or a simple notice, to a view callback.
 * Business lists and map points come from BusinesModel, held in mModel. Coupon claims go through a
 * second model, CouponModel, which onDestroy releases.
 */
package com.app.synjones.mvp.busines.nearby;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.BusinessMarkerEntity;
import com.app.synjones.mvp.coupon.CouponModel;

public class BusinesPresenter extends BasePresenter<BusinesContract.IView, BusinesModel> implements BusinesContract.IPresenter {

    /**
     * Set in the constructor and nulled in onDestroy, so getCouponById must only be called between
     * the two.
     */
    private CouponModel couponModel;

    public BusinesPresenter(BusinesContract.IView mView) {
        super(mView);
        // mModel is a field of the base presenter. Both models are created here, before any
        // request method can use them.
        this.mModel = new BusinesModel();
        this.couponModel = new CouponModel();
    }

    @Override
    public void fetchBusinesList(double longitude, double latitude, int page, int size) {
        mModel.fetchBusinesList(longitude, latitude, page, size)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<BusinesEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<BusinesEntity> businesEntityBaseEntity) throws Exception {
                        // Only the values payload reaches the view; the BaseEntity wrapper is
                        // dropped.
                        mView.fetchBusinesListSuccess(businesEntityBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // The failure callback carries no error detail to the view.
                        mView.fetchBusinesListFalire();
                    }
                });
    }

    /**
     * Only couponId goes to the server. The two positions never leave the presenter; the lambdas
     * capture them for the callback.
     */
    @Override
    public void getCouponById(String couponId, int parentPosition, int childPosition) {
        couponModel.getCouponById(couponId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity baseEntity) throws Exception {
                        // The captured positions are echoed back first, then a centered toast
                        // confirms that the coupon was claimed.
                        mView.getCouponByIdSuccess(parentPosition, childPosition);
                        mView.showToastCenter("优惠券领取成功");
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.getCouponByIdSuccess(parentPosition, childPosition);
                    }
                });
    }

    @Override
    public void fetchMarketPointList(double minLng, double minLat, double maxLng, double maxLat, double pointLng, double pointLat) {
        mModel.fetchMarketPointList(minLng, minLat, maxLng, maxLat, pointLng, pointLat)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<BusinessMarkerEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<BusinessMarkerEntity> entity) throws Exception {
                        // The marker entity inside values goes to the view as is.
                        mView.fetchMarketPointListSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * Runs the base cleanup first, then drops the coupon model reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.couponModel = null;
    }
}

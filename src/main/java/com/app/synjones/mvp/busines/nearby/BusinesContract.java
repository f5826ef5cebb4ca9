/*
 * Defines the model, presenter and view roles for the nearby-business screen. The model returns
 * Observables that wrap each response in BaseEntity. The presenter subscribes to them and calls
 * the view with the unwrapped payloads. Coupon claiming has presenter and view methods but no
 * model method here, because BusinesPresenter sends it through CouponModel.
 */
package com.app.synjones.mvp.busines.nearby;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.BusinessMarkerEntity;

import io.reactivex.Observable;

public interface BusinesContract {

    interface IView extends BaseView {

        void fetchBusinesListSuccess(BusinesEntity entity);

        void fetchBusinesListFalire();

        void fetchMarketPointListSuccess(BusinessMarkerEntity entity);

        /**
         * parentPosition and childPosition come back exactly as they were passed to
         * IPresenter.getCouponById, so the view learns which nested item the call concerned.
         */
        void getCouponByIdSuccess(int parentPosition, int childPosition);
    }

    interface IPresenter {

        void fetchBusinesList(double longitude, double latitude, int page, int size);

        /**
         * Takes a box, given by its minimum and maximum longitude and latitude, plus one separate
         * point.
         */
        void fetchMarketPointList(double minLng, double minLat, double maxLng, double maxLat, double pointLng, double pointLat);

        void getCouponById(String couponId, int parentPosition, int childPosition);

    }

    interface IModel {

        Observable<BaseEntity<BusinesEntity>> fetchBusinesList(double longitude, double latitude, int page, int size);

        Observable<BaseEntity<BusinessMarkerEntity>> fetchMarketPointList(double minLng, double minLat, double maxLng, double maxLat, double pointLng, double pointLat);

    }
}

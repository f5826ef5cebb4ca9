/*
 * Declares the merchant coupon screen. The presenter loads the merchant's own coupons by status
 * and checks online state. The model returns raw record lists, and the view receives plain coupons
 * plus an offline flag.
 */
package com.app.synjones.mvp.busines.mine;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.MineCouponEntity;

import io.reactivex.Observable;

import java.util.List;

public interface MineCouponContract {

    interface IView extends BaseView{
        void fetchMineCouponListSuccess(List<CouponEntity> couponEntityList);
        void fetchMineCouponListFailure();

        // 校验商家在线状态成功
        void verifyBusinessOnlineStatusSuccess(int ifOffline,String shopId);

    }

    interface IPresenter{
        // 获取商家自己的所有的优惠券
        void fetchMineCouponList(int status);

        // 校验商家在线状态
        void verifyBusinessOnlineStatus(String couponId);
    }

    interface IModel{
        /**
         * The model yields MineCouponEntity records while the view takes CouponEntity, so the
         * presenter converts between them.
         */
        Observable<BaseEntity<List<MineCouponEntity>>> fetchMineCouponList(int status);

        // 校验商家在线状态
        Observable<BaseEntity<MineCouponEntity>> verifyBusinessOnlineStatus(String param);

    }
}

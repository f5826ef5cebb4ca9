/*
 * Loads the merchant's own coupons and checks the merchant's online state. The list response holds
 * records that each wrap a coupon. covertList unwraps each one, copies the record id onto the
 * coupon and hands the plain list to the view before it switches to the content layout. The online
 * check runs with a loading indicator and returns the offline flag together with the id it was
 * asked about.
 */
package com.app.synjones.mvp.busines.mine;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.MineCouponEntity;

import java.util.ArrayList;
import java.util.List;

public class MineCouponPresenter extends BasePresenter<MineCouponContract.IView,MineCouponModel> implements MineCouponContract.IPresenter {

    public MineCouponPresenter(MineCouponContract.IView iView) {
        super(iView);
        mModel = new MineCouponModel();
    }

    @Override
    public void fetchMineCouponList(int status) {
        mModel.fetchMineCouponList(status).
                compose(RxUtils.applySchedulers(mView)).
                subscribe(new RxObserverFilter<BaseEntity<List<MineCouponEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<MineCouponEntity>> listBaseEntity) throws Exception {
                        List<CouponEntity> couponEntities = covertList(listBaseEntity);
                        mView.fetchMineCouponListSuccess(couponEntities);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // The view hears of the failure twice: once through its own callback and
                        // once through the shared error layout.
                        mView.fetchMineCouponListFailure();
                        mView.showErrorView();
                    }
                });
    }

    @Override
    public void verifyBusinessOnlineStatus(String coupon_shopId) {
        mModel.verifyBusinessOnlineStatus(coupon_shopId).compose(RxUtils.applySchedulersWithLoading(mView)).subscribe(new RxObserverFilter<BaseEntity<MineCouponEntity>>() {
            @Override
            protected void onSuccees(BaseEntity<MineCouponEntity> entity) throws Exception {
                // The id given to this method is echoed back, since the response entity is read
                // only for its offline flag.
                mView.verifyBusinessOnlineStatusSuccess(entity.values.getIfOffLine(),coupon_shopId);
            }

            @Override
            protected void onFailure(Throwable e) throws Exception {
            }
        });
    }

    // 取出每条记录的优惠券，并写入记录的id
    private List<CouponEntity> covertList(BaseEntity<List<MineCouponEntity>> listBaseEntity){
        List<CouponEntity> couponEntityList = new ArrayList<>();
        List<MineCouponEntity> mineCouponEntities = listBaseEntity.values;
        // Order is kept, so coupon i in the result comes from record i; an empty records list
        // gives an empty result.
        for(int i=0;i<mineCouponEntities.size();i++){
            CouponEntity couponEntity = mineCouponEntities.get(i).getCoupon();
            // For a record with id 42, the coupon handed to the view reports couponId 42, whatever
            // value it held before.
            couponEntity.setCouponId(mineCouponEntities.get(i).getId());
            couponEntityList.add(couponEntity);
        }
        return couponEntityList;
    }
}

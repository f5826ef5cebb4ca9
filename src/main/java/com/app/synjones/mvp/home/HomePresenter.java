package com.app.synjones.mvp.home;

import com.app.synjones.mvp.coupon.CouponModel;
import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.entity.HomeAdPlaceEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.mvp.exclusivePrivilege.ExclusivePrivilegeModel;
import com.app.synjones.mvp.groupBooking.nearby.GroupBookingModel;
import com.app.synjones.mvp.message.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Presenter。Besides HomeModel it reuses the coupon, group-booking, exclusive-privilege and
 * message models, so the home tab needs no requests of its own for those parts.
 */
public class HomePresenter extends BasePresenter<HomeContract.IView, HomeModel> implements HomeContract.IPresenter {

    private CouponModel couponModel;
    private GroupBookingModel groupBookingModel;
    private ExclusivePrivilegeModel exclusivePrivilegeModel;
    private MessageModel messageModel;

    public HomePresenter(HomeContract.IView view) {
        super(view);
        mModel = new HomeModel();
        couponModel = new CouponModel();
        groupBookingModel = new GroupBookingModel();
        exclusivePrivilegeModel = new ExclusivePrivilegeModel();
        messageModel = new MessageModel();
    }

    /**
     * 顶部与中部轮播图各自请求，互不影响
     */
    @Override
    public void getBanner() {
        mModel.fetchHomeTopBanner()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<HomeBannerEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<HomeBannerEntity>> entity) throws Exception {
                        mView.fetchTopBannerSuccess(nonNull(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
        mModel.fetchHomeBanner()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<HomeBannerEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<HomeBannerEntity>> entity) throws Exception {
                        mView.fetchBannerSuccess(nonNull(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void applyAdPlace() {
        mModel.applyAdPlace()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<HomeAdPlaceEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<HomeAdPlaceEntity> entity) throws Exception {
                        // No ad place configured: nothing to pop up.
                        if (entity.values != null) {
                            mView.applyAdPlaceSuccess(entity.values);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * 上报广告位点击，结果不通知界面
     */
    @Override
    public void addUpAdPlacePV(String adPlaceId) {
        mModel.addUpAdPlacePV(adPlaceId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void fetchCouponList() {
        couponModel.fetchCouponList()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<CouponEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<CouponEntity>> entity) throws Exception {
                        mView.fetchCouponListSucess(nonNull(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getCouponById(String couponId, final int position) {
        couponModel.getCouponById(couponId)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.getCouponByIdSuccess(position);
                        mView.showToastCenter("优惠券领取成功");
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void fetchGroupBookingList(int page, int pageSize) {
        groupBookingModel.fetchGroupBookingList(page, pageSize)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<GroupBookingEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<GroupBookingEntity>> entity) throws Exception {
                        mView.fetchGroupBookingListSuccess(nonNull(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getExclusivePrivilege(final int scene) {
        // Claiming (scene 1) is a user action and shows the loading dialog; the status check
        // runs quietly.
        exclusivePrivilegeModel.fetchExclusivePrivilegeData(scene)
                .compose(scene == 1 ? RxUtils.applySchedulersWithLoading(mView) : RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ExclusivePrivilegeEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ExclusivePrivilegeEntity> entity) throws Exception {
                        if (entity.values != null) {
                            mView.fetchExclusivePrivilegeSuccess(entity.values, scene);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getMessageNotcieStatus() {
        messageModel.getMessageNoticeStatus()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<MessageNoticeEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<MessageNoticeEntity>> entity) throws Exception {
                        mView.getMessageNotcieStatusSuccess(nonNull(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        couponModel = null;
        groupBookingModel = null;
        exclusivePrivilegeModel = null;
        messageModel = null;
    }
}

package com.app.synjones.mvp.home;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.entity.HomeAdPlaceEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.HomeEntity;
import com.app.synjones.entity.MessageNoticeEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 首页：顶部与中部轮播图、弹窗广告位、校内折扣券、周边团、专享礼包与消息状态。
 */
public interface HomeContract {

    interface IView extends BaseView {
        // 中部(搜索框下)轮播图
        void fetchBannerSuccess(List<HomeBannerEntity> data);

        // 顶部轮播图
        void fetchTopBannerSuccess(List<HomeBannerEntity> data);

        // 弹窗广告位
        void applyAdPlaceSuccess(HomeAdPlaceEntity entity);

        // 校内折扣券
        void fetchCouponListSucess(List<CouponEntity> couponEntities);

        // 领取优惠券成功，position 为列表中的位置
        void getCouponByIdSuccess(int position);

        // 周边团
        void fetchGroupBookingListSuccess(List<GroupBookingEntity> groupBookingEntities);

        // 专享礼包，scene 原样带回
        void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity entity, int scene);

        // 消息状态(最后一条为私信状态)
        void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> data);
    }

    interface IModel {
        Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeBanner();

        Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeTopBanner();

        Observable<BaseEntity<HomeAdPlaceEntity>> applyAdPlace();

        Observable<BaseEntity> addUpAdPlacePV(String adPlaceId);

        // 首页推荐商品(淘宝省钱页也用)
        Observable<BaseEntity<List<HomeEntity>>> getHomeData();
    }

    interface IPresenter {
        void getBanner();

        void applyAdPlace();

        void addUpAdPlacePV(String adPlaceId);

        void fetchCouponList();

        void getCouponById(String couponId, int position);

        void fetchGroupBookingList(int page, int pageSize);

        /**
         * scene 0 only reads whether the pack was claimed, 1 claims it (the server flag).
         */
        void getExclusivePrivilege(int scene);

        void getMessageNotcieStatus();
    }
}

package com.app.synjones.entity;

import java.util.List;

/**
 * 商家主页数据。The three business/* calls all return this type: getBusinessGroupshop fills
 * business, getBusinessCoupon couponList, getBusinessCollage collageList.
 */
public class MerchantPageEntity {

    private BusinesEntity.BusinessesBean business;
    private List<CouponEntity> couponList;
    private List<GroupBookingProgressEntity.ValuesBean.CollageBean> collageList;

    public BusinesEntity.BusinessesBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinesEntity.BusinessesBean business) {
        this.business = business;
    }

    public List<CouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponEntity> couponList) {
        this.couponList = couponList;
    }

    public List<GroupBookingProgressEntity.ValuesBean.CollageBean> getCollageList() {
        return collageList;
    }

    public void setCollageList(List<GroupBookingProgressEntity.ValuesBean.CollageBean> collageList) {
        this.collageList = collageList;
    }
}

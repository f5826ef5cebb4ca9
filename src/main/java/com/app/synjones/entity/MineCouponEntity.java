package com.app.synjones.entity;

/**
 * 我的券：用户领取记录，内含所领的优惠券(coupon)。
 * checkIfOffLine.do returns the same type with only ifOffLine filled: 1 means the merchant is
 * still online, anything else that it has gone offline.
 */
public class MineCouponEntity {

    /**
     * 领取记录id，写回到 CouponEntity.couponId
     */
    private String id;
    private CouponEntity coupon;
    private int ifOffLine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public int getIfOffLine() {
        return ifOffLine;
    }

    public void setIfOffLine(int ifOffLine) {
        this.ifOffLine = ifOffLine;
    }
}

/*
 * Describes one coupon as a flat set of mutable fields. These cover its name, image and
 * description, face value and threshold as doubles, and issued and remaining counts. They also
 * cover the issue and use time windows as longs, status and type codes as ints, the owning shop
 * and per-coupon usage tallies. Each getter returns the stored field and each setter overwrites it
 * with no checks, so relations between fields hold only if the supplier keeps them. Unset numeric
 * fields read as 0 and unset text fields as null.
 */
package com.app.synjones.entity;

public class CouponEntity {
    private String id;
    private String coupon_name;
    private int coupon_type;
    private String coupon_img;
    /**
     * Face value and the threshold below are doubles, so sums built from them carry binary
     * rounding. For example, 0.1 + 0.2 gives 0.30000000000000004, which shows up if amounts are
     * compared or displayed without rounding.
     */
    private double coupon_denomination;
    private double coupon_denomination_limit;
    /**
     * Total issued and remaining counts are independent ints. Nothing here stops coupon_surplus
     * from exceeding coupon_sum or going below zero.
     */
    private int coupon_sum;
    private int coupon_surplus;
    /**
     * Two time windows are kept apart: coupon_startTime/coupon_endTime and
     * use_startTime/use_endTime. No code here checks that start comes before end in either pair,
     * and nothing here fixes the unit of these longs.
     */
    private long coupon_startTime;
    private long coupon_endTime;
    private long use_startTime;
    private long use_endTime;
    private String coupon_range;
    private int coupon_limit;
    private long coupon_createTime;
    private int coupon_status;
    private String coupon_shopId;
    private String coupon_shopName;
    /**
     * Typed Object, so its runtime type depends on what was assigned; check it before casting.
     */
    private Object user_coupons;
    private String coupon_desc;
    /**
     * reciveNum, useNum and overdueNum are stored tallies. They are not counted from any list in
     * this class and are not tied to coupon_sum.
     */
    private int reciveNum;
    private int useNum;
    private int overdueNum;
    private int ifHava;
    /**
     * A second identifier beside id. The two are set and read separately, and nothing here keeps
     * them equal.
     */
    private String couponId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_img() {
        return coupon_img;
    }

    public void setCoupon_img(String coupon_img) {
        this.coupon_img = coupon_img;
    }

    public double getCoupon_denomination() {
        return coupon_denomination;
    }

    public void setCoupon_denomination(double coupon_denomination) {
        this.coupon_denomination = coupon_denomination;
    }

    public double getCoupon_denomination_limit() {
        return coupon_denomination_limit;
    }

    public void setCoupon_denomination_limit(double coupon_denomination_limit) {
        this.coupon_denomination_limit = coupon_denomination_limit;
    }

    public int getCoupon_sum() {
        return coupon_sum;
    }

    public void setCoupon_sum(int coupon_sum) {
        this.coupon_sum = coupon_sum;
    }

    public int getCoupon_surplus() {
        return coupon_surplus;
    }

    public void setCoupon_surplus(int coupon_surplus) {
        this.coupon_surplus = coupon_surplus;
    }

    public long getCoupon_startTime() {
        return coupon_startTime;
    }

    public void setCoupon_startTime(long coupon_startTime) {
        this.coupon_startTime = coupon_startTime;
    }

    public long getCoupon_endTime() {
        return coupon_endTime;
    }

    public void setCoupon_endTime(long coupon_endTime) {
        this.coupon_endTime = coupon_endTime;
    }

    public long getUse_startTime() {
        return use_startTime;
    }

    public void setUse_startTime(long use_startTime) {
        this.use_startTime = use_startTime;
    }

    public long getUse_endTime() {
        return use_endTime;
    }

    public void setUse_endTime(long use_endTime) {
        this.use_endTime = use_endTime;
    }

    public String getCoupon_range() {
        return coupon_range;
    }

    public void setCoupon_range(String coupon_range) {
        this.coupon_range = coupon_range;
    }

    public int getCoupon_limit() {
        return coupon_limit;
    }

    public void setCoupon_limit(int coupon_limit) {
        this.coupon_limit = coupon_limit;
    }

    public long getCoupon_createTime() {
        return coupon_createTime;
    }

    public void setCoupon_createTime(long coupon_createTime) {
        this.coupon_createTime = coupon_createTime;
    }

    public int getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(int coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getCoupon_shopId() {
        return coupon_shopId;
    }

    public void setCoupon_shopId(String coupon_shopId) {
        this.coupon_shopId = coupon_shopId;
    }

    public String getCoupon_shopName() {
        return coupon_shopName;
    }

    public void setCoupon_shopName(String coupon_shopName) {
        this.coupon_shopName = coupon_shopName;
    }

    public Object getUser_coupons() {
        return user_coupons;
    }

    public void setUser_coupons(Object user_coupons) {
        this.user_coupons = user_coupons;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public int getReciveNum() {
        return reciveNum;
    }

    public void setReciveNum(int reciveNum) {
        this.reciveNum = reciveNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getOverdueNum() {
        return overdueNum;
    }

    public void setOverdueNum(int overdueNum) {
        this.overdueNum = overdueNum;
    }

    public int getIfHava() {
        return ifHava;
    }

    public void setIfHava(int ifHava) {
        this.ifHava = ifHava;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}

/*
 * Pairs a coupon description with one holder's record of it. The record holds a nested CouponBean,
 * the holder's int userId, when the coupon was obtained, whether it was verified and when.
 * CouponBean repeats every field of CouponEntity except couponId, but the two are unrelated types.
 * Moving data between them therefore means copying field by field. Getters return stored values
 * and setters replace them without validation.
 */
package com.app.synjones.entity;

public class CouponTemp {
    private String id;
    /**
     * Held by reference and returned without copying, so edits made through getCoupon() change
     * this record. It is null until setCoupon() is called, so callers should check it before
     * dereferencing.
     */
    private CouponBean coupon;
    /**
     * An int flag that reads as 0 when unset. A freshly built record therefore looks the same as
     * one explicitly set to 0.
     */
    private int ifVerification;
    /**
     * An int here, while ChatNoticeEntity keeps userId as a String. Comparing ids across the two
     * needs a conversion, and parsing a non-numeric String would fail.
     */
    private int userId;
    /**
     * A long, so an unset value reads as 0. Its getter is named getGetTime because the field
     * itself is called getTime.
     */
    private long getTime;
    /**
     * Typed Object, unlike the long getTime, so it may be null or any type. Callers should check
     * before casting rather than assume a number.
     */
    private Object verificationTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public int getIfVerification() {
        return ifVerification;
    }

    public void setIfVerification(int ifVerification) {
        this.ifVerification = ifVerification;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getGetTime() {
        return getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public Object getVerificationTime() {
        return verificationTime;
    }

    public void setVerificationTime(Object verificationTime) {
        this.verificationTime = verificationTime;
    }

    /**
     * Carries CouponEntity's field set minus couponId, with the same unchecked getters and
     * setters. Because the classes are separate, a field added to or changed in one is not
     * reflected in the other.
     */
    public static class CouponBean {
        private String id;
        private String coupon_name;
        private int coupon_type;
        private String coupon_img;
        private double coupon_denomination;
        /**
         * As in CouponEntity, amounts are doubles, so arithmetic on them carries binary rounding.
         * Round before display or equality tests.
         */
        private double coupon_denomination_limit;
        private int coupon_sum;
        /**
         * Counts are stored as given. Nothing here keeps coupon_surplus between 0 and coupon_sum.
         */
        private int coupon_surplus;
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
         * Typed Object, so its shape depends on the assigned value; check its runtime type before
         * casting.
         */
        private Object user_coupons;
        private String coupon_desc;
        private int reciveNum;
        private int useNum;
        private int overdueNum;
        /**
         * An int flag stored as given; it reads as 0 when unset.
         */
        private int ifHava;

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
    }
}

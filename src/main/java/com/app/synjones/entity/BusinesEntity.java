/*
 * Holds one page of business records as plain mutable data: a page count, a total count and a list
 * of BusinessesBean items. Each item carries its own flier (FlierBean), a coupon list
 * (CouponsBean) and a list of GroupBookingEntity objects. Every value is set and read only through
 * paired getters and setters, which store and return the given number or reference with no checks,
 * copying or derived values. Nothing ties the fields to one another, so the page totals, the list
 * length and the per-item figures agree only if the code that fills them keeps them in step.
 * Fields never set keep Java defaults: null for references and lists, zero for numbers.
 */
package com.app.synjones.entity;

import java.util.List;

/**
 * 商户列表
 */
public class BusinesEntity {

    /**
     * Page count stored exactly as given. Nothing here computes it from totalCount or from the
     * list size, so setting a 10-item list leaves it at its previous value, 0 by default.
     */
    private int totalPage;
    /**
     * Total stored as given and separate from businesses, which holds one page. Nothing here
     * checks it against the list size or against totalPage.
     */
    private int totalCount;
    /**
     * Null until setBusinesses is called, so code that loops over it must handle null as well as
     * an empty list.
     */
    private List<BusinessesBean> businesses;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<BusinessesBean> getBusinesses() {
        return businesses;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getBusinesses.
     */
    public void setBusinesses(List<BusinessesBean> businesses) {
        this.businesses = businesses;
    }

    /**
     * One business record. Besides its own scalar fields, it owns the flier and coupon types
     * declared inside it.
     */
    public static class BusinessesBean {

        private String id;
        /**
         * Typed as Object, so it holds whatever was assigned, and a reader must check its runtime
         * type before a cast. It is separate from business_latitude and business_longitude and is
         * not kept in step with them.
         */
        private Object location;
        private String business_openId;
        private String business_logo_url;
        private String business_title;
        private String business_name;
        private String business_phone;
        /**
         * Plain int with no named values in this class; any meaning of particular numbers rests
         * with the code that reads it.
         */
        private int business_status;
        /**
         * Stored as given; nothing in this class sorts or compares records by it.
         */
        private int business_order;
        /**
         * Held as a String, while business_coupon_updateTime below is a long. The two cannot be
         * compared without first parsing this one.
         */
        private String business_createTime;
        private long business_coupon_updateTime;
        /**
         * Object-typed and distinct from the String id field; the two are never compared or copied
         * into each other here.
         */
        private Object business_id;
        private String business_address;
        /**
         * A second phone field beside business_phone. Each setter touches only its own field, so a
         * record can hold two different values, or only one of them.
         */
        private String businessPhone;
        /**
         * Stored as given, with no unit fixed here, and not computed from the coordinates below;
         * it stays 0.0 until set.
         */
        private double distance;
        /**
         * Null when no flier has been set, so readers must check it before calling its getters.
         */
        private FlierBean flier;
        /**
         * Both lists are null until set and are held by reference, not copied.
         */
        private List<CouponsBean> coupons;
        private List<GroupBookingEntity> collageList;

        /**
         * Coordinates default to 0.0. A record whose position was never set therefore reads as
         * (0.0, 0.0) rather than as missing.
         */
        private double business_latitude;
        private double business_longitude;
        /**
         * Two float bearings, kept apart from each other and from the coordinates. Each setter
         * overwrites only its own field, and no method here combines them.
         */
        private float locationBearing;
        private float sensorBearing;
        /**
         * Object-typed and null until set; its runtime type depends entirely on what was assigned.
         */
        private Object business_testTime;


        public float getSensorBearing() {
            return sensorBearing;
        }

        public void setSensorBearing(float sensorBearing) {
            this.sensorBearing = sensorBearing;
        }

        public float getLocationBearing() {
            return locationBearing;
        }

        public void setLocationBearing(float locationBearing) {
            this.locationBearing = locationBearing;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBusiness_openId() {
            return business_openId;
        }

        public void setBusiness_openId(String business_openId) {
            this.business_openId = business_openId;
        }

        public String getBusiness_logo_url() {
            return business_logo_url;
        }

        public void setBusiness_logo_url(String business_logo_url) {
            this.business_logo_url = business_logo_url;
        }

        public String getBusiness_title() {
            return business_title;
        }

        public void setBusiness_title(String business_title) {
            this.business_title = business_title;
        }

        public String getBusiness_address() {
            return business_address;
        }

        public void setBusiness_address(String business_address) {
            this.business_address = business_address;
        }


        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getBusiness_phone() {
            return business_phone;
        }

        public void setBusiness_phone(String business_phone) {
            this.business_phone = business_phone;
        }

        public int getBusiness_status() {
            return business_status;
        }

        public void setBusiness_status(int business_status) {
            this.business_status = business_status;
        }

        public int getBusiness_order() {
            return business_order;
        }

        public void setBusiness_order(int business_order) {
            this.business_order = business_order;
        }

        public String getBusiness_createTime() {
            return business_createTime;
        }

        public void setBusiness_createTime(String business_createTime) {
            this.business_createTime = business_createTime;
        }


        public double getBusiness_latitude() {
            return business_latitude;
        }

        public void setBusiness_latitude(double business_latitude) {
            this.business_latitude = business_latitude;
        }

        public double getBusiness_longitude() {
            return business_longitude;
        }

        public void setBusiness_longitude(double business_longitude) {
            this.business_longitude = business_longitude;
        }

        public long getBusiness_coupon_updateTime() {
            return business_coupon_updateTime;
        }

        public void setBusiness_coupon_updateTime(long business_coupon_updateTime) {
            this.business_coupon_updateTime = business_coupon_updateTime;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * Returns the raw Object, so the caller needs an instanceof check or a cast matching
         * whatever was stored.
         */
        public Object getLocation() {
            return location;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public FlierBean getFlier() {
            return flier;
        }

        public void setFlier(FlierBean flier) {
            this.flier = flier;
        }

        public Object getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(Object business_id) {
            this.business_id = business_id;
        }

        public Object getBusiness_testTime() {
            return business_testTime;
        }

        public void setBusiness_testTime(Object business_testTime) {
            this.business_testTime = business_testTime;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }

        public void setBusinessPhone(String businessPhone) {
            this.businessPhone = businessPhone;
        }

        public List<GroupBookingEntity> getCollageList() {
            return collageList;
        }

        public void setCollageList(List<GroupBookingEntity> collageList) {
            this.collageList = collageList;
        }

        /**
         * Returns the stored list itself, so edits made through it change this record's coupons.
         */
        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        /**
         * Flier attached to a business. Its createTime and business fields are Object-typed, so
         * the business reference carries no type and is not checked against the enclosing record.
         */
        public static class FlierBean {

            private String id;
            private String title;
            private String imgUrl;
            /**
             * Plain int with no named values in this class.
             */
            private int status;
            private Object createTime;
            private Object business;
            private int uv;
            private int pv;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getBusiness() {
                return business;
            }

            public void setBusiness(Object business) {
                this.business = business;
            }

            public int getUv() {
                return uv;
            }

            public void setUv(int uv) {
                this.uv = uv;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }
        }

        /**
         * One coupon entry holding amounts, counts and time values, each stored as given with no
         * cross-field checks.
         */
        public static class CouponsBean {
            private String id;
            private String coupon_name;
            private int coupon_type;
            private String coupon_img;
            /**
             * Both amounts are doubles with no relation enforced. Setting 5.0 and 50.0 stores
             * exactly those values, and nothing here compares any spend against the limit.
             */
            private double coupon_denomination;
            private double coupon_denomination_limit;
            /**
             * coupon_sum and coupon_surplus are independent ints. Only a setter call changes
             * either one, and nothing here keeps the surplus at or below the sum.
             */
            private int coupon_sum;
            private int coupon_surplus;
            /**
             * Four long time values forming two start/end pairs. Nothing here checks that a start
             * precedes its end, or that one window lies inside the other.
             */
            private long coupon_startTime;
            private long coupon_endTime;
            private long use_startTime;
            private long use_endTime;
            private String coupon_range;
            private int coupon_limit;
            private long coupon_createTime;
            /**
             * Plain int status with no named values in this class.
             */
            private int coupon_status;
            private String coupon_shopId;
            private String coupon_shopName;
            /**
             * Object-typed and null until set, so readers must check its runtime type.
             */
            private Object user_coupons;
            private String coupon_desc;
            /**
             * reciveNum, useNum and overdueNum are separate ints set one at a time. No method here
             * keeps their total equal to coupon_sum minus coupon_surplus, or to any other figure.
             */
            private int reciveNum;
            private int useNum;
            private int overdueNum;
            /**
             * Object-typed, unlike the long coupon_status_publishTime beside it, so the two cannot
             * be compared without a type check.
             */
            private Object coupon_status_downTime;
            private long coupon_status_publishTime;
            private Object aggregation_id;
            /**
             * Plain int kept under its given name, with no named values in this class.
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

            public Object getCoupon_status_downTime() {
                return coupon_status_downTime;
            }

            public void setCoupon_status_downTime(Object coupon_status_downTime) {
                this.coupon_status_downTime = coupon_status_downTime;
            }

            public long getCoupon_status_publishTime() {
                return coupon_status_publishTime;
            }

            public void setCoupon_status_publishTime(long coupon_status_publishTime) {
                this.coupon_status_publishTime = coupon_status_publishTime;
            }

            public Object getAggregation_id() {
                return aggregation_id;
            }

            public void setAggregation_id(Object aggregation_id) {
                this.aggregation_id = aggregation_id;
            }

            public int getIfHava() {
                return ifHava;
            }

            public void setIfHava(int ifHava) {
                this.ifHava = ifHava;
            }
        }


    }
}

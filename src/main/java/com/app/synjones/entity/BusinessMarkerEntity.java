/*
 * Holds business data for map markers: a default longitude and latitude pair and a list of
 * ResultListBean records, each with its own coordinates and a location list. All fields are plain
 * values, set and read through getters and setters with no checks, copying or derivation; unset
 * fields keep Java defaults of zero or null. Unlike BusinesEntity.BusinessesBean, the nested type
 * stores the flier, coupons, collage list, second phone and creation time as untyped Object.
 * Records therefore cannot move between the two classes without converting field by field.
 */
package com.app.synjones.entity;

import java.util.List;

public class BusinessMarkerEntity {

    /**
     * Default coordinates held apart from every item's coordinates. They are 0.0 until set, and
     * nothing here fills them from the list.
     */
    private double defalutLongitude;
    private double defalutLatitude;
    /**
     * Null until setResultList is called; the list passed in is stored by reference.
     */
    private List<ResultListBean> resultList;

    public double getDefalutLongitude() {
        return defalutLongitude;
    }

    public void setDefalutLongitude(double defalutLongitude) {
        this.defalutLongitude = defalutLongitude;
    }

    public double getDefalutLatitude() {
        return defalutLatitude;
    }

    public void setDefalutLatitude(double defalutLatitude) {
        this.defalutLatitude = defalutLatitude;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One business entry. Several fields with typed counterparts in BusinessesBean are Object
     * here, so readers must check the runtime type before any cast.
     */
    public static class ResultListBean {

        private String id;
        private String business_openId;
        private String business_logo_url;
        private String business_title;
        private String business_name;
        private String business_phone;
        private int business_status;
        private int business_order;
        /**
         * Object here, whereas BusinessesBean holds its creation time as a String.
         */
        private Object business_createTime;
        /**
         * Latitude and longitude doubles, 0.0 until set, kept separate from the location list
         * below; changing one does not update the other.
         */
        private double business_latitude;
        private double business_longitude;
        private Object business_coupon_updateTime;
        private Object business_id;
        private String business_address;
        /**
         * Object here, while business_phone is a String; the two are set separately.
         */
        private Object businessPhone;
        /**
         * Stored as given, not computed from any coordinates in this class.
         */
        private double distance;
        /**
         * The flier, coupons and collageList fields are plain Object, so they carry no FlierBean,
         * CouponsBean or GroupBookingEntity typing; readers must inspect what was stored.
         */
        private Object flier;
        private Object coupons;
        private Object collageList;
        /**
         * A list of Double values rather than a fixed pair, so its length and element order are
         * whatever was stored. A reader indexing into it must check for null and check the size
         * first.
         */
        private List<Double> location;
        private Object business_testTime;
        private Object business_brief;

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

        public Object getBusiness_createTime() {
            return business_createTime;
        }

        public void setBusiness_createTime(Object business_createTime) {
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

        public Object getBusiness_coupon_updateTime() {
            return business_coupon_updateTime;
        }

        public void setBusiness_coupon_updateTime(Object business_coupon_updateTime) {
            this.business_coupon_updateTime = business_coupon_updateTime;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public Object getFlier() {
            return flier;
        }

        public void setFlier(Object flier) {
            this.flier = flier;
        }

        public Object getBusinessPhone() {
            return businessPhone;
        }

        public void setBusinessPhone(Object businessPhone) {
            this.businessPhone = businessPhone;
        }

        public Object getBusiness_brief() {
            return business_brief;
        }

        public void setBusiness_brief(Object business_brief) {
            this.business_brief = business_brief;
        }

        public Object getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(Object business_id) {
            this.business_id = business_id;
        }

        public Object getCollageList() {
            return collageList;
        }

        public void setCollageList(Object collageList) {
            this.collageList = collageList;
        }

        public Object getBusiness_testTime() {
            return business_testTime;
        }

        public void setBusiness_testTime(Object business_testTime) {
            this.business_testTime = business_testTime;
        }

        public Object getCoupons() {
            return coupons;
        }

        public void setCoupons(Object coupons) {
            this.coupons = coupons;
        }

        public List<Double> getLocation() {
            return location;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }
    }
}

/*
 * Holds a good's details with a card id, a list of URL strings and two more id strings, with no
 * logic. goodInfo and urls have setters, while cardId, shoppingHeartId and goodId are only read
 * through getters, and nothing in this class assigns them, so on a new instance those three return
 * null.
 */
package com.app.synjones.entity;

import java.util.List;

public class PublishEntity {

    private GoodInfoBean goodInfo;
    private String cardId;
    /**
     * setUrls keeps the caller's list itself rather than a copy, so edits to that list are visible
     * through getUrls.
     */
    private List<String> urls;
    private String shoppingHeartId;

    public GoodInfoBean getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfoBean goodInfo) {
        this.goodInfo = goodInfo;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getShoppingHeartId() {
        return shoppingHeartId;
    }

    public String getGoodId() {
        return goodId;
    }

    private String goodId;

    public String getCardId() {
        return cardId;
    }

    /**
     * Same field names as PublishShareDetailEntity.GoodInfoBean, but cg_couponEndTime is a String
     * here and a long there; the nested classes are distinct types, so moving data between them
     * means copying field by field and converting that one value.
     */
    public static class GoodInfoBean {

        private String cg_goodId;
        private double cg_coupon;
        private String cg_couponEndTime;
        private double cg_rate;
        private String cg_linkurl;
        private String cg_title;
        private String cg_business;
        private String cg_imgUrls;
        private double cg_priceAfterCoupon;

        public String getCg_goodId() {
            return cg_goodId;
        }

        public void setCg_goodId(String cg_goodId) {
            this.cg_goodId = cg_goodId;
        }

        public double getCg_coupon() {
            return cg_coupon;
        }

        public void setCg_coupon(double cg_coupon) {
            this.cg_coupon = cg_coupon;
        }

        public String getCg_couponEndTime() {
            return cg_couponEndTime;
        }

        public void setCg_couponEndTime(String cg_couponEndTime) {
            this.cg_couponEndTime = cg_couponEndTime;
        }

        public double getCg_rate() {
            return cg_rate;
        }

        public void setCg_rate(double cg_rate) {
            this.cg_rate = cg_rate;
        }

        public String getCg_linkurl() {
            return cg_linkurl;
        }

        public void setCg_linkurl(String cg_linkurl) {
            this.cg_linkurl = cg_linkurl;
        }

        public String getCg_title() {
            return cg_title;
        }

        public void setCg_title(String cg_title) {
            this.cg_title = cg_title;
        }

        public String getCg_business() {
            return cg_business;
        }

        public void setCg_business(String cg_business) {
            this.cg_business = cg_business;
        }

        public String getCg_imgUrls() {
            return cg_imgUrls;
        }

        public void setCg_imgUrls(String cg_imgUrls) {
            this.cg_imgUrls = cg_imgUrls;
        }

        public double getCg_priceAfterCoupon() {
            return cg_priceAfterCoupon;
        }

        public void setCg_priceAfterCoupon(double cg_priceAfterCoupon) {
            this.cg_priceAfterCoupon = cg_priceAfterCoupon;
        }

    }
}

package com.app.synjones.entity;

import java.util.List;

/**
 * 我的收藏(collection/userCollectionsPage.do)：一页淘宝/天猫商品。Prices stay strings, as sent.
 */
public class CollectionEntity {

    private int totalResult;
    private List<ListBean> list;

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String title;
        /**
         * 1 淘宝，其余天猫
         */
        private String userType;
        private String picUrl;
        private String nick;
        private String couponValue;
        private String originPrice;
        private String couponAfterPrice;
        private String volume;
        private String provcity;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getCouponAfterPrice() {
            return couponAfterPrice;
        }

        public void setCouponAfterPrice(String couponAfterPrice) {
            this.couponAfterPrice = couponAfterPrice;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getProvcity() {
            return provcity;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }
    }
}

/*
 * Holds the data of one shared entry: status values, approve and against counts, a date, a
 * ShoppingHeartBean, a GoodInfoBean, and two lists, one of UsersBean and one of URL strings. Every
 * method is a plain getter or setter, so values come back exactly as set with no derivation, and
 * no call order matters. Unset numbers read 0, and unset objects and lists read null.
 */
package com.app.synjones.entity;

import java.util.List;

public class PublishShareDetailEntity {

    private int orderStatus;
    private long date;
    private GoodInfoBean goodInfo;
    /**
     * userStatus is a String while orderStatus and doubleStatus are ints, so comparing it with a
     * numeric code needs parsing; Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    private String userStatus;
    private int approve;
    private int against;
    private ShoppingHeartBean shoppingHeart;
    private int doubleStatus;
    /**
     * Both lists are stored by reference: setUsers and setUrls keep the caller's list, and the
     * getters hand back that same object, so caller and entity share one mutable list.
     */
    private List<UsersBean> users;
    private List<String> urls;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public GoodInfoBean getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfoBean goodInfo) {
        this.goodInfo = goodInfo;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getAgainst() {
        return against;
    }

    public void setAgainst(int against) {
        this.against = against;
    }

    public ShoppingHeartBean getShoppingHeart() {
        return shoppingHeart;
    }

    public void setShoppingHeart(ShoppingHeartBean shoppingHeart) {
        this.shoppingHeart = shoppingHeart;
    }

    public int getDoubleStatus() {
        return doubleStatus;
    }

    public void setDoubleStatus(int doubleStatus) {
        this.doubleStatus = doubleStatus;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public static class GoodInfoBean {

        private String cg_goodId;
        /**
         * cg_coupon, cg_rate and cg_priceAfterCoupon are independent doubles; no relation is
         * computed, so setting a coupon of 5.0 leaves cg_priceAfterCoupon unchanged.
         */
        private double cg_coupon;
        /**
         * A long here, where the matching field is a String in PublishEntity.GoodInfoBean and an
         * Object in NavShareEntity.GoodBean; unset, it reads 0.
         */
        private long cg_couponEndTime;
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

        public long getCg_couponEndTime() {
            return cg_couponEndTime;
        }

        public void setCg_couponEndTime(long cg_couponEndTime) {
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

    /**
     * csh_isReal is an int here but a String in NavShareEntity.ShopHeartListBean, so code handling
     * both must convert, for example with Integer.parseInt on the String form.
     */
    public static class ShoppingHeartBean {

        private int csh_status;
        private long csh_createTime;
        private int csh_pv;
        private int redStatus;
        private String csh_content;
        private int csh_type;
        private int csh_isReal;

        public String getCsh_content() {
            return csh_content;
        }

        public void setCsh_content(String csh_content) {
            this.csh_content = csh_content;
        }

        public int getRedStatus() {
            return redStatus;
        }

        public void setRedStatus(int redStatus) {
            this.redStatus = redStatus;
        }

        public int getCsh_status() {
            return csh_status;
        }

        public void setCsh_status(int csh_status) {
            this.csh_status = csh_status;
        }

        public long getCsh_createTime() {
            return csh_createTime;
        }

        public void setCsh_createTime(long csh_createTime) {
            this.csh_createTime = csh_createTime;
        }

        public int getCsh_pv() {
            return csh_pv;
        }

        public void setCsh_pv(int csh_pv) {
            this.csh_pv = csh_pv;
        }

        public int getCsh_isReal() {
            return csh_isReal;
        }

        public void setCsh_isReal(int csh_isReal) {
            this.csh_isReal = csh_isReal;
        }

        public int getCsh_type() {
            return csh_type;
        }

        public void setCsh_type(int csh_type) {
            this.csh_type = csh_type;
        }
    }

    /**
     * Holds a single String; an element whose cut_userPic was never set returns null from the
     * getter.
     */
    public static class UsersBean {

        private String cut_userPic;

        public String getCut_userPic() {
            return cut_userPic;
        }

        public void setCut_userPic(String cut_userPic) {
            this.cut_userPic = cut_userPic;
        }
    }
}

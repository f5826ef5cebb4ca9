/*
 * Models a nested record: the top level carries sign, cshId and userId strings plus one
 * ShopHeartInfoBean, which in turn holds four child beans for a thumb entry, a product, a user and
 * the main item. Each class is a plain holder with private fields and public get/set pairs, so no
 * state is shared and calls can come in any order. Reference fields start null and primitive
 * fields start at 0 until set, so readers must check each child bean for null before walking into
 * it.
 */
package com.app.synjones.entity;

public class PublishShareItemDetailEntity {

    private String sign;
    private String cshId;
    private String userId;
    /**
     * The field name starts with a capital S, unlike its siblings; anything that maps fields by
     * their names sees this exact spelling, so renaming it changes that mapping.
     */
    private ShopHeartInfoBean ShopHeartInfo;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCshId() {
        return cshId;
    }

    public void setCshId(String cshId) {
        this.cshId = cshId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ShopHeartInfoBean getShopHeartInfo() {
        return ShopHeartInfo;
    }

    public void setShopHeartInfo(ShopHeartInfoBean ShopHeartInfo) {
        this.ShopHeartInfo = ShopHeartInfo;
    }

    /**
     * Groups four child beans; each may be null on its own, since nothing in this class creates
     * them.
     */
    public static class ShopHeartInfoBean {

        private UserThumbBean userThumb;
        private GoodBean good;
        private UserBean user;
        private ShopHeartBean shopHeart;


        public ShopHeartBean getShopHeart() {
            return shopHeart;
        }

        public void setShopHeart(ShopHeartBean shopHeart) {
            this.shopHeart = shopHeart;
        }

        public GoodBean getGood() {
            return good;
        }

        public void setGood(GoodBean good) {
            this.good = good;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public UserThumbBean getUserThumb() {
            return userThumb;
        }

        public void setUserThumb(UserThumbBean userThumb) {
            this.userThumb = userThumb;
        }

        /**
         * Holds eight cut_-prefixed fields; three are typed Object, so any value type fits them
         * and callers must check the runtime type before use.
         */
        public static class UserThumbBean {

            /**
             * Primitive int, so an unset id reads as 0 rather than null.
             */
            private int cut_id;
            private String cut_shopping_heart_id;
            /**
             * Kept as a String here, while UserBean stores its user id as an int, so comparing the
             * two needs a conversion.
             */
            private String cut_userId;
            /**
             * Object-typed: the getter returns whatever was stored, possibly null, with no
             * conversion.
             */
            private Object cut_userPhone;
            private String cut_nickName;
            private Object cut_userPic;
            private String cut_status;
            private Object cut_time;

            public int getCut_id() {
                return cut_id;
            }

            public void setCut_id(int cut_id) {
                this.cut_id = cut_id;
            }

            public String getCut_shopping_heart_id() {
                return cut_shopping_heart_id;
            }

            public void setCut_shopping_heart_id(String cut_shopping_heart_id) {
                this.cut_shopping_heart_id = cut_shopping_heart_id;
            }

            public String getCut_userId() {
                return cut_userId;
            }

            public void setCut_userId(String cut_userId) {
                this.cut_userId = cut_userId;
            }

            public Object getCut_userPhone() {
                return cut_userPhone;
            }

            public void setCut_userPhone(Object cut_userPhone) {
                this.cut_userPhone = cut_userPhone;
            }

            public String getCut_nickName() {
                return cut_nickName;
            }

            public void setCut_nickName(String cut_nickName) {
                this.cut_nickName = cut_nickName;
            }

            public Object getCut_userPic() {
                return cut_userPic;
            }

            public void setCut_userPic(Object cut_userPic) {
                this.cut_userPic = cut_userPic;
            }

            public String getCut_status() {
                return cut_status;
            }

            public void setCut_status(String cut_status) {
                this.cut_status = cut_status;
            }

            public Object getCut_time() {
                return cut_time;
            }

            public void setCut_time(Object cut_time) {
                this.cut_time = cut_time;
            }
        }

        /**
         * Four cu_-prefixed user fields; only the id is primitive, the rest start null.
         */
        public static class UserBean {

            /**
             * An int, unlike the String user ids in the other beans; an unset value reads as 0.
             */
            private int cu_userId;
            private String cu_userPhone;
            private String cu_nickName;
            private String cu_picUrl;

            public int getCu_userId() {
                return cu_userId;
            }

            public void setCu_userId(int cu_userId) {
                this.cu_userId = cu_userId;
            }

            public String getCu_userPhone() {
                return cu_userPhone;
            }

            public void setCu_userPhone(String cu_userPhone) {
                this.cu_userPhone = cu_userPhone;
            }

            public String getCu_nickName() {
                return cu_nickName;
            }

            public void setCu_nickName(String cu_nickName) {
                this.cu_nickName = cu_nickName;
            }

            public String getCu_picUrl() {
                return cu_picUrl;
            }

            public void setCu_picUrl(String cu_picUrl) {
                this.cu_picUrl = cu_picUrl;
            }
        }

        /**
         * Product data with twelve cg_-prefixed fields mixing strings, ints, doubles, a long and
         * one Object.
         */
        public static class GoodBean {

            private String cg_goodId;
            private String cg_title;
            private String cg_linkurl;
            private String cg_business;
            private int cg_goodSource;
            /**
             * Prices, rates and coupon values are doubles, so they carry binary floating-point
             * rounding; an unset value reads as 0.0.
             */
            private double cg_priceAfterCoupon;
            private double cg_rate;
            private double cg_coupon;
            /**
             * A long, so it can hold values beyond int range; unset it reads as 0.
             */
            private long cg_couponEndTime;
            /**
             * One String holds this value; this class does no splitting or parsing of it.
             */
            private String cg_imgUrls;
            private int cg_type;
            /**
             * Object-typed, so its runtime type depends on what the setter was given.
             */
            private Object cg_sale;

            public String getCg_goodId() {
                return cg_goodId;
            }

            public void setCg_goodId(String cg_goodId) {
                this.cg_goodId = cg_goodId;
            }

            public String getCg_title() {
                return cg_title;
            }

            public void setCg_title(String cg_title) {
                this.cg_title = cg_title;
            }

            public String getCg_linkurl() {
                return cg_linkurl;
            }

            public void setCg_linkurl(String cg_linkurl) {
                this.cg_linkurl = cg_linkurl;
            }

            public String getCg_business() {
                return cg_business;
            }

            public void setCg_business(String cg_business) {
                this.cg_business = cg_business;
            }

            public int getCg_goodSource() {
                return cg_goodSource;
            }

            public void setCg_goodSource(int cg_goodSource) {
                this.cg_goodSource = cg_goodSource;
            }

            public double getCg_priceAfterCoupon() {
                return cg_priceAfterCoupon;
            }

            public void setCg_priceAfterCoupon(double cg_priceAfterCoupon) {
                this.cg_priceAfterCoupon = cg_priceAfterCoupon;
            }

            public double getCg_rate() {
                return cg_rate;
            }

            public void setCg_rate(double cg_rate) {
                this.cg_rate = cg_rate;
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

            public String getCg_imgUrls() {
                return cg_imgUrls;
            }

            public void setCg_imgUrls(String cg_imgUrls) {
                this.cg_imgUrls = cg_imgUrls;
            }

            public int getCg_type() {
                return cg_type;
            }

            public void setCg_type(int cg_type) {
                this.cg_type = cg_type;
            }

            public Object getCg_sale() {
                return cg_sale;
            }

            public void setCg_sale(Object cg_sale) {
                this.cg_sale = cg_sale;
            }
        }

        /**
         * Thirteen fields, including its own good and user slots typed Object, separate from the
         * typed GoodBean and UserBean held by the enclosing ShopHeartInfoBean.
         */
        public static class ShopHeartBean {

            private String csh_id;
            private int csh_status;
            /**
             * A long like the other time-like fields in these beans; unset it reads as 0.
             */
            private long csh_createTime;
            private int csh_type;
            /**
             * csh_approve, csh_against, csh_pv and sortPV are ints that default to 0 when never
             * set.
             */
            private int csh_approve;
            private int csh_against;
            private int csh_pv;
            private String csh_content;
            private String csh_userId;
            /**
             * Typed Object, not GoodBean, so reading it gives no GoodBean accessors without a cast
             * checked at runtime.
             */
            private Object good;
            private Object user;
            private int sortPV;
            /**
             * Has a getter but no setter, so outside code cannot assign it; it stays null unless
             * set by a mechanism that writes fields directly.
             */
            private String csh_isReal;

            public String getCsh_id() {
                return csh_id;
            }

            public void setCsh_id(String csh_id) {
                this.csh_id = csh_id;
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

            public int getCsh_type() {
                return csh_type;
            }

            public void setCsh_type(int csh_type) {
                this.csh_type = csh_type;
            }

            public int getCsh_approve() {
                return csh_approve;
            }

            public void setCsh_approve(int csh_approve) {
                this.csh_approve = csh_approve;
            }

            public int getCsh_against() {
                return csh_against;
            }

            public void setCsh_against(int csh_against) {
                this.csh_against = csh_against;
            }

            public int getCsh_pv() {
                return csh_pv;
            }

            public void setCsh_pv(int csh_pv) {
                this.csh_pv = csh_pv;
            }

            public String getCsh_content() {
                return csh_content;
            }

            public void setCsh_content(String csh_content) {
                this.csh_content = csh_content;
            }

            public String getCsh_userId() {
                return csh_userId;
            }

            public void setCsh_userId(String csh_userId) {
                this.csh_userId = csh_userId;
            }

            public Object getGood() {
                return good;
            }

            public void setGood(Object good) {
                this.good = good;
            }

            public Object getUser() {
                return user;
            }

            public void setUser(Object user) {
                this.user = user;
            }

            public int getSortPV() {
                return sortPV;
            }

            public void setSortPV(int sortPV) {
                this.sortPV = sortPV;
            }

            public String getCsh_isReal() {
                return csh_isReal;
            }
        }
    }
}

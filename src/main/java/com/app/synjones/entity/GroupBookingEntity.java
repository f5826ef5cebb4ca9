/*
 * Holds one group-booking record as plain mutable data: top-level price, counts and time values,
 * one business record, one goods record, and a list of per-user entries, each with its own list of
 * participant entries. Every type here is a holder of fields with getters and setters and no
 * logic, so nothing checks, derives or reconciles values, and whatever a caller sets comes back
 * unchanged. All the classes implement Serializable, so the whole nested graph can go through Java
 * serialization when its List and Object-typed values are serializable too. The nested classes are
 * static, so each can be created without an outer instance.
 */
package com.app.synjones.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Unset fields keep Java defaults: null for String, Object and List references, 0 for int and
 * long, and 0.0 for double, so a zero price cannot be told apart from one that was never set.
 */
public class GroupBookingEntity implements Serializable{

    private String id;
    /**
     * Held as a binary double, so decimal amounts are approximations; for example 0.1 + 0.2 gives
     * 0.30000000000000004, so take care when summing or comparing prices before display.
     */
    private double collage_price;
    /**
     * No setter checks collage_enter_num against collage_goods_limit or against the size of
     * userCollageList; each value is stored as given, negatives included.
     */
    private int collage_enter_num;
    private int collage_goods_limit;
    /**
     * The start, end and create times are Strings in whatever format the caller supplies and are
     * never parsed here.
     */
    private String collage_startTime;
    private String collage_endTime;
    /**
     * collage_validTime is a long with no unit given here, and nothing computes it from the start
     * and end strings.
     */
    private long collage_validTime;
    private String collage_createTime;
    /**
     * saleCount is independent of the per-entry user_collage_saleCount values; nothing sums them
     * into it.
     */
    private int saleCount;
    /**
     * Held by reference: the getter hands back the same object, so changes made through it show up
     * in this entity.
     */
    private CollageBusinessBean collage_business;
    /**
     * Like collage_business, held by reference and null until set.
     */
    private CollageGoodsBean collage_goods;
    /**
     * Typed as Object, so any value can be stored and readers must check its runtime type before
     * casting; if it holds something that is not Serializable, serializing this entity throws
     * NotSerializableException.
     */
    private Object collage_success_num;
    /**
     * getUserCollageList returns this exact list, not a copy, and returns null if the list was
     * never set; adding or removing through the returned list changes this entity.
     */
    private List<UserCollageListBean> userCollageList;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCollage_price() {
        return collage_price;
    }

    public void setCollage_price(double collage_price) {
        this.collage_price = collage_price;
    }

    public int getCollage_enter_num() {
        return collage_enter_num;
    }

    public void setCollage_enter_num(int collage_enter_num) {
        this.collage_enter_num = collage_enter_num;
    }

    public int getCollage_goods_limit() {
        return collage_goods_limit;
    }

    public void setCollage_goods_limit(int collage_goods_limit) {
        this.collage_goods_limit = collage_goods_limit;
    }

    public String getCollage_startTime() {
        return collage_startTime;
    }

    public void setCollage_startTime(String collage_startTime) {
        this.collage_startTime = collage_startTime;
    }

    public String getCollage_endTime() {
        return collage_endTime;
    }

    public void setCollage_endTime(String collage_endTime) {
        this.collage_endTime = collage_endTime;
    }

    public long getCollage_validTime() {
        return collage_validTime;
    }

    public void setCollage_validTime(long collage_validTime) {
        this.collage_validTime = collage_validTime;
    }

    public String getCollage_createTime() {
        return collage_createTime;
    }

    public void setCollage_createTime(String collage_createTime) {
        this.collage_createTime = collage_createTime;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public CollageBusinessBean getCollage_business() {
        return collage_business;
    }

    public void setCollage_business(CollageBusinessBean collage_business) {
        this.collage_business = collage_business;
    }

    public CollageGoodsBean getCollage_goods() {
        return collage_goods;
    }

    public void setCollage_goods(CollageGoodsBean collage_goods) {
        this.collage_goods = collage_goods;
    }

    public Object getCollage_success_num() {
        return collage_success_num;
    }

    public void setCollage_success_num(Object collage_success_num) {
        this.collage_success_num = collage_success_num;
    }

    public List<UserCollageListBean> getUserCollageList() {
        return userCollageList;
    }

    public void setUserCollageList(List<UserCollageListBean> userCollageList) {
        this.userCollageList = userCollageList;
    }

    /**
     * Business record nested in the booking; because it is static it is built as new
     * GroupBookingEntity.CollageBusinessBean() and can also be used on its own.
     */
    public static class CollageBusinessBean implements Serializable{

        /**
         * id and business_id are two separate fields with no link between them; setting one leaves
         * the other unchanged.
         */
        private String id;
        private String business_openId;
        private String business_logo_url;
        private String business_title;
        private String business_address;
        private String business_name;
        private String business_phone;
        /**
         * business_status and business_order are plain ints with no list of allowed values here,
         * so any int is accepted.
         */
        private int business_status;
        private int business_order;
        private String business_createTime;
        /**
         * Latitude and longitude default to 0.0, so an unset record reads as the point 0,0 and
         * cannot be told apart from a real location there.
         */
        private double business_latitude;
        private double business_longitude;
        /**
         * These five fields are typed as Object and store any value without conversion; each must
         * be Serializable for the enclosing entity to serialize.
         */
        private Object business_coupon_updateTime;
        private Object distance;
        private Object location;
        private String business_id;
        private Object collageList;
        private Object coupons;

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

        public Object getBusiness_coupon_updateTime() {
            return business_coupon_updateTime;
        }

        public void setBusiness_coupon_updateTime(Object business_coupon_updateTime) {
            this.business_coupon_updateTime = business_coupon_updateTime;
        }

        public Object getDistance() {
            return distance;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        public Object getLocation() {
            return location;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public Object getCollageList() {
            return collageList;
        }

        public void setCollageList(Object collageList) {
            this.collageList = collageList;
        }

        public Object getCoupons() {
            return coupons;
        }

        public void setCoupons(Object coupons) {
            this.coupons = coupons;
        }
    }

    /**
     * Goods record nested in the booking, holding its images, title, two goods prices, a creation
     * time string and its own price field.
     */
    public static class CollageGoodsBean implements Serializable{

        private String id;
        private String goods_head_imgUrl;
        private String goods_title;
        /**
         * goods_cost_price and goods_concessional_price are independent doubles; nothing orders
         * them or derives one from the other.
         */
        private double goods_cost_price;
        private double goods_concessional_price;
        private String goods_detail_imgUrl;
        private String goods_createTime;
        /**
         * goods_businessId and business are Object-typed and not tied to CollageBusinessBean, so a
         * caller may store any type there.
         */
        private Object goods_businessId;
        private Object business;
        /**
         * This collage_price belongs to the goods record and is separate from GroupBookingEntity's
         * own collage_price; changing one does not change the other.
         */
        private double collage_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_head_imgUrl() {
            return goods_head_imgUrl;
        }

        public void setGoods_head_imgUrl(String goods_head_imgUrl) {
            this.goods_head_imgUrl = goods_head_imgUrl;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public double getGoods_cost_price() {
            return goods_cost_price;
        }

        public void setGoods_cost_price(double goods_cost_price) {
            this.goods_cost_price = goods_cost_price;
        }

        public double getGoods_concessional_price() {
            return goods_concessional_price;
        }

        public void setGoods_concessional_price(double goods_concessional_price) {
            this.goods_concessional_price = goods_concessional_price;
        }

        public String getGoods_detail_imgUrl() {
            return goods_detail_imgUrl;
        }

        public void setGoods_detail_imgUrl(String goods_detail_imgUrl) {
            this.goods_detail_imgUrl = goods_detail_imgUrl;
        }

        public String getGoods_createTime() {
            return goods_createTime;
        }

        public void setGoods_createTime(String goods_createTime) {
            this.goods_createTime = goods_createTime;
        }

        public Object getGoods_businessId() {
            return goods_businessId;
        }

        public void setGoods_businessId(Object goods_businessId) {
            this.goods_businessId = goods_businessId;
        }

        public Object getBusiness() {
            return business;
        }

        public void setBusiness(Object business) {
            this.business = business;
        }

        public double getCollage_price() {
            return collage_price;
        }

        public void setCollage_price(double collage_price) {
            this.collage_price = collage_price;
        }
    }

    /**
     * One entry of userCollageList, holding counts, a status, long start and end times, a
     * countdown and its own participant list.
     */
    public static class UserCollageListBean implements Serializable{

        private String id;
        /**
         * id and user_collage_id are separate String fields; neither is filled from the other.
         */
        private String user_collage_id;
        private String user_collage_userid;
        /**
         * user_collage_enter_num and user_collage_limit are stored as given; no code here compares
         * them to each other or to the participant list size.
         */
        private int user_collage_enter_num;
        private int user_collage_limit;
        private int user_collage_status;
        private int user_collage_saleCount;
        /**
         * The long time fields are never converted here, so their unit and base come from whoever
         * sets them; user_collage_countDown is not computed from them, so setting end to 5000 and
         * start to 1000 leaves countDown at its previous value, 0 by default.
         */
        private long user_collage_start_time;
        private long user_collage_end_time;
        private long user_collage_countDown;
        /**
         * Returned by reference like userCollageList, and null until set.
         */
        private List<UserCollageUserlistBean> user_collage_userlist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_collage_id() {
            return user_collage_id;
        }

        public void setUser_collage_id(String user_collage_id) {
            this.user_collage_id = user_collage_id;
        }

        public String getUser_collage_userid() {
            return user_collage_userid;
        }

        public void setUser_collage_userid(String user_collage_userid) {
            this.user_collage_userid = user_collage_userid;
        }

        public int getUser_collage_enter_num() {
            return user_collage_enter_num;
        }

        public void setUser_collage_enter_num(int user_collage_enter_num) {
            this.user_collage_enter_num = user_collage_enter_num;
        }

        public int getUser_collage_limit() {
            return user_collage_limit;
        }

        public void setUser_collage_limit(int user_collage_limit) {
            this.user_collage_limit = user_collage_limit;
        }

        public int getUser_collage_status() {
            return user_collage_status;
        }

        public void setUser_collage_status(int user_collage_status) {
            this.user_collage_status = user_collage_status;
        }

        public int getUser_collage_saleCount() {
            return user_collage_saleCount;
        }

        public void setUser_collage_saleCount(int user_collage_saleCount) {
            this.user_collage_saleCount = user_collage_saleCount;
        }

        public long getUser_collage_start_time() {
            return user_collage_start_time;
        }

        public void setUser_collage_start_time(long user_collage_start_time) {
            this.user_collage_start_time = user_collage_start_time;
        }

        public long getUser_collage_end_time() {
            return user_collage_end_time;
        }

        public void setUser_collage_end_time(long user_collage_end_time) {
            this.user_collage_end_time = user_collage_end_time;
        }

        public long getUser_collage_countDown() {
            return user_collage_countDown;
        }

        public void setUser_collage_countDown(long user_collage_countDown) {
            this.user_collage_countDown = user_collage_countDown;
        }

        public List<UserCollageUserlistBean> getUser_collage_userlist() {
            return user_collage_userlist;
        }

        public void setUser_collage_userlist(List<UserCollageUserlistBean> user_collage_userlist) {
            this.user_collage_userlist = user_collage_userlist;
        }

        /**
         * Participant entry nested two levels deep, so its full name is
         * GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean; being static, it needs
         * no enclosing instance.
         */
        public static class UserCollageUserlistBean implements Serializable{

            private String out_user_collage_id;
            /**
             * out_user_collage_enter_num and buyNum are independent ints; nothing keeps them in
             * step with the enclosing entry's counts.
             */
            private int out_user_collage_enter_num;
            private int buyNum;
            private String userid;
            private String nickname;
            private String userImg;
            /**
             * Each participant has its own countdown; setting the enclosing entry's
             * user_collage_countDown does not update it.
             */
            private long user_collage_countDown;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(int buyNum) {
                this.buyNum = buyNum;
            }

            public long getUser_collage_countDown() {
                return user_collage_countDown;
            }

            public void setUser_collage_countDown(long user_collage_countDown) {
                this.user_collage_countDown = user_collage_countDown;
            }

            public int getOut_user_collage_enter_num() {
                return out_user_collage_enter_num;
            }

            public void setOut_user_collage_enter_num(int out_user_collage_enter_num) {
                this.out_user_collage_enter_num = out_user_collage_enter_num;
            }

            public String getOut_user_collage_id() {
                return out_user_collage_id;
            }

            public void setOut_user_collage_id(String out_user_collage_id) {
                this.out_user_collage_id = out_user_collage_id;
            }
        }
    }
}

/*
 * Models one user's group-buying booking as a tree of serializable beans. The outer record holds
 * order, payment and verification fields and links to a CollageBean for the group offer and to a
 * UserCollageBean for this user's group. CollageBean nests a CollageBusinessBean and a
 * CollageGoodsBean, and the goods bean nests its own BusinessBean, so business data can sit in two
 * places with different field types. No method validates, computes or copies anything; each getter
 * returns the stored value or reference.
 */
package com.app.synjones.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts at its Java default (0, 0L, 0.0 or null). Callers reading collage or
 * userCollage must handle null until the matching setter has run. The whole tree can be written
 * with Java serialization only if each value placed in an Object field is itself Serializable.
 */
public class UserGroupBookingEntity implements Serializable {
    private int userId;
    /**
     * Typed Object, so any value is accepted and callers must check its runtime type before
     * casting. For serialization the stored value must be Serializable, otherwise writing this
     * object throws NotSerializableException.
     */
    private Object phone;
    /**
     * orderId and order_id are two separate fields with separate accessors. Setting one never
     * changes the other, so code reading an order id must use the same field that was filled in.
     */
    private String orderId;
    private CollageBean collage;
    private int goodsNum;
    private int status;
    /**
     * Stored as a raw long with no unit handling here. A reading of 0 cannot show whether the
     * value was never set or was set to 0.
     */
    private long payTime;
    /**
     * Held as an int rather than a boolean, so any int value is accepted. Its only accessors are
     * getisVerification and setisVerification, with a lowercase "is", so callers must use those
     * exact names.
     */
    private int isVerification;
    private UserCollageBean userCollage;
    private String order_id;
    /**
     * Held as a double, so arithmetic on it follows binary floating-point rounding: adding 0.1 and
     * 0.2 gives 0.30000000000000004. Any rounding for display is left to callers.
     */
    private double priceTotal;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public CollageBean getCollage() {
        return collage;
    }

    public void setCollage(CollageBean collage) {
        this.collage = collage;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    /**
     * Returns the stored int unchanged. Any mapping of its values to meanings happens outside this
     * class.
     */
    public int getisVerification() {
        return isVerification;
    }

    public void  setisVerification(int  isVerification) {
        this.isVerification =  isVerification;
    }


    public UserCollageBean getUserCollage() {
        return userCollage;
    }

    public void setUserCollage(UserCollageBean userCollage) {
        this.userCollage = userCollage;
    }

    /**
     * Reads the snake_case field, not orderId, so getOrder_id and getOrderId can return different
     * values for the same object.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double  getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double  priceTotal) {
        this.priceTotal = priceTotal;
    }

    /**
     * Returns the stored count with no bounds applied, so a zero or negative value comes back
     * exactly as it was set.
     */
    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int  goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Describes the group offer itself: a price, a participant count, a goods limit, four time
     * values, and links to the business and goods beans. It holds its own businessId and goodsId
     * strings alongside the nested collage_business and collage_goods objects. Nothing keeps these
     * in step, so an id string here may differ from the id inside the nested bean.
     */
    public static class CollageBean implements Serializable{
        private String id;
        /**
         * Stored as a double. No relation to goods_cost_price in the nested goods bean is enforced
         * here.
         */
        private double collage_price;


        /**
         * collage_enter_num and collage_goods_limit are plain ints with no range check. A limit of
         * 0, or an enter number above the limit, is stored as given.
         */
        private int collage_enter_num;

        private int collage_goods_limit;
        /**
         * The four time values are raw longs with no unit and no ordering check, so a start later
         * than the end is kept as set.
         */
        private long collage_startTime;
        private long collage_endTime;
        private long collage_validTime;
        private long collage_createTime;

        /**
         * saleCount, times, collage_success_num and userCollageList are typed Object, so each
         * accepts any value, including a number, a list or null. Callers must check the runtime
         * type before casting, and each value must be serializable for the enclosing object to
         * serialize.
         */
        private Object saleCount;
        private Object times;
        /**
         * collage_business is a CollageBusinessBean, while the goods bean below carries a
         * BusinessBean. The two business types use different field types, for example a long
         * versus an Object coupon update time, so one cannot be assigned to the other.
         */
        private CollageBusinessBean collage_business;
        private CollageGoodsBean collage_goods;
        private Object collage_success_num;
        private Object userCollageList;
        private String businessId;
        private String goodsId;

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

        public long getCollage_startTime() {
            return collage_startTime;
        }

        public void setCollage_startTime(long collage_startTime) {
            this.collage_startTime = collage_startTime;
        }

        public long getCollage_endTime() {
            return collage_endTime;
        }

        public void setCollage_endTime(long collage_endTime) {
            this.collage_endTime = collage_endTime;
        }

        public long getCollage_validTime() {
            return collage_validTime;
        }

        public void setCollage_validTime(long collage_validTime) {
            this.collage_validTime = collage_validTime;
        }

        public long getCollage_createTime() {
            return collage_createTime;
        }

        public void setCollage_createTime(long collage_createTime) {
            this.collage_createTime = collage_createTime;
        }

        public Object getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(Object saleCount) {
            this.saleCount = saleCount;
        }

        public Object getTimes() {
            return times;
        }

        public void setTimes(Object times) {
            this.times = times;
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

        public Object getUserCollageList() {
            return userCollageList;
        }

        public void setUserCollageList(Object userCollageList) {
            this.userCollageList = userCollageList;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * Business details attached directly to the offer: text fields for contact and display,
         * int status and order values, coordinates, and a long coupon update time. Its id field is
         * a String while business_id is an Object, so the two ids have different types and
         * separate setters.
         */
        public static class CollageBusinessBean implements Serializable {
            private String business_address;
            private String business_name;
            private String business_openId;
            private String business_phone;
            private int business_status;
            private int business_order;
            /**
             * Creation time is a String here, unlike the long time fields of CollageBean, so
             * comparing it numerically needs parsing by the caller.
             */
            private String business_createTime;
            /**
             * Latitude and longitude are doubles that default to 0.0, so an unset location reads
             * as 0.0, 0.0 rather than as missing.
             */
            private double business_latitude;
            private double business_longitude;
            private String id;
            private String business_logo_url;
            private String business_title;
            /**
             * distance, location, business_id, collageList and coupons accept any object. The
             * class never inspects them, so callers must check for null and for type before use.
             */
            private Object distance;
            private Object location;
            private Object business_id;
            private Object collageList;
            private Object coupons;
            /**
             * A primitive long here, unlike the Object field of the same name in BusinessBean, so
             * it reads 0 rather than null when unset.
             */
            private  long business_coupon_updateTime;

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

            public  long  getBusiness_coupon_updateTime() {
                return business_coupon_updateTime;
            }

            public void setBusiness_coupon_updateTime(long business_coupon_updateTime) {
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

            public Object getCoupons() {
                return coupons;
            }

            public void setCoupons(Object coupons) {
                this.coupons = coupons;
            }
        }

        /**
         * The goods offered in the group deal: image urls, a title, two prices, a creation time,
         * the owning business id, and a nested BusinessBean.
         */
        public static class CollageGoodsBean implements Serializable{
            private String id;
            private String goods_head_imgUrl;
            private String goods_title;
            /**
             * goods_cost_price is a double that defaults to 0.0, while goods_concessional_price is
             * an Object that stays null when unset. The first can never be null; the second may
             * hold any type, so the two prices need different handling.
             */
            private double goods_cost_price;
            private Object goods_concessional_price;
            private String goods_detail_imgUrl;
            private String goods_createTime;
            /**
             * goods_businessId is a plain string kept apart from business. Nothing keeps it equal
             * to business.getId() or to business.getBusiness_id().
             */
            private String goods_businessId;
            /**
             * Null until setBusiness runs. getBusiness returns that same instance, so a change
             * made through it affects this goods bean.
             */
            private BusinessBean business;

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

            public Object getGoods_concessional_price() {
                return goods_concessional_price;
            }

            public void setGoods_concessional_price(Object goods_concessional_price) {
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

            public String getGoods_businessId() {
                return goods_businessId;
            }

            public void setGoods_businessId(String goods_businessId) {
                this.goods_businessId = goods_businessId;
            }

            public BusinessBean getBusiness() {
                return business;
            }

            public void setBusiness(BusinessBean business) {
                this.business = business;
            }

            /**
             * The second business type, nested under the goods. Most of its text fields are Object
             * rather than String, so reading business_name or business_phone needs a type check or
             * cast. id and business_id are Strings, and status, order and coordinates are
             * primitives that default to 0.
             */
            public static class BusinessBean implements Serializable{
                private String id;
                private Object business_openId;
                private Object business_logo_url;
                private Object business_title;
                private Object business_address;//地址
                private Object business_name;
                private Object business_phone;
                private int business_status;
                private int business_order;
                private Object business_createTime;
                private String business_id;
                private Object location;
                private double business_latitude;
                private double business_longitude;
                private Object coupons;
                private Object collageList;
                private Object distance;
                /**
                 * Typed Object here but long in CollageBusinessBean, so a value copied between the
                 * two needs a conversion by the caller.
                 */
                private Object business_coupon_updateTime;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Object getBusiness_openId() {
                    return business_openId;
                }

                public void setBusiness_openId(Object business_openId) {
                    this.business_openId = business_openId;
                }

                public Object getBusiness_logo_url() {
                    return business_logo_url;
                }

                public void setBusiness_logo_url(Object business_logo_url) {
                    this.business_logo_url = business_logo_url;
                }

                public Object getBusiness_title() {
                    return business_title;
                }

                public void setBusiness_title(Object business_title) {
                    this.business_title = business_title;
                }

                public Object getBusiness_address() {
                    return business_address;
                }

                public void setBusiness_address(Object business_address) {
                    this.business_address = business_address;
                }

                public Object getBusiness_name() {
                    return business_name;
                }

                public void setBusiness_name(Object business_name) {
                    this.business_name = business_name;
                }

                public Object getBusiness_phone() {
                    return business_phone;
                }

                public void setBusiness_phone(Object business_phone) {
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
        }
    }

    /**
     * This user's group instance: three ids, a status, a limit, a sale count, start, end and
     * countdown longs, an enter number, and the member list. The numbers are plain primitives with
     * no relation enforced between them, so a saleCount above the limit, or an end before the
     * start, is stored as given.
     */
    public static class UserCollageBean implements Serializable{
        private String id;
        /**
         * id, user_collage_id and user_collage_userid are three separate strings. Nothing here
         * ties user_collage_id to the id of the CollageBean.
         */
        private String user_collage_id;
        private String user_collage_userid;
        private int user_collage_status;
        private int user_collage_limit;
        private int user_collage_saleCount;
        private long user_collage_end_time;
        private long user_collage_start_time;
        private int user_collage_enter_num;
        /**
         * The countdown is stored, not computed. It is not derived from the start and end times
         * and does not change as time passes, so it keeps the value last set.
         */
        private long user_collage_countDown;
        /**
         * Null until set, so both null and an empty list are possible. The getter and setter share
         * one List reference, so adding to the returned list changes this bean.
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

        public  long getUser_collage_countDown() {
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
         * One member entry in a user's group: a buy count, an Object id, a user id, an image url
         * and a nickname.
         */
        public static class UserCollageUserlistBean implements Serializable {
            /**
             * Defaults to 0 and accepts any int, including negatives.
             */
            private int  buyNum;
            /**
             * id is an Object while userid is a String, so the two identifiers differ in type, and
             * a numeric id must be cast by the caller.
             */
            private Object id;
            private String userid;
            private String userImg;
            private String nickname;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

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
        }
    }
}

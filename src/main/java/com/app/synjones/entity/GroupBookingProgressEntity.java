package com.app.synjones.entity;

import java.io.Serializable;

/**
 * 开团/参团并微信支付的返回数据(groupshop/wxPayGroupshop, wxPayJoinGroupshop)。
 * code 0 means the order was created; pay holds the signed fields handed to the WeChat pay SDK,
 * values the order ids. ValuesBean.CollageBean is also the item of a merchant's group-deal list.
 */
public class GroupBookingProgressEntity {

    private int code;
    private String msg;
    private PayBean pay;
    private ValuesBean values;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PayBean getPay() {
        return pay;
    }

    public void setPay(PayBean pay) {
        this.pay = pay;
    }

    public ValuesBean getValues() {
        return values;
    }

    public void setValues(ValuesBean values) {
        this.values = values;
    }

    /**
     * 微信支付参数
     */
    public static class PayBean {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    public static class ValuesBean {
        /**
         * 微信支付订单号，用于 orderQuery 校验
         */
        private String order_id;
        /**
         * 拼团订单id(user_collage_id)，用于重新获取拼团详情
         */
        private String orderId;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * 一个拼团商品：拼团价、成团人数、已团件数与商品信息
         */
        public static class CollageBean implements Serializable {
            private String id;
            private double collage_price;
            private int collage_enter_num;
            private int saleCount;
            private GroupBookingEntity.CollageGoodsBean collage_goods;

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

            public int getSaleCount() {
                return saleCount;
            }

            public void setSaleCount(int saleCount) {
                this.saleCount = saleCount;
            }

            public GroupBookingEntity.CollageGoodsBean getCollage_goods() {
                return collage_goods;
            }

            public void setCollage_goods(GroupBookingEntity.CollageGoodsBean collage_goods) {
                this.collage_goods = collage_goods;
            }
        }
    }
}

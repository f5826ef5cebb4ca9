/*
 * Holds two lists of expired entries, one of OrderExpireListBean and one of RebateExpireListBean,
 * each null until its setter runs. Both row types reuse field names from ScratchEntity.ListBean,
 * so values can be moved between them field by field through the matching accessors.
 * RebateExpireListBean carries a subset of the order fields: it lacks cs_csh_id, cs_isCoupon,
 * cs_card_type, cr_orderId and cs_card_createTime. All beans are plain holders with no shared
 * state or call order.
 */
package com.app.synjones.entity;

import java.util.List;

public class ScratchInvalidEntity {

    private List<RebateExpireListBean> rebateExpireList;
    /**
     * Capitalized field name; the setter's lowercase parameter differs from it, which is why the
     * assignment needs no this prefix, and any name-based field mapping sees the capital O.
     */
    private List<OrderExpireListBean> OrderExpireList;

    public List<OrderExpireListBean> getOrderExpireList() {
        return OrderExpireList;
    }

    /**
     * Assigns the given list itself, not a copy, so the caller and this object share it.
     */
    public void setOrderExpireList(List<OrderExpireListBean> orderExpireList) {
        OrderExpireList = orderExpireList;
    }

    public List<RebateExpireListBean> getRebateExpireList() {
        return rebateExpireList;
    }

    public void setRebateExpireList(List<RebateExpireListBean> rebateExpireList) {
        this.rebateExpireList = rebateExpireList;
    }


    /**
     * Fifteen fields, all with get/set pairs; strings start null, numbers 0 and the flag false.
     */
    public static class OrderExpireListBean {

        /**
         * Identifiers such as cs_cardId and cg_goodId are held as text; nothing here checks their
         * format.
         */
        private String cs_cardId;
        private String cs_csh_id;
        private String cg_goodId;
        private String cs_isCoupon;
        /**
         * Five doubles kept as separate fields in the same layout as ScratchEntity.ListBean; each
         * reads 0.0 when unset.
         */
        private double cs_card_num1;
        private double cs_card_num2;
        private double cs_card_num3;
        private double cs_card_num4;
        private double cs_card_num5;
        private String cs_card_type;
        private String cr_orderId;
        private String cg_title;
        private String cg_linkurl;
        /**
         * A long, 0 until set.
         */
        private long cs_card_createTime;
        /**
         * A boolean whose getter keeps the is prefix while setInvalidOrder drops it.
         */
        private boolean isInvalidOrder;

        public String getCs_cardId() {
            return cs_cardId;
        }

        public void setCs_cardId(String cs_cardId) {
            this.cs_cardId = cs_cardId;
        }

        public String getCg_goodId() {
            return cg_goodId;
        }

        public void setCg_goodId(String cg_goodId) {
            this.cg_goodId = cg_goodId;
        }

        public String getCr_orderId() {
            return cr_orderId;
        }

        public void setCr_orderId(String cr_orderId) {
            this.cr_orderId = cr_orderId;
        }

        public String getCg_linkurl() {
            return cg_linkurl;
        }

        public void setCg_linkurl(String cg_linkurl) {
            this.cg_linkurl = cg_linkurl;
        }

        public double getCs_card_num1() {
            return cs_card_num1;
        }

        public void setCs_card_num1(double cs_card_num1) {
            this.cs_card_num1 = cs_card_num1;
        }

        public String getCg_title() {
            return cg_title;
        }

        public void setCg_title(String cg_title) {
            this.cg_title = cg_title;
        }

        public double getCs_card_num4() {
            return cs_card_num4;
        }

        public void setCs_card_num4(double cs_card_num4) {
            this.cs_card_num4 = cs_card_num4;
        }

        public double getCs_card_num5() {
            return cs_card_num5;
        }

        public void setCs_card_num5(double cs_card_num5) {
            this.cs_card_num5 = cs_card_num5;
        }

        public double getCs_card_num2() {
            return cs_card_num2;
        }

        public void setCs_card_num2(double cs_card_num2) {
            this.cs_card_num2 = cs_card_num2;
        }

        public double getCs_card_num3() {
            return cs_card_num3;
        }

        public void setCs_card_num3(double cs_card_num3) {
            this.cs_card_num3 = cs_card_num3;
        }

        public long getCs_card_createTime() {
            return cs_card_createTime;
        }

        public void setCs_card_createTime(long cs_card_createTime) {
            this.cs_card_createTime = cs_card_createTime;
        }

        public boolean isInvalidOrder() {
            return isInvalidOrder;
        }

        public void setInvalidOrder(boolean invalidOrder) {
            isInvalidOrder = invalidOrder;
        }

        public String getCs_csh_id() {
            return cs_csh_id;
        }

        public void setCs_csh_id(String cs_csh_id) {
            this.cs_csh_id = cs_csh_id;
        }

        public String getCs_card_type() {
            return cs_card_type;
        }

        public void setCs_card_type(String cs_card_type) {
            this.cs_card_type = cs_card_type;
        }

        public String getCs_isCoupon() {
            return cs_isCoupon;
        }

        public void setCs_isCoupon(String cs_isCoupon) {
            this.cs_isCoupon = cs_isCoupon;
        }
    }

    /**
     * Ten fields with get/set pairs, declared in a different order than in OrderExpireListBean,
     * which matters only to code that relies on declaration order.
     */
    public static class RebateExpireListBean {

        private String cs_cardId;
        private String cg_goodId;
        /**
         * The same five double fields as the order bean, here declared out of numeric order; each
         * still has its own named accessor.
         */
        private double cs_card_num1;
        private String cg_title;
        private double cs_card_num4;
        private double cs_card_num5;
        private double cs_card_num2;
        private double cs_card_num3;
        private String cg_linkurl;
        /**
         * Defaults to false, so a row reads as not invalid until setInvalidOrder(true) is called.
         */
        private boolean isInvalidOrder;

        public String getCs_cardId() {
            return cs_cardId;
        }

        public void setCs_cardId(String cs_cardId) {
            this.cs_cardId = cs_cardId;
        }

        public String getCg_goodId() {
            return cg_goodId;
        }

        public void setCg_goodId(String cg_goodId) {
            this.cg_goodId = cg_goodId;
        }

        public String getCg_linkurl() {
            return cg_linkurl;
        }

        public void setCg_linkurl(String cg_linkurl) {
            this.cg_linkurl = cg_linkurl;
        }

        public double getCs_card_num1() {
            return cs_card_num1;
        }

        public void setCs_card_num1(double cs_card_num1) {
            this.cs_card_num1 = cs_card_num1;
        }

        public String getCg_title() {
            return cg_title;
        }

        public void setCg_title(String cg_title) {
            this.cg_title = cg_title;
        }

        public double getCs_card_num4() {
            return cs_card_num4;
        }

        public void setCs_card_num4(double cs_card_num4) {
            this.cs_card_num4 = cs_card_num4;
        }

        public double getCs_card_num5() {
            return cs_card_num5;
        }

        public void setCs_card_num5(double cs_card_num5) {
            this.cs_card_num5 = cs_card_num5;
        }

        public double getCs_card_num2() {
            return cs_card_num2;
        }

        public void setCs_card_num2(double cs_card_num2) {
            this.cs_card_num2 = cs_card_num2;
        }

        public double getCs_card_num3() {
            return cs_card_num3;
        }

        public void setCs_card_num3(double cs_card_num3) {
            this.cs_card_num3 = cs_card_num3;
        }

        public boolean isInvalidOrder() {
            return isInvalidOrder;
        }

        public void setInvalidOrder(boolean invalidOrder) {
            isInvalidOrder = invalidOrder;
        }
    }
}

/*
 * Holds a list of ListBean rows, each combining card and product fields with view state kept
 * alongside them: flags, a button status, a list of RedPacketEntity amounts and two Object slots
 * for UI pieces. Each row is a plain holder; nothing here computes values, so whoever fills the
 * list must set the view-state fields, which otherwise start false, 0 or null. The list itself is
 * null until setList is called.
 */
package com.app.synjones.entity;

import com.app.synjones.ui.adapter.RedPacketImageViewAdapter;

import java.util.List;

public class ScratchEntity {

    /**
     * getList returns this same reference, so changes made through the returned list show up here
     * too.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String cg_goodId;
        /**
         * Five separate doubles rather than an array; code that walks them must name each getter,
         * and unset ones read as 0.0.
         */
        private double cs_card_num1;
        private double cs_card_num2;
        private double cs_card_num3;
        private double cs_card_num4;
        private double cs_card_num5;
        /**
         * buttonStatus is a bare int with no constants here, so its meaning is fixed by the code
         * that sets and reads it.
         */
        private int buttonStatus;
        /**
         * Flags whose names start with is expose setters without the prefix, as in setAlreadyDraw,
         * while the getters keep it.
         */
        private boolean isAlreadyDraw;
        /**
         * A long, 0 until setNow is called.
         */
        private long now;

        private boolean isInvalidOrder;
        /**
         * Stored as Object although setImageViewAdapter accepts only a RedPacketImageViewAdapter,
         * so getImageViewAdapter's result needs a cast back to that type.
         */
        private Object imageViewAdapter;
        /**
         * Null until setImageList; the setter keeps the caller's list rather than a copy, so later
         * edits to that list show through here.
         */
        private List<RedPacketEntity> imageList;
        /**
         * Object-typed with an Object setter, so anything can be stored and readers must check its
         * type.
         */
        private Object tvDraw;
        private boolean isEtOrderNumber;
        private String cs_csh_id;
        /**
         * order_numb and orderNum are two distinct String fields with their own accessors; setting
         * one leaves the other unchanged.
         */
        private String order_numb;
        private String cs_cardId;

        private String cg_title;
        private String cg_linkurl;
        private double cr_card_num;


        private int type;
        private String cr_orderId;
        private String orderNum;
        private long cs_card_createTime;
        /**
         * Only a getter exists, so outside code cannot assign it; it reads 0.0 unless set by
         * something that writes fields directly.
         */
        private double crd_card_num;
        private int co_order_status;

        /**
         * cs_card_type and cs_isCoupon are Strings, not enums or booleans, so comparisons have to
         * be on their exact text.
         */
        private String cs_card_type;
        private String cs_isCoupon;

        public void setEtOrderNumber(boolean etOrderNumber) {
            isEtOrderNumber = etOrderNumber;
        }

        public boolean isEtOrderNumber() {
            return isEtOrderNumber;
        }

        public String getCg_linkurl() {
            return cg_linkurl;
        }

        public void setCg_linkurl(String cg_linkurl) {
            this.cg_linkurl = cg_linkurl;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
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

        public int getCo_order_status() {
            return co_order_status;
        }

        public void setCo_order_status(int co_order_status) {
            this.co_order_status = co_order_status;
        }

        public double getCr_card_num() {
            return cr_card_num;
        }

        public void setCr_card_num(double cr_card_num) {
            this.cr_card_num = cr_card_num;
        }

        public boolean isAlreadyDraw() {
            return isAlreadyDraw;
        }

        public void setAlreadyDraw(boolean alreadyDraw) {
            isAlreadyDraw = alreadyDraw;
        }

        public boolean isInvalidOrder() {
            return isInvalidOrder;
        }

        public void setInvalidOrder(boolean invalidOrder) {
            isInvalidOrder = invalidOrder;
        }

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }

        public Object getImageViewAdapter() {
            return imageViewAdapter;
        }

        public void setImageViewAdapter(RedPacketImageViewAdapter imageViewAdapter) {
            this.imageViewAdapter = imageViewAdapter;
        }

        public List<RedPacketEntity> getImageList() {
            return imageList;
        }

        public void setImageList(List<RedPacketEntity> imageList) {
            this.imageList = imageList;
        }

        public Object getTvDraw() {
            return tvDraw;
        }

        public void setTvDraw(Object tvDraw) {
            this.tvDraw = tvDraw;
        }

        public String getOrder_numb() {
            return order_numb;
        }

        public void setOrder_numb(String order_numb) {
            this.order_numb = order_numb;
        }

        public String getCr_orderId() {
            return cr_orderId;
        }

        public void setCr_orderId(String cr_orderId) {
            this.cr_orderId = cr_orderId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCs_csh_id() {
            return cs_csh_id;
        }

        public void setCs_csh_id(String cs_csh_id) {
            this.cs_csh_id = cs_csh_id;
        }

        public double getCrd_card_num() {
            return crd_card_num;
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
}

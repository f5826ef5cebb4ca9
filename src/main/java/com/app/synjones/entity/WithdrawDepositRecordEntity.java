/*
 * Holds one page of withdrawal records: page counters plus a list of ResultBean rows. Each row
 * implements MultiItemEntity from the BaseRecyclerViewAdapterHelper library, so a multi-type
 * adapter can choose a layout per row from getItemType. TYPE_TIME and TYPE_NORMAL name the two
 * item type values. Each row carries both a String time and a long cwc_date.
 */
package com.app.synjones.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class WithdrawDepositRecordEntity {
    /**
     * Item type values 1 and 2. A row whose itemType was never set holds 0, which matches neither.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_NORMAL = 2;

    private int totalResult;
    private int showCount;
    private int totalPage;
    /**
     * Null until setResult runs; the same List reference is stored and returned.
     */
    private List<ResultBean> result;

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements MultiItemEntity {
        private String cwc_id;
        private int cwc_uid;
        private String cwc_status;
        private String cwc_alipay_id;

        /**
         * time is a String set separately from the long cwc_date. No conversion between them
         * happens here, so each must be set on its own for both to be filled.
         */
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private long cwc_date;

        /**
         * The amount is a double that defaults to 0.0, and no sign or range check is applied.
         */
        private double cwc_num;

        public String getCwc_id() {
            return cwc_id;
        }

        public void setCwc_id(String cwc_id) {
            this.cwc_id = cwc_id;
        }

        public int getCwc_uid() {
            return cwc_uid;
        }

        public void setCwc_uid(int cwc_uid) {
            this.cwc_uid = cwc_uid;
        }

        public String getCwc_status() {
            return cwc_status;
        }

        public void setCwc_status(String cwc_status) {
            this.cwc_status = cwc_status;
        }

        public String getCwc_alipay_id() {
            return cwc_alipay_id;
        }

        public void setCwc_alipay_id(String cwc_alipay_id) {
            this.cwc_alipay_id = cwc_alipay_id;
        }

        public long getCwc_date() {
            return cwc_date;
        }

        public void setCwc_date(long cwc_date) {
            this.cwc_date = cwc_date;
        }

        public double getCwc_num() {
            return cwc_num;
        }

        public void setCwc_num(double cwc_num) {
            this.cwc_num = cwc_num;
        }

        /**
         * Defaults to 0 until setItemType runs. getItemType, required by MultiItemEntity, returns
         * it unchanged, so a row built without setItemType reports 0 rather than TYPE_TIME (1) or
         * TYPE_NORMAL (2).
         */
        private int itemType;
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

}

/*
 * Holds a summed amount, an int flag and a list of RedListBean entries. Each entry has a status, a
 * text num, an expiry string, a double condition and several epur_*_status ints. All access is
 * through plain getters and setters, except RedListBean's status, which has only a getter and so
 * keeps 0 unless reflection assigns it. The list is stored and returned by reference and is null
 * until set.
 */
package com.app.synjones.entity;

import java.util.List;

public class ExclusivePrivilegeEntity {
    private int ifGet;
    /**
     * A stored double. It is not computed from redList here, so it need not match any total of the
     * entries.
     */
    private double sum;
    private List<RedListBean> redList;



    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public int getIfGet() {
        return ifGet;
    }

    public void setIfGet(int ifGet) {
        this.ifGet = ifGet;
    }

    public List<RedListBean> getRedList() {
        return redList;
    }

    public void setRedList(List<RedListBean> redList) {
        this.redList = redList;
    }

    /**
     * One list entry. Its field declarations are spread through the body, which Java allows, so
     * epur_100_status below its accessors is an ordinary field.
     */
    public static class RedListBean {
        private int status;
        private String num;
        /**
         * Kept as a String, so any comparison of expiry moments needs parsing first.
         */
        private String expireTime;
        private double packetCondition;

        public double getPacketCondition() {
            return packetCondition;
        }

        public void setPacketCondition(double packetCondition) {
            this.packetCondition = packetCondition;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        /**
         * Each epur_*_status is an independent int that defaults to 0. None is derived from status
         * or from the others.
         */
        private int epur_1_status;
        private int epur_2_status;
        private int epur_3_status;
        private int epur_10_status;
        private int epur_50_status;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getEpur_1_status() {
            return epur_1_status;
        }

        public void setEpur_1_status(int epur_1_status) {
            this.epur_1_status = epur_1_status;
        }

        public int getEpur_2_status() {
            return epur_2_status;
        }

        public void setEpur_2_status(int epur_2_status) {
            this.epur_2_status = epur_2_status;
        }

        public int getEpur_3_status() {
            return epur_3_status;
        }

        public void setEpur_3_status(int epur_3_status) {
            this.epur_3_status = epur_3_status;
        }

        public int getEpur_10_status() {
            return epur_10_status;
        }

        public void setEpur_10_status(int epur_10_status) {
            this.epur_10_status = epur_10_status;
        }

        public int getEpur_50_status() {
            return epur_50_status;
        }

        public void setEpur_50_status(int epur_50_status) {
            this.epur_50_status = epur_50_status;
        }

        public int getEpur_100_status() {
            return epur_100_status;
        }

        public void setEpur_100_status(int epur_100_status) {
            this.epur_100_status = epur_100_status;
        }

        private int epur_100_status;

        public int getStatus() {
            return status;
        }
    }
}

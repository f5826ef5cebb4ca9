/*
 * Carries a page of income and withdrawal records: the outer object holds a total count and a list
 * of PacketsBean rows. Each row implements MultiItemEntity from the BaseRecyclerViewAdapterHelper
 * library, so a multi-type list adapter can call getItemType to pick its layout. Rows carry
 * amounts as doubles and a timestamp, plus an itemType and a needCovert flag that callers set
 * through setters.
 */
package com.app.synjones.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IncomeRecordEntity {

    /**
     * Public int codes 1 and 2 on the outer class, which callers reach as
     * IncomeRecordEntity.TYPE_TIME and TYPE_NORMAL without needing a row instance.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * totalResult has only a getter, so it stays 0 unless written from inside the class or by
     * reflection.
     */
    private int totalResult;
    private List<PacketsBean> packets;

    public List<PacketsBean> getPackets() {
        return packets;
    }

    public void setPackets(List<PacketsBean> packets) {
        this.packets = packets;
    }

    public int getTotalResult() {
        return totalResult;
    }



    public static class PacketsBean implements MultiItemEntity {

        /**
         * orderId through status have getters only, so callers cannot set these values; they are
         * filled only from inside the class or by reflection.
         */
        private String orderId;
        private String num;
        private String balanceTime;
        private long balanceTimestamp;
        private String packetName;
        private int status;
        private int type;
        private double incomeAccount;
        private double withdrawDepositAccount;
        private double remaining;
        private double withdraw;
        /**
         * itemType defaults to 0 until setItemType runs, and getItemType returns it unchanged, so
         * an adapter that asks before then gets 0, which matches neither TYPE_TIME nor
         * TYPE_NORMAL.
         */
        private int itemType;
        private boolean needCovert;

        public long getBalanceTimestamp() {
            return balanceTimestamp;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getNum() {
            return num;
        }

        public String getBalanceTime() {
            return balanceTime;
        }

        public String getPacketName() {
            return packetName;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {

            this.type = type;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {

            return itemType;
        }

        public boolean isNeedCovert() {
            return needCovert;
        }

        public void setNeedCovert(boolean needCovert) {
            this.needCovert = needCovert;
        }

        public void setBalanceTimestamp(long balanceTimestamp) {
            this.balanceTimestamp = balanceTimestamp;
        }

        public double getIncomeAccount() {
            return incomeAccount;
        }

        public void setIncomeAccount(double incomeAccount) {
            this.incomeAccount = incomeAccount;
        }

        public double getWithdrawDepositAccount() {
            return withdrawDepositAccount;
        }

        public void setWithdrawDepositAccount(double withdrawDepositAccount) {
            this.withdrawDepositAccount = withdrawDepositAccount;
        }

        public double getRemaining() {
            return remaining;
        }

        public void setRemaining(double remaining) {
            this.remaining = remaining;
        }

        public double getWithdraw() {
            return withdraw;
        }

        public void setWithdraw(double withdraw) {
            this.withdraw = withdraw;
        }
    }
}

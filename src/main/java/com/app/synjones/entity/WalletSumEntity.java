/*
 * Holds two wallet amounts as independent doubles that default to 0.0; neither is derived from the
 * other.
 */
package com.app.synjones.entity;

public class WalletSumEntity {

    private double remainingSum;
    private double withdrawalAmount;

    public double getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(double remainingSum) {
        this.remainingSum = remainingSum;
    }

    public double getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(double withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }
}

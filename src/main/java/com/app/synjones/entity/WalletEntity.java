package com.app.synjones.entity;

/**
 * 购物奖励钱包(wallet/getShoppingAward.do)。
 * The sum is kept as the string the server sends; callers format it with StringUtil.decimalFormat.
 */
public class WalletEntity {

    /**
     * 累计购物奖励金额
     */
    private String sum;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}

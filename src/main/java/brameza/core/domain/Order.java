package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费订单
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sn;//订单号
    private String code;//缴费代码
    private String nameMemo;//缴费说明
    private float amount;//金额
    private String strCreateTime;//创建时间
    private boolean feeState;//缴费状态
    private boolean payState;//支付状态

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNameMemo() {
        return nameMemo;
    }

    public void setNameMemo(String nameMemo) {
        this.nameMemo = nameMemo;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public boolean isFeeState() {
        return feeState;
    }

    public void setFeeState(boolean feeState) {
        this.feeState = feeState;
    }

    public boolean isPayState() {
        return payState;
    }

    public void setPayState(boolean payState) {
        this.payState = payState;
    }
}

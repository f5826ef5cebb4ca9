package brameza.core.domain;

import java.io.Serializable;

/**
 * 代缴费项目（缴费项、缴费记录及支付方式共用）
 */
public class AgentFee implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;//ID
    private String name;//名称
    private String startDate;//开始日期
    private String endDate;//截止日期
    private String merc;//商户号
    private String mercName;//商户名称
    private int feeTermID;//缴费期ID
    private float rawAmount;//应缴金额
    private float realAmount;//实缴金额
    private float amount;//金额
    private String code;//支付方式代码
    private String value;//支付方式取值
    private String payCode;//缴费代码
    private String payName;//缴费名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMerc() {
        return merc;
    }

    public void setMerc(String merc) {
        this.merc = merc;
    }

    public String getMercName() {
        return mercName;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public int getFeeTermID() {
        return feeTermID;
    }

    public void setFeeTermID(int feeTermID) {
        this.feeTermID = feeTermID;
    }

    public float getRawAmount() {
        return rawAmount;
    }

    public void setRawAmount(float rawAmount) {
        this.rawAmount = rawAmount;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}

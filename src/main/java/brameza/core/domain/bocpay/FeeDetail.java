/*
 * Describes one payable fee with its amounts, time window, merchant and an edit switch, all kept
 * as strings; getQfje and isIsModifyAmount are the only accessors that convert.
 */
package brameza.core.domain.bocpay;

/**
 * 缴费详情（中行）
 *
 */
public class FeeDetail {
    private String ID;
    private String Name;
    private String Qfje; //需缴费用
    private String IsModifyAmount;  //是否允许修改金额
    /**
     * 交易开始时间
     */
    private String StartTime;
    /**
     * 交易结束时间
     */
    private String EndTime;

    /**
     * The three amount strings are stored independently; nothing here checks that they agree with
     * each other or with Qfje.
     */
    private String RawAmount; //原始金额
    private String RealAmount; //实际金额
    private String ReduceAmount; //减免金额
    private String MercName;  //商户名称

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Parses the same way as FeeBase.getQfje: an unset or non-numeric Qfje throws instead of
     * returning a value.
     */
    public float getQfje() {
        return Float.parseFloat(Qfje);
    }

    public void setQfje(String qfje) {
        Qfje = qfje;
    }

    /**
     * Upper-cases the stored text and compares it to "Y", so "y" and "Y" give true, "N" or "yes"
     * give false, and an unset value throws NullPointerException.
     */
    public boolean isIsModifyAmount() {
        return IsModifyAmount.toUpperCase().equals("Y");
    }

    public void setIsModifyAmount(String isModifyAmount) {
        IsModifyAmount = isModifyAmount;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRawAmount() {
        return RawAmount;
    }

    public void setRawAmount(String rawAmount) {
        RawAmount = rawAmount;
    }

    public String getRealAmount() {
        return RealAmount;
    }

    public void setRealAmount(String realAmount) {
        RealAmount = realAmount;
    }

    public String getReduceAmount() {
        return ReduceAmount;
    }

    public void setReduceAmount(String reduceAmount) {
        ReduceAmount = reduceAmount;
    }

    public String getMercName() {
        return MercName;
    }

    public void setMercName(String mercName) {
        MercName = mercName;
    }
}

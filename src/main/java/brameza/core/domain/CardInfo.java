/*
 * Holds one campus card's details: identity text, status flags, balances as floats, display
 * switches and a list of subsidy entries. Every member is a plain field accessor, and no value is
 * computed from another field. The class is Serializable, and for the list field that also
 * requires the list and its EaccInfo elements to be serializable at run time.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 彩虹通信息对象
 */
public class CardInfo implements Serializable {
    /**
     * Primitive flags such as frozen and state read false until they are set.
     */
    private boolean frozen;
    private String cardNo;//卡号(条形码和二维码显示此卡号)
    private String cardtype;//卡类型
    private String cardstatus;//卡状态
    private String deptName;//机构名称
    private String name;//用户姓名
    private String sno;//学号
    private boolean state;//是否异常
    private String standingname;//用户标识
    /**
     * Balances are float, which holds about seven significant digits and cannot store most decimal
     * fractions exactly; 0.1, for example, becomes a nearby binary value, so display code has to
     * round.
     */
    private float cardBalance;// 校园账户余额
    private float bankBalance;// 银行账户余额
    private float tmpbalance;//临时余额
    private String bankNo;//银行卡号（转账使用）
    private float pretembalance; //圈存超限
    /**
     * The four Show flags default to false, so each stays false unless the source data sets it to
     * true.
     */
    private boolean ShowUserType;//是否显示用户类型（true:显示，false:不显示）
    private boolean ShowCardNo;//是否显示用户卡号（true:显示，false:不显示）
    private boolean ShowBankBalance;//是否显示银行余额(true:显示，false:不显示)
    private boolean ShowBankNo;//是否显示银行卡号(true:显示，false:不显示)
    /**
     * The setter stores the caller's list reference and the getter hands the same list back, so
     * changes made through either side show up in this object; the field is null until set.
     */
    private List<EaccInfo> eaccInfos;//补贴信息

    public float getBankBalance() {
        return bankBalance;
    }

    public String getBankNo() {
        return bankNo;
    }

    public float getCardBalance() {
        return cardBalance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardstatus() {
        return cardstatus;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<EaccInfo> getEaccInfos() {
        return eaccInfos;
    }

    public String getName() {
        return name;
    }

    public float getPretembalance() {
        return pretembalance;
    }

    public String getSno() {
        return sno;
    }

    public String getStandingname() {
        return standingname;
    }

    public float getTmpbalance() {
        return tmpbalance;
    }

    /**
     * Reads the frozen flag directly; this class does not derive it from cardstatus.
     */
    public boolean isFrozen() {
        return frozen;
    }

    public boolean isShowBankBalance() {
        return ShowBankBalance;
    }

    public boolean isShowBankNo() {
        return ShowBankNo;
    }

    public boolean isShowCardNo() {
        return ShowCardNo;
    }

    public boolean isShowUserType() {
        return ShowUserType;
    }

    /**
     * Named isState after the field state; the result is whatever the setter last stored.
     */
    public boolean isState() {
        return state;
    }

    public void setBankBalance(float bankBalance) {
        this.bankBalance = bankBalance;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCardBalance(float cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardstatus(String cardstatus) {
        this.cardstatus = cardstatus;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEaccInfos(List<EaccInfo> eaccInfos) {
        this.eaccInfos = eaccInfos;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPretembalance(float pretembalance) {
        this.pretembalance = pretembalance;
    }

    public void setShowBankBalance(boolean showBankBalance) {
        ShowBankBalance = showBankBalance;
    }

    public void setShowBankNo(boolean showBankNo) {
        ShowBankNo = showBankNo;
    }

    public void setShowCardNo(boolean showCardNo) {
        ShowCardNo = showCardNo;
    }

    public void setShowUserType(boolean showUserType) {
        ShowUserType = showUserType;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setStandingname(String standingname) {
        this.standingname = standingname;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTmpbalance(float tmpbalance) {
        this.tmpbalance = tmpbalance;
    }
}

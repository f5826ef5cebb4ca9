package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一卡通（zqykt/xyykt）卡片信息，字段名即接口返回的键名
 */
public class CardInfo_Zq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;//姓名
    private String sno;//学工号
    private String cardno;//卡号
    private String cardtype;//卡类型
    private String cardstatus;//卡状态
    private String cardbalance;//卡余额
    private String tmpbalance;//临时余额
    private String pretmpbalance;//圈存超限
    private String bankno;//银行卡号
    private String bankbalance;//银行余额
    private String frozen;//是否冻结
    private String state;//是否异常
    private String deptname;//部门
    private String standingname;//身份
    private List<EaccInfo> eaccinfos;//电子账户列表

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getCardstatus() {
        return cardstatus;
    }

    public void setCardstatus(String cardstatus) {
        this.cardstatus = cardstatus;
    }

    public String getCardbalance() {
        return cardbalance;
    }

    public void setCardbalance(String cardbalance) {
        this.cardbalance = cardbalance;
    }

    public String getTmpbalance() {
        return tmpbalance;
    }

    public void setTmpbalance(String tmpbalance) {
        this.tmpbalance = tmpbalance;
    }

    public String getPretmpbalance() {
        return pretmpbalance;
    }

    public void setPretmpbalance(String pretmpbalance) {
        this.pretmpbalance = pretmpbalance;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBankbalance() {
        return bankbalance;
    }

    public void setBankbalance(String bankbalance) {
        this.bankbalance = bankbalance;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getStandingname() {
        return standingname;
    }

    public void setStandingname(String standingname) {
        this.standingname = standingname;
    }

    public List<EaccInfo> getEaccinfos() {
        return eaccinfos;
    }

    public void setEaccinfos(List<EaccInfo> eaccinfos) {
        this.eaccinfos = eaccinfos;
    }
}

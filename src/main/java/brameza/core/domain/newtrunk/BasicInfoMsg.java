package brameza.core.domain.newtrunk;

/**
 * 卡片基本信息（GetCardInfo 返回在 msg 中）
 */
public class BasicInfoMsg {

    private String name;//姓名
    private String bankno;//银行卡号
    private String cardno;//卡号
    private String sno;//学工号
    private String bankbalance;//银行余额
    private String cardstatus;//卡状态
    private String cardbalance;//卡余额
    private String tmpbalance;//临时余额
    private String pretmpbalance;//圈存超限
    private String frozen;//是否冻结
    private String state;//是否异常
    private String showbankbalance;//是否显示银行余额
    private String showbankno;//是否显示银行卡号
    private String showcardno;//是否显示卡号
    private String showusertype;//是否显示用户类型
    private String deptname;//部门
    private String standingname;//身份

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getBankbalance() {
        return bankbalance;
    }

    public void setBankbalance(String bankbalance) {
        this.bankbalance = bankbalance;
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

    public String getShowbankbalance() {
        return showbankbalance;
    }

    public void setShowbankbalance(String showbankbalance) {
        this.showbankbalance = showbankbalance;
    }

    public String getShowbankno() {
        return showbankno;
    }

    public void setShowbankno(String showbankno) {
        this.showbankno = showbankno;
    }

    public String getShowcardno() {
        return showcardno;
    }

    public void setShowcardno(String showcardno) {
        this.showcardno = showcardno;
    }

    public String getShowusertype() {
        return showusertype;
    }

    public void setShowusertype(String showusertype) {
        this.showusertype = showusertype;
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
}

/*
 * Holds a user's profile and connection details as text: student number, phone, school code, name
 * and description, card and bank numbers, an account, IP and port, first-login and activation
 * values, area and gender, and the secondary college pair. Every accessor stores or returns the
 * value unchanged, so nulls and unparsed text pass straight through. The class does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package brameza.core.domain;

/**
 * 用户信息
 *
 */
public class UserInfo {

    private String Sno;

    private String Phone;

    private String SchCode;

    private String CardNo;

    /**
     * The two leading capitals carry into getEAccount and setEAccount, which JavaBeans
     * introspection maps to a property named EAccount rather than eAccount.
     */
    private String EAccount;
    private String Name;

    private String BankNo;
    /**
     * IP and port are both strings, so a caller building a connection must parse Port and handle a
     * null or non-numeric value itself.
     */
    private String Ip;
    private String Port;
    private String SchName;
    private String SchDec;
    /**
     * IsfirstLogin and HasunitArea hold switch-like values as strings; no true/false mapping is
     * done here, so callers compare the raw text.
     */
    private String IsfirstLogin;
    private String ActiveCode;
    private String HasunitArea;
    private String Gender;

    private String UniName; //二级学院名称

    private String UniCode; //二级学院简码


    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSchCode() {
        return this.SchCode;
    }

    public void setSchCode(String schCode) {
        this.SchCode = schCode;
    }

    public String getCardNo() {
        return this.CardNo;
    }

    public void setCardNo(String pCardNo) {
        this.CardNo = pCardNo;
    }

    public String getEAccount() {
        return this.EAccount;
    }

    public void setEAccount(String pEAccount) {
        this.EAccount = pEAccount;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String pName) {
        this.Name = pName;
    }

    public String getBankNo() {
        return this.BankNo;
    }

    public void setBankNo(String pBankNo) {
        this.BankNo = pBankNo;
    }

    public String getIp() {
        return this.Ip;
    }

    public void setIp(String pIp) {
        this.Ip = pIp;
    }

    public String getPort() {
        return this.Port;
    }

    public void setPort(String pPort) {
        this.Port = pPort;
    }

    public String getSchName() {
        return this.SchName;
    }

    public void setSchName(String pSchName) {
        this.SchName = pSchName;
    }

    public String getSchDec() {
        return this.SchDec;
    }

    public void setSchDec(String pSchDec) {
        this.SchDec = pSchDec;
    }

    public String getIsfirstLogin() {
        return this.IsfirstLogin;
    }

    public void setIsfirstLogin(String pIsfirstLogin) {
        this.IsfirstLogin = pIsfirstLogin;
    }

    public String getActiveCode() {
        return this.ActiveCode;
    }

    public void setActiveCode(String pActiveCode) {
        this.ActiveCode = pActiveCode;
    }

    public String getHasunitArea() {
        return this.HasunitArea;
    }

    public void setHasunitArea(String pHasunitArea) {
        this.HasunitArea = pHasunitArea;
    }

    public String getGender() {
        return this.Gender;
    }

    public void setGender(String pGender) {
        this.Gender = pGender;
    }


    public String getUniName() {
        return UniName;
    }

    public void setUniName(String uniName) {
        UniName = uniName;
    }

    public String getUniCode() {
        return UniCode;
    }

    public void setUniCode(String uniCode) {
        UniCode = uniCode;
    }
}

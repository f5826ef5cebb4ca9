/*
 * Holds a signed-in user's profile as a serializable bean: identity and card fields, school,
 * contact details, the qrpaystatus pair, a flag and a list of accounts. Every field except flag is
 * public, so callers may read and write fields directly or through the getters and setters. Both
 * paths reach the same storage, but only setWxh adds behaviour, so a direct write to wxh skips its
 * null handling.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 系统用户实体
 *
 */
public class SystemUser implements Serializable {
    /**
     * Fixed at 1 so serialized forms stay readable after compatible changes to this class; Java
     * checks this value, not the field list, when reading an object back.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public boolean ismoraccount;
    public String Account;
    public String CardNo;
    public String Sno;
    public String Email;
    public String Phone;
    public String Name;
    public String NickName;
    public String Gender;
    public String schoolcode;
    public String schoolname;
    public String MyFuncs;
    public String QQ;
    public String wxh;
    public String qrpaystatus;
    public String qrpaystatusview;
    private String flag;
    /**
     * Must hold a serializable List implementation for the whole object to serialize; the getter
     * and setter pass the same reference, so callers share the list and can change it in place.
     */
    public List<String> accounts;

    public String getQQ() {
        return QQ;
    }

    public String getQrpaystatus() {
        return qrpaystatus;
    }

    public void setQrpaystatus(String qrpaystatus) {
        this.qrpaystatus = qrpaystatus;
    }

    public String getQrpaystatusview() {
        return qrpaystatusview;
    }

    public void setQrpaystatusview(String qrpaystatusview) {
        this.qrpaystatusview = qrpaystatusview;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }


    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;

    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;

    }

    public String getName() {
        return Name;
    }

    public void setName(String realName) {
        Name = realName;

    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;

    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;

    }

    public String getMyFuncs() {
        return MyFuncs;
    }

    public void setMyFuncs(String myFuncs) {
        MyFuncs = myFuncs;
    }

    public String getWxh() {
        return wxh;
    }

    /**
     * Replaces null with the empty string, so after setWxh(null) getWxh returns "" rather than
     * null; any other value, blanks included, is stored as given.
     */
    public void setWxh(String wxh) {
        if (wxh != null)
            this.wxh = wxh;
        else
            this.wxh = "";
    }

    public boolean isIsmoraccount() {
        return this.ismoraccount;
    }

    public void setIsmoraccount(boolean ismoraccount) {
        this.ismoraccount = ismoraccount;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}

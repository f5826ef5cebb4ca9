/*
 * Carries sixteen string values with plain getters and setters and no validation or conversion.
 * The fields are package-private, so classes in this package may also read or write them directly.
 * Setters accept null and store it unchanged.
 */
package brameza.core.domain;

public class AirAapplyRetInfo_XyYkt_yzf {

    String MERCHANTID;
    String SUBMERCHANTID;
    String MERCHANTPWD;
    String ORDERSEQ;
    /**
     * Kept as text like every other field; nothing here parses it as a number or checks its range.
     */
    String ORDERAMOUNT;
    /**
     * Stored as given text, with no date format check.
     */
    String ORDERTIME;
    String ORDERVALIDITYTIME;
    String PRODUCTDESC;
    String CURTYPE;
    String BACKMERCHANTURL;
    String ATTACH;
    String USERIP;
    /**
     * Stored as given; nothing in this class computes it or compares it with the other fields.
     */
    String MAC;
    /**
     * Same plain string storage, with no set of allowed values enforced here.
     */
    String BUSITYPE;
    String CARDID;
    String ACCNO;

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public void setMERCHANTID(String value) {
        this.MERCHANTID = value;
    }

    public String getSUBMERCHANTID() {
        return SUBMERCHANTID;
    }

    public void setSUBMERCHANTID(String value) {
        this.SUBMERCHANTID = value;
    }

    public String getMERCHANTPWD() {
        return MERCHANTPWD;
    }

    public void setMERCHANTPWD(String value) {
        this.MERCHANTPWD = value;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDERSEQ(String value) {
        this.ORDERSEQ = value;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }

    public void setORDERAMOUNT(String value) {
        this.ORDERAMOUNT = value;
    }


    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setORDERTIME(String value) {
        this.ORDERTIME = value;
    }

    public String getORDERVALIDITYTIME() {
        return ORDERVALIDITYTIME;
    }

    public void setORDERVALIDITYTIME(String value) {
        this.ORDERVALIDITYTIME = value;
    }

    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }

    public void setPRODUCTDESC(String value) {
        this.PRODUCTDESC = value;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setCURTYPE(String value) {
        this.CURTYPE = value;
    }

    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }

    public void setBACKMERCHANTURL(String value) {
        this.BACKMERCHANTURL = value;
    }

    public String getATTACH() {
        return ATTACH;
    }

    public void setATTACH(String value) {
        this.ATTACH = value;
    }

    public String getUSERIP() {
        return USERIP;
    }

    public void setUSERIP(String value) {
        this.USERIP = value;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String value) {
        this.MAC = value;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }

    public void setBUSITYPE(String value) {
        this.BUSITYPE = value;
    }

    public String getCARDID() {
        return CARDID;
    }

    public void setCARDID(String value) {
        this.CARDID = value;
    }

    public String getACCNO() {
        return ACCNO;
    }

    public void setACCNO(String value) {
        this.ACCNO = value;
    }
}

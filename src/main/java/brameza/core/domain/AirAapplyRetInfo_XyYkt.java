/*
 * Holds five string values, each with a plain getter and setter and no checks. The fields are
 * package-private, so code in this package can also read them directly.
 */
package brameza.core.domain;

public class AirAapplyRetInfo_XyYkt {
    String CARDID;
    String ACCNO;
    String APDUNO;
    String APDU;
    String SN;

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

    public String getAPDUNO() {
        return APDUNO;
    }

    public void setAPDUNO(String value) {
        this.APDUNO = value;
    }

    public String getAPDU() {
        return APDU;
    }

    public void setAPDU(String value) {
        this.APDU = value;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String value) {
        this.SN = value;
    }
}

/*
 * Holds two string values, CARDID and ACCNO, with plain accessors and no checks.
 */
package brameza.core.domain;

public class AirCorrectionRetInfo_XyYkt {
    String CARDID;
    String ACCNO;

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

/*
 * Holds ten string values with plain getters and setters and no checks. Four IN-prefixed fields
 * repeat the names CARDID, ACCNO, APDUNO and APDU, alongside INCARDID.
 */
package brameza.core.domain;

public class AirCardPayCardRetInfo_XyYkt {
    String CARDID;
    String ACCNO;
    String APDUNO;
    String APDU;
    String INCARDID;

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

    public String getINCARDID() {
        return INCARDID;
    }

    public void setINCARDID(String value) {
        this.INCARDID = value;
    }

    /**
     * Declared after the methods, yet these are ordinary package-private fields like those at the
     * top; the placement changes nothing at runtime.
     */
    String INACCNO;
    String INAPDUNO;
    String INAPDU;

    public String getINACCNO() {
        return INACCNO;
    }

    public void setINACCNO(String value) {
        this.INACCNO = value;
    }

    public String getINAPDUNO() {
        return INAPDUNO;
    }

    public void setINAPDUNO(String value) {
        this.INAPDUNO = value;
    }

    public String getINAPDU() {
        return INAPDU;
    }

    public void setINAPDU(String value) {
        this.INAPDU = value;
    }
}

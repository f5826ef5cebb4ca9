/*
 * Holds the same two string values as AirConfirmationRetInfoXyYkt, as a separate type.
 */
package brameza.core.domain;

public class AirConfirmationRetInfo_ZqYkt {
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

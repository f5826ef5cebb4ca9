/*
 * Carries thirteen string values for one record: CORPID, CARDID, MAINKEY, KEEPKEY, AUTHKEY,
 * MONEYKEY, COUNTKEY, and FILE15, FILE16, FILE17, FILE05, FILE03 and FILE14. Each has a getter and
 * setter that store and return the string unchanged. Like OpenCardInfo_XyYkt, the class is not
 * Serializable and defines no equality or toString.
 */
package brameza.core.domain;

public class OpenCardInfo_ZqYkt {
    /**
     * These fields are package-private, so other classes in brameza.core.domain can bypass the
     * accessors. All begin as null, and no setter rejects null or empty input.
     */
    String CORPID;
    String CARDID;
    String MAINKEY;
    String KEEPKEY;
    String AUTHKEY;
    String MONEYKEY;
    String COUNTKEY;
    String FILE15;
    String FILE16;
    String FILE17;
    String FILE05;
    String FILE03;
    String FILE14;
    public String getCORPID() {
        return CORPID;
    }
    public void setCORPID(String cORPID) {
        CORPID = cORPID;
    }
    public String getCARDID() {
        return CARDID;
    }
    public void setCARDID(String cARDID) {
        CARDID = cARDID;
    }
    public String getMAINKEY() {
        return MAINKEY;
    }
    public void setMAINKEY(String mAINKEY) {
        MAINKEY = mAINKEY;
    }
    public String getKEEPKEY() {
        return KEEPKEY;
    }
    public void setKEEPKEY(String kEEPKEY) {
        KEEPKEY = kEEPKEY;
    }
    public String getAUTHKEY() {
        return AUTHKEY;
    }
    public void setAUTHKEY(String aUTHKEY) {
        AUTHKEY = aUTHKEY;
    }
    public String getMONEYKEY() {
        return MONEYKEY;
    }
    public void setMONEYKEY(String mONEYKEY) {
        MONEYKEY = mONEYKEY;
    }
    public String getCOUNTKEY() {
        return COUNTKEY;
    }
    public void setCOUNTKEY(String cOUNTKEY) {
        COUNTKEY = cOUNTKEY;
    }
    public String getFILE15() {
        return FILE15;
    }
    public void setFILE15(String fILE15) {
        FILE15 = fILE15;
    }
    public String getFILE16() {
        return FILE16;
    }
    public void setFILE16(String fILE16) {
        FILE16 = fILE16;
    }
    public String getFILE17() {
        return FILE17;
    }
    public void setFILE17(String fILE17) {
        FILE17 = fILE17;
    }
    public String getFILE05() {
        return FILE05;
    }
    public void setFILE05(String fILE05) {
        FILE05 = fILE05;
    }
    public String getFILE03() {
        return FILE03;
    }
    public void setFILE03(String fILE03) {
        FILE03 = fILE03;
    }
    public String getFILE14() {
        return FILE14;
    }
    public void setFILE14(String fILE14) {
        FILE14 = fILE14;
    }
}

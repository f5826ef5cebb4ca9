/*
 * Holds one record of twenty-two string values, CARDID, KEY01 through KEY0F, FILE06, FILE07,
 * FILE08, FILE11, FILE16 and KEYA1, each exposed through a getter and setter pair. Nothing is
 * parsed, checked or derived, so each string keeps exactly the form the caller passed to its
 * setter. The class declares no constructor, no equals, hashCode or toString, and does not
 * implement Serializable. As a result, instances compare by identity and print in the default
 * Object form.
 */
package brameza.core.domain;

public class OpenCardInfo_XyYkt {
    /**
     * These fields carry no access modifier, so any class in brameza.core.domain can read or write
     * them directly without the setters. Every field starts as null until it is set.
     */
    String CARDID;
    String KEY01;
    String KEY02;
    String KEY03;
    String KEY04;
    String KEY05;
    String KEY06;
    String KEY07;
    String KEY08;
    String KEY09;
    String KEY0A;
    String KEY0B;
    String KEY0C;
    String KEY0D;
    String KEY0E;
    String KEY0F;
    String FILE06;
    String FILE07;
    String FILE08;
    String FILE11;
    String FILE16;
    String KEYA1;
    public String getCARDID() {
        return CARDID;
    }
    /**
     * The parameter differs from the field only in letter case, and Java names are case-sensitive,
     * so the bare assignment reaches the field without this. Every setter below uses the same
     * pattern.
     */
    public void setCARDID(String cARDID) {
        CARDID = cARDID;
    }
    public String getKEY01() {
        return KEY01;
    }
    public void setKEY01(String kEY01) {
        KEY01 = kEY01;
    }
    public String getKEY02() {
        return KEY02;
    }
    public void setKEY02(String kEY02) {
        KEY02 = kEY02;
    }
    public String getKEY03() {
        return KEY03;
    }
    public void setKEY03(String kEY03) {
        KEY03 = kEY03;
    }
    public String getKEY04() {
        return KEY04;
    }
    public void setKEY04(String kEY04) {
        KEY04 = kEY04;
    }
    public String getKEY05() {
        return KEY05;
    }
    public void setKEY05(String kEY05) {
        KEY05 = kEY05;
    }
    public String getKEY06() {
        return KEY06;
    }
    public void setKEY06(String kEY06) {
        KEY06 = kEY06;
    }
    public String getKEY07() {
        return KEY07;
    }
    public void setKEY07(String kEY07) {
        KEY07 = kEY07;
    }
    public String getKEY08() {
        return KEY08;
    }
    public void setKEY08(String kEY08) {
        KEY08 = kEY08;
    }
    public String getKEY09() {
        return KEY09;
    }
    public void setKEY09(String kEY09) {
        KEY09 = kEY09;
    }
    public String getKEY0A() {
        return KEY0A;
    }
    public void setKEY0A(String kEY0A) {
        KEY0A = kEY0A;
    }
    public String getKEY0B() {
        return KEY0B;
    }
    public void setKEY0B(String kEY0B) {
        KEY0B = kEY0B;
    }
    public String getKEY0C() {
        return KEY0C;
    }
    public void setKEY0C(String kEY0C) {
        KEY0C = kEY0C;
    }
    public String getKEY0D() {
        return KEY0D;
    }
    public void setKEY0D(String kEY0D) {
        KEY0D = kEY0D;
    }
    public String getKEY0E() {
        return KEY0E;
    }
    public void setKEY0E(String kEY0E) {
        KEY0E = kEY0E;
    }
    public String getKEY0F() {
        return KEY0F;
    }
    public void setKEY0F(String kEY0F) {
        KEY0F = kEY0F;
    }
    public String getFILE06() {
        return FILE06;
    }
    public void setFILE06(String fILE06) {
        FILE06 = fILE06;
    }
    public String getFILE07() {
        return FILE07;
    }
    public void setFILE07(String fILE07) {
        FILE07 = fILE07;
    }
    public String getFILE08() {
        return FILE08;
    }
    public void setFILE08(String fILE08) {
        FILE08 = fILE08;
    }
    public String getFILE11() {
        return FILE11;
    }
    public void setFILE11(String fILE11) {
        FILE11 = fILE11;
    }
    public String getKEYA1() {
        return KEYA1;
    }
    public void setKEYA1(String kEYA1) {
        KEYA1 = kEYA1;
    }
    public String getFILE16() {
        return FILE16;
    }
    public void setFILE16(String fILE16) {
        FILE16 = fILE16;
    }

}

/*
 * Holds one record as nine private strings: Name, Gender, Garde, Phone, QQ, Email, StartDate,
 * EndDate and Amt. The accessors store and return each value unchanged. Dates and the amount stay
 * as text, so nothing here orders StartDate before EndDate or checks that Amt is numeric. The
 * class is neither Serializable nor given a toString.
 */
package brameza.core.domain;

public class Signbook {
    private String Name;
    private String Gender;
    private String Garde;
    private String Phone;
    private String QQ;
    private String Email;
    private String StartDate;
    private String EndDate;
    private String Amt;
    public String getName() {
        return Name;
    }
    /**
     * Every field starts as null and every setter accepts null, so callers must handle missing
     * values.
     */
    public void setName(String name) {
        Name = name;
    }
    public String getGender() {
        return Gender;
    }
    public void setGender(String gender) {
        Gender = gender;
    }
    public String getGarde() {
        return Garde;
    }
    public void setGarde(String garde) {
        Garde = garde;
    }
    public String getPhone() {
        return Phone;
    }
    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getQQ() {
        return QQ;
    }
    public void setQQ(String qQ) {
        QQ = qQ;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public String getStartDate() {
        return StartDate;
    }
    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
    public String getEndDate() {
        return EndDate;
    }
    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
    public String getAmt() {
        return Amt;
    }
    public void setAmt(String amt) {
        Amt = amt;
    }

}

/*
 * Holds a fee's ID, Name and Qfje text.
 */
package brameza.core.domain.bocpay;

/**
 * 缴费基类(中行)
 *
 */
public class FeeBase {
    private String ID;
    private String Name;
    private String Qfje;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Parses Qfje on each call, so "12.50" gives 12.5f, null throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    public float getQfje() {
        return Float.parseFloat(Qfje);
    }

    public void setQfje(String qfje) {
        Qfje = qfje;
    }

}

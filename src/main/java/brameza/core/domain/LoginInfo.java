/*
 * Holds four string values of a login entry and supports Java serialization; the accessors store
 * and return values unchanged.
 */
package brameza.core.domain;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ID;

    private String Code;

    private String Value;

    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}

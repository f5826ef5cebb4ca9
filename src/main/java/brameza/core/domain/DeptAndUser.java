/*
 * Pairs a code with a name for an organisation or a user; both are stored and returned as given.
 */
package brameza.core.domain;

/**
 * 机构、用户实体
 */
public class DeptAndUser {

    private String Code;
    private String Name;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

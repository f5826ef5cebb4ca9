/*
 * Pairs a Code with a Name; the setters store the given strings unchanged, nulls included.
 */
package brameza.core.domain;

/**
 * 功能类型简要实体
 *
 */
public class USearchType {

    private String Code;
    private String Name;

    public String getCode() {
        return this.Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

}

/*
 * Pairs a Code with a Value string on top of BaseModel; both are stored and returned exactly as
 * set.
 */
package brameza.core.domain;

/**
 * 未读消息统计
 *
 */
public class UnReadCount extends BaseModel {

    private String Code;
    private String Value;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}

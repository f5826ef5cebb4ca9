package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费类型
 */
public class FeeType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;//名称
    private String value;//取值

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

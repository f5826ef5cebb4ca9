package brameza.core.domain;

import java.io.Serializable;

/**
 * 查询类型（消费类型等）
 */
public class SearchType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;//代码
    private String name;//名称

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

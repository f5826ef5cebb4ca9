package brameza.core.domain;

import java.io.Serializable;

/**
 * 周边商户类型，字段名即接口返回的键名
 */
public class FoHoShopType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Code;//类型代码
    private String Name;//类型名称

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}

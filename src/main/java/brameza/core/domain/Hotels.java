package brameza.core.domain;

import java.io.Serializable;

/**
 * 周边酒店
 */
public class Hotels implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;//名称
    private String address;//地址
    private String tel;//电话
    private String promotion;//优惠信息

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }
}

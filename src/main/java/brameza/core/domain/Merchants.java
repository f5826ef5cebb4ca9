package brameza.core.domain;

import java.io.Serializable;

/**
 * 移动支付商户
 */
public class Merchants implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;//ID
    private String name;//商户名称
    private String merAcc;//商户账号
    private String logoUrl;//商户Logo
    private String info;//商户简介
    private String address;//商户地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMerAcc() {
        return merAcc;
    }

    public void setMerAcc(String merAcc) {
        this.merAcc = merAcc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

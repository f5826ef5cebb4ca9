package brameza.core.domain;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddreManage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;//收货人
    private String phonenum;//联系电话
    private String address;//详细地址
    private boolean defaultaddr;//是否默认地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getDefaultaddr() {
        return defaultaddr;
    }

    public void setDefaultaddr(boolean defaultaddr) {
        this.defaultaddr = defaultaddr;
    }
}

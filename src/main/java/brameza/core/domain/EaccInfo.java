package brameza.core.domain;

import java.io.Serializable;

/**
 * 电子账户（补贴）信息
 */
public class EaccInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;//账号
    private String accamt;//余额
    private String acctype;//账户类型
    private String name;//名称

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccamt() {
        return accamt;
    }

    public void setAccamt(String accamt) {
        this.accamt = accamt;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

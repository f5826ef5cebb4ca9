/*
 * Holds an account, password, type and checked marker, all as strings, with accessors that store
 * and return values unchanged.
 */
package brameza.core.domain;

public class MyUser extends BaseModel {
    private String Account;

    private String Pwd;

    private String Type;

    private String IsChecked;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Sets all four fields; the checked marker goes through its setter, which stores it the same
     * way as the direct assignments do.
     */
    public MyUser(String Account, String Pwd, String Type, String IsChecked) {
        this.Account = Account;
        this.Pwd = Pwd;
        this.Type = Type;
        this.setIsChecked(IsChecked);
    }

    /**
     * Leaves every field null until its setter runs.
     */
    public MyUser() {
    }

    public String getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }
}

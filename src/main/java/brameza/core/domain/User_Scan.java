package brameza.core.domain;

import java.io.Serializable;

/**
 * 扫码用户信息
 */
public class User_Scan implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oneCardId;//一卡通号
    private String phoneNumber;//手机号
    private String schoolId;//学校代码

    public String getOneCardId() {
        return oneCardId;
    }

    public void setOneCardId(String oneCardId) {
        this.oneCardId = oneCardId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}

/*
 * Plain holder for the Limit value, the two bank-requirement switches and the ShowBankNO string,
 * each with a getter and setter that store values unchanged.
 */
package brameza.core.domain;

/**
 * 银转学校的实体
 *
 */
public class TransferInfo {

    /**
     * A new instance starts at 100 with both switches false and ShowBankNO null until a setter
     * runs.
     */
    private int Limit = 100;// 转账后余额下限
    private boolean IsNeedBankNo = false;    //是否需要银行卡
    private boolean IsNeedBankPwd = false;   //是否需要银行卡密码
    private String ShowBankNO;

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int limit) {
        Limit = limit;
    }

    public boolean isIsNeedBankNo() {
        return IsNeedBankNo;
    }

    public void setIsNeedBankNo(boolean isNeedBankNo) {
        IsNeedBankNo = isNeedBankNo;
    }

    public boolean isIsNeedBankPwd() {
        return IsNeedBankPwd;
    }

    public void setIsNeedBankPwd(boolean isNeedBankPwd) {
        IsNeedBankPwd = isNeedBankPwd;
    }

    public String getShowBankNO() {
        return ShowBankNO;
    }

    public void setShowBankNO(String showBankNO) {
        ShowBankNO = showBankNO;
    }

}

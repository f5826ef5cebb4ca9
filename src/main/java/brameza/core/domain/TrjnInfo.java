/*
 * Holds one transaction record as a serializable bean of text fields: journal numbers and dates,
 * the account, point of sale, system and merchant, the transaction name and the amounts. Accessors
 * store and return values unchanged, with no parsing, trimming or null checks, so what a caller
 * sets is exactly what later readers get.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 交易流水实体
 *
 */
public class TrjnInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or renaming members changes it and makes earlier serialized records unreadable.
     */
    private String FromJnNumber;
    private String LogicDate;
    private String PosCode;
    private String Account;
    private String ConsumeType;
    /**
     * Dates and times are kept as text, so sorting or comparing them follows time order only if
     * the source uses one fixed, zero-padded format.
     */
    private String JnDateTime;
    private String SysCode;
    private String SysName;
    private String MercName;
    private String MercAccount;
    private String TranName;
    /**
     * Amounts and balances are strings; callers must parse them before arithmetic, and a null or
     * non-numeric value reaches them unchecked.
     */
    private String TranAmt;
    private String CardBalance;
    private String AccTypeName;
    private String AccAmt;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getConsumeType() {
        return ConsumeType;
    }

    public void setConsumeType(String consumeType) {
        ConsumeType = consumeType;
    }

    public String getJnDateTime() {
        return JnDateTime;
    }

    public void setJnDateTime(String jnDateTime) {
        JnDateTime = jnDateTime;
    }

    public String getSysCode() {
        return SysCode;
    }

    public void setSysCode(String sysCode) {
        SysCode = sysCode;
    }

    public String getSysName() {
        return SysName;
    }

    public void setSysName(String sysName) {
        SysName = sysName;
    }

    public String getMercName() {
        return MercName;
    }

    public void setMercName(String mercName) {
        MercName = mercName;
    }

    public String getMercAccount() {
        return MercAccount;
    }

    public void setMercAccount(String mercAccount) {
        MercAccount = mercAccount;
    }

    public String getTranName() {
        return TranName;
    }

    public void setTranName(String tranName) {
        TranName = tranName;
    }

    public String getTranAmt() {
        return TranAmt;
    }

    public void setTranAmt(String tranAmt) {
        TranAmt = tranAmt;
    }

    public String getCardBalance() {
        return CardBalance;
    }

    public void setCardBalance(String cardBalance) {
        CardBalance = cardBalance;
    }

    public String getAccTypeName() {
        return AccTypeName;
    }

    public void setAccTypeName(String accTypeName) {
        AccTypeName = accTypeName;
    }

    public String getAccAmt() {
        return AccAmt;
    }

    public void setAccAmt(String accAmt) {
        AccAmt = accAmt;
    }

    public String getPosCode() {
        return PosCode;
    }

    public void setPosCode(String posCode) {
        PosCode = posCode;
    }

    public String getLogicDate() {
        return LogicDate;
    }

    public void setLogicDate(String logicDate) {
        LogicDate = logicDate;
    }

    public String getFromJnNumber() {
        return FromJnNumber;
    }

    public void setFromJnNumber(String fromJnNumber) {
        FromJnNumber = fromJnNumber;
    }
}

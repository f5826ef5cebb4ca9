/*
 * Describes one operator through seven private string fields: account, Sno, name, sex, identity,
 * department and role. The accessors store and return each value unchanged. The class implements
 * Serializable, so instances can pass through Java object serialization, and its toString lists
 * every field.
 */
package brameza.core.domain;

import java.io.Serializable;

public class OperatorsInfo implements Serializable {
    private String OperatorAccount;
    private String OperatorSno;
    private String OperatorName;
    private String OperatorSex;
    private String OperatorIdentity;
    private String OperatorDepartment;
    private String OperatorRole;
    public String getOperatorAccount() {
        return OperatorAccount;
    }
    public void setOperatorAccount(String operatorAccount) {
        OperatorAccount = operatorAccount;
    }
    public String getOperatorSno() {
        return OperatorSno;
    }
    public void setOperatorSno(String operatorSno) {
        OperatorSno = operatorSno;
    }
    public String getOperatorName() {
        return OperatorName;
    }
    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }
    public String getOperatorSex() {
        return OperatorSex;
    }
    public void setOperatorSex(String operatorSex) {
        OperatorSex = operatorSex;
    }
    public String getOperatorIdentity() {
        return OperatorIdentity;
    }
    public void setOperatorIdentity(String operatorIdentity) {
        OperatorIdentity = operatorIdentity;
    }
    public String getOperatorDepartment() {
        return OperatorDepartment;
    }
    public void setOperatorDepartment(String operatorDepartment) {
        OperatorDepartment = operatorDepartment;
    }
    public String getOperatorRole() {
        return OperatorRole;
    }
    public void setOperatorRole(String operatorRole) {
        OperatorRole = operatorRole;
    }
    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order, so an unset field prints as the
        // word null. For example, an object with only the account set to a1 yields OperatorsInfo
        // [OperatorAccount=a1, OperatorSno=null, ..., OperatorRole=null].
        return "OperatorsInfo [OperatorAccount=" + OperatorAccount
                + ", OperatorSno=" + OperatorSno + ", OperatorName="
                + OperatorName + ", OperatorSex=" + OperatorSex
                + ", OperatorIdentity=" + OperatorIdentity
                + ", OperatorDepartment=" + OperatorDepartment
                + ", OperatorRole=" + OperatorRole + "]";
    }
}

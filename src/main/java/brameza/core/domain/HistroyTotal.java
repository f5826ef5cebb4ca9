/*
 * Carries summary figures: success and failure counts and amounts, plus three user-related counts.
 * Only the success amount is returned as formatted text; every other value is returned as stored.
 */
package brameza.core.domain;

import java.text.DecimalFormat;

public class HistroyTotal {
    private int succeedCount;
    private double succeedAmount;
    private int failCount;
    private double failAmount;
    private int newAddUser;
    private int userCount;
    private int downLoadTime;

    public int getSucceedCount() {
        return succeedCount;
    }

    public void setSucceedCount(int succeedCount) {
        this.succeedCount = succeedCount;
    }

    /**
     * Formats with a fixed pattern that always shows two decimals, at least one integer digit and
     * no grouping, and rounds half-even by DecimalFormat's default. For example, 0.5 gives "0.50"
     * and 1234.567 gives "1234.57". The decimal separator follows the default locale.
     */
    public String getSucceedAmount() {
        DecimalFormat df = new DecimalFormat("#########0.00");
        return df.format(new Double(succeedAmount));
    }

    public void setSucceedAmount(double succeedAmount) {
        this.succeedAmount = succeedAmount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * Unlike the success amount, this is returned as a raw double, so callers format it
     * themselves.
     */
    public double getFailAmount() {
        return failAmount;
    }

    public void setFailAmount(double failAmount) {
        this.failAmount = failAmount;
    }

    public int getNewAddUser() {
        return newAddUser;
    }

    public void setNewAddUser(int newAddUser) {
        this.newAddUser = newAddUser;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getDownLoadTime() {
        return downLoadTime;
    }

    public void setDownLoadTime(int downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    /**
     * Sets only the three user counts; the success and failure fields stay at zero until their
     * setters are called.
     */
    public HistroyTotal(int newAddUser, int userCount, int downLoadTime) {
        this.newAddUser = newAddUser;
        this.userCount = userCount;
        this.downLoadTime = downLoadTime;
    }

    public HistroyTotal() {
    }
}

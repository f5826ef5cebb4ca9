/*
 * Holds a named set of three balances, card, temporary and subsidy, all as strings.
 */
package brameza.core.domain;

public class CompusBalance {
    private String Name;
    private String CardBalance;//圈存余额
    private String TmpBalance;//临时余额
    private String EaccBalance; //补贴账户余额

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Balances are text, not numbers, so summing or comparing them means parsing first; nothing
     * here checks their format.
     */
    public String getCardBalance() {
        return CardBalance;
    }

    public void setCardBalance(String cardBalance) {
        CardBalance = cardBalance;
    }

    public String getTmpBalance() {
        return TmpBalance;
    }

    public void setTmpBalance(String tmpBalance) {
        TmpBalance = tmpBalance;
    }

    public String getEaccBalance() {
        return EaccBalance;
    }

    public void setEaccBalance(String eaccBalance) {
        EaccBalance = eaccBalance;
    }
}

/*
 * Holds one bill payment record as strings: who paid which bill in which term, who handled it,
 * when, how much and by what means.
 */
package brameza.core.domain;

/**
 * 帐单支付记录
 */
public class FeeOrders {

	private String ID;
	/**
	 * 所属学生
	 */
	private String Account;
	/**
	 * 所属学期
	 */
	private String Section;
	/**
	 * 帐单名称
	 */
	private String FeeName;
	/**
	 * 经手人
	 */
	private String Hander;
	/**
	 * 支付时间
	 */
	private String PayTime;
	/**
	 * 缴费金额
	 */
	private String Amount;
	/**
	 * 支付方式
	 */
	private String PayWay;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		Section = section;
	}

	public String getFeeName() {
		return FeeName;
	}

	public void setFeeName(String feeName) {
		FeeName = feeName;
	}

	public String getHander() {
		return Hander;
	}

	public void setHander(String hander) {
		Hander = hander;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	/**
	 * Amount is text, so totalling payments needs parsing; PayTime likewise has no date format
	 * enforced here.
	 */
	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * PayWay is returned raw; no set of allowed payment methods is checked.
	 */
	public String getPayWay() {
		return PayWay;
	}

	public void setPayWay(String payWay) {
		PayWay = payWay;
	}

}

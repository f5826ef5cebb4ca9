/*
 * Holds one bill line for a student and term: identifiers plus four money amounts, due, refunded,
 * paid and owed, each kept as a string.
 */
package brameza.core.domain;

/**
 * 帐单列表
 */
public class FeeList {

	/**
	 * 账单ID
	 */
	private String ID;
	/**
	 * 所属学号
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
	 * 应缴金额
	 */
	private String YJJE;
	/**
	 * 退费金额
	 */
	private String TFJE;
	/**
	 * 实缴金额
	 */
	private String SJJE;
	/**
	 * 欠费金额
	 */
	private String QFJE;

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

	/**
	 * The four amounts are independent strings. This class does not parse them or check that, say,
	 * due 100 less paid 60 equals owed 40, so any such rule is left to the code that fills the
	 * object.
	 */
	public String getYJJE() {
		return YJJE;
	}

	public void setYJJE(String yJJE) {
		YJJE = yJJE;
	}

	public String getTFJE() {
		return TFJE;
	}

	public void setTFJE(String tFJE) {
		TFJE = tFJE;
	}

	public String getSJJE() {
		return SJJE;
	}

	public void setSJJE(String sJJE) {
		SJJE = sJJE;
	}

	public String getQFJE() {
		return QFJE;
	}

	public void setQFJE(String qFJE) {
		QFJE = qFJE;
	}

}

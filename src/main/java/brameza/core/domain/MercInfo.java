/*
 * Holds several text fields, a total amount kept as a string, and an admin flag, with plain
 * accessors that do no conversion or checks.
 */
package brameza.core.domain;

public class MercInfo {
	private String Name;
	private String Info;
	private String MerAcc;
	private String Logo;
	/**
	 * Stored as text, not a number, so no rounding or formatting happens here.
	 */
	private String totalAmt;
	/**
	 * False until setAdmin is called; it is read through isAdmin(), following the boolean getter
	 * convention.
	 */
	private boolean isAdmin;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getMerAcc() {
		return MerAcc;
	}

	public void setMerAcc(String merAcc) {
		MerAcc = merAcc;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

}

/*
 * Extends BaseModel with SN, category name, take address, an int purchase count and a float
 * amount, each stored as given with no cross-checks.
 */
package brameza.core.domain;

public class OrderInfo extends BaseModel {
	private String SN;
	private String CategoryName;
	private String TakeAddress;
	/**
	 * Numeric fields default to 0 and 0.0f, so an object whose setters never ran reads as zero
	 * count and zero amount rather than as missing.
	 */
	private int BuiedCount;
	private float Amount;
	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}
	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getTakeAddress() {
		return TakeAddress;
	}

	public void setTakeAddress(String takeAddress) {
		TakeAddress = takeAddress;
	}

	public int getBuiedCount() {
		return BuiedCount;
	}

	public void setBuiedCount(int buiedCount) {
		BuiedCount = buiedCount;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

}

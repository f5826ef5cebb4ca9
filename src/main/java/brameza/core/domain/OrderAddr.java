/*
 * Adds to BaseModel a take-address string and an int BuiedCount, which stays 0 until it is set.
 */
package brameza.core.domain;

public class OrderAddr extends BaseModel{
	private String TakeAddress;
	private int BuiedCount;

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
}

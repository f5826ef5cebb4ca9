/*
 * Adds to BaseModel a category name string and an int BuiedCount that defaults to 0. No totals are
 * computed and no validation is done.
 */
package brameza.core.domain;

public class OrderCate extends BaseModel{
	private String CategoryName;
	private int BuiedCount;

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public int getBuiedCount() {
		return BuiedCount;
	}

	public void setBuiedCount(int buiedCount) {
		BuiedCount = buiedCount;
	}

}

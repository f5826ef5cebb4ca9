/*
 * Holds one support-service outlet with an ID, name, phone, address, description and a coordinate
 * pair, all as strings with plain accessors.
 */
package brameza.core.domain;

/**后勤相关信息
 */
public class FoHoShop {
	/**
	 * ID
	 */
	private String ID;
	/**名称*/
	private String Name;
	/**
	 * 电话号码
	 */
	private String Phone;
	/**
	 * 地址
	 */
	private String Address;
	/**
	 * 描述
	 */
	private String Description;
	/**坐标*/
	private String LocationX;
	/**坐标*/
	private String LocationY;
	/**
	 * LocationX and LocationY are text; placing the point needs both parsed as numbers, and
	 * nothing here checks that they are present or valid.
	 */
	public String getLocationX() {
		return LocationX;
	}

	public void setLocationX(String locationX) {
		LocationX = locationX;
	}

	public String getLocationY() {
		return LocationY;
	}

	public void setLocationY(String locationY) {
		LocationY = locationY;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}

}

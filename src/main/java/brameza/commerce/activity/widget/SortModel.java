/*
 * Plain mutable holder: every field is a String exposed through a getter and setter, with no
 * validation or conversion, so values such as the port and the enable flag stay as text.
 */
package brameza.commerce.activity.widget;

public class SortModel {

	/**
	 * The capitalised fields differ in case from the setter parameters, so the setters assign them
	 * without "this.".
	 */
	private String Icon;
	private String SchoolCode;
	private String ServerIP;
	private String Port;
	private String Remark;
	private String LogoName;
	private String IsEnable;
	private String name;
	private String sortLetters;
	
	
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getSchoolCode() {
		return SchoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}
	public String getServerIP() {
		return ServerIP;
	}
	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}
	public String getPort() {
		return Port;
	}
	public void setPort(String port) {
		Port = port;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getLogoName() {
		return LogoName;
	}
	public void setLogoName(String logoName) {
		LogoName = logoName;
	}
	public String getIsEnable() {
		return IsEnable;
	}
	public void setIsEnable(String isEnable) {
		IsEnable = isEnable;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	
}

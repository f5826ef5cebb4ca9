/*
 * Describes one school entry with name, code, server IP, port, logo name, remark, icon and an
 * enable flag, all stored as strings and Serializable under a fixed version. The only derived
 * value is getIsEnable, which turns the stored flag text into a boolean through StringUtil.IsTrue.
 */
package brameza.core.domain;

import java.io.Serializable;

import brameza.common.extension.StringUtil;

public class SchoolInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String SchoolName;
	private String SchoolCode;
	private String ServerIP;
	private String IsEnable;

	private String Port;
	private String LogoName;
	private String Remark;
	private String Icon;

	public SchoolInfo() {
	}

	/**
	 * Sets only name, code, server IP and port. IsEnable, LogoName, Remark and Icon stay null
	 * until their setters run.
	 */
	public SchoolInfo(String schoolName, String schoolCode, String serverIP, String port) {
		this.SchoolName = schoolName;
		this.SchoolCode = schoolCode;
		this.ServerIP = serverIP;
		this.Port = port;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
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

	public void setPort(String port) {
		Port = port;
	}

	public String getPort() {
		return Port;
	}
	public void setIsEnable(String isEnable) {
		IsEnable=isEnable;
	}
	/**
	 * The flag is stored as text but read as a boolean, so no getter returns the raw string.
	 */
	public boolean getIsEnable(){
		return StringUtil.IsTrue(IsEnable);
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
}

/*
 * Holds one FAQ entry, its title, ID, sender and creation time, as plain strings set and read
 * through accessors.
 */
package brameza.core.domain;

/**
 * 常见问题对象
 * 
 */
public class FAQInfo {

	private String Title;
	private String ID;
	private String SenderName;
	private String StrCreateTime;
	private String SenderID;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	/**
	 * The time is stored as preformatted text; sorting by it compares characters, not dates.
	 */
	public String getStrCreateTime() {
		return StrCreateTime;
	}

	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}

	public String getSenderID() {
		return SenderID;
	}

	public void setSenderID(String senderID) {
		SenderID = senderID;
	}

}

/*
 * Records one receiver of a content item as strings: the receiver's id and name, read and send
 * markers, two creation times and the content id. The class supports Java serialization.
 */
package brameza.core.domain;

import java.io.Serializable;

public class NewReceiver implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;
	/**
	 * The read and send markers are kept as raw strings; this class does not turn them into
	 * booleans.
	 */
	private String IsRead;
	private String IsSend;
	private String UserID;
	private String Name;
	private String CreateTime;
	/**
	 * Stored apart from CreateTime; setting one leaves the other unchanged.
	 */
	private String StrCreateTime;
	private String ContentID;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getIsSend() {
		return IsSend;
	}
	public void setIsSend(String isSend) {
		IsSend = isSend;
	}
	public String getStrCreateTime() {
		return StrCreateTime;
	}
	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getContentID() {
		return ContentID;
	}
	public void setContentID(String contentID) {
		ContentID = contentID;
	}
	/**
	 * Static accessor for the fixed version id, independent of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}

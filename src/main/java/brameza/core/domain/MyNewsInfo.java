/*
 * Holds a summary of one news item as ten strings, including sender, title, creation time,
 * receivers, text, department, status, category id and a read marker. Every accessor stores or
 * returns its value unchanged.
 */
package brameza.core.domain;

public class MyNewsInfo {

	private String ID;
	private String SenderName;
	private String Title;
	private String StrCreateTime;
	/**
	 * All receivers are kept in one string; this class does not split it.
	 */
	private String Receivers;
	private String Context;
	private String DepartmentName;
	private String Status;
	private String ContentCategoryID;
	/**
	 * Kept as a string, unlike the boolean read getter in MyCardMessageInfo, so callers interpret
	 * it themselves.
	 */
	private String ContentIsRead;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getContentCategoryID() {
		return ContentCategoryID;
	}

	public void setContentCategoryID(String contentCategoryID) {
		ContentCategoryID = contentCategoryID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getStrCreateTime() {
		return StrCreateTime;
	}

	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getReceivers() {
		return Receivers;
	}

	public void setReceivers(String receivers) {
		Receivers = receivers;
	}

	public String getContentIsRead() {
		return ContentIsRead;
	}

	public void setContentIsRead(String contentIsRead) {
		ContentIsRead = contentIsRead;
	}

}

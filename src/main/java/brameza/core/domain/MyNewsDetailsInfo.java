/*
 * Holds the full details of one news item as sixteen string fields, covering ids and titles,
 * sender and department, timing, status and send way. The accessors copy values in and out with no
 * parsing, so CreateTime and StrCreateTime are kept side by side exactly as supplied, and nothing
 * keeps the two in step.
 */
package brameza.core.domain;

public class MyNewsDetailsInfo {
	
	private String ID;
	private String Name;
	private String CreateTime;
	/**
	 * Set independently of CreateTime; setting one never updates the other, so callers must fill
	 * both if both are read.
	 */
	private String StrCreateTime;
	private String Title;
	private String KeyWord;
	private String Context;
	/**
	 * Kept as plain text; this class does not check or resolve it.
	 */
	private String PicAddr;
	private String ContentCategoryID; //内容种类ID
	private String SenderID;//发送者ID
	private String SenderName;//发送者
	private String DepartmentName;//部门名称
	/**
	 * Kept as text like the other times, so comparing it with OverTime needs parsing by the
	 * caller.
	 */
	private String FireTime;//发送时间
	private String OverTime;//结束时间
	/**
	 * Free text; this class puts no limit on the values it accepts.
	 */
	private String Status;//状态
	private String SendWay;//发送方式
	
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getStrCreateTime() {
		return StrCreateTime;
	}
	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getContext() {
		return Context;
	}
	public void setContext(String context) {
		Context = context;
	}
	public String getPicAddr() {
		return PicAddr;
	}
	public void setPicAddr(String picAddr) {
		PicAddr = picAddr;
	}
	public String getContentCategoryID() {
		return ContentCategoryID;
	}
	public void setContentCategoryID(String contentCategoryID) {
		ContentCategoryID = contentCategoryID;
	}
	
	public String getSenderID() {
		return SenderID;
	}
	public void setSenderID(String senderID) {
		SenderID = senderID;
	}
	public String getSenderName() {
		return SenderName;
	}
	public void setSenderName(String senderName) {
		SenderName = senderName;
	}
	
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	public String getFireTime() {
		return FireTime;
	}
	public void setFireTime(String fireTime) {
		FireTime = fireTime;
	}
	public String getOverTime() {
		return OverTime;
	}
	public void setOverTime(String overTime) {
		OverTime = overTime;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getSendWay() {
		return SendWay;
	}
	public void setSendWay(String sendWay) {
		SendWay = sendWay;
	}
	
	
}

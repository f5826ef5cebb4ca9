/*
 * Holds an item's title, URL, date-time and name as strings, plus a list of OAAttachm attachments,
 * with accessors that do no copying or checks.
 */
package brameza.core.domain;

import java.util.List;

public class OASystems {
	private String Title;
	private String Url;
	private String DateTime;
	private String Name;
	private List<OAAttachm> attachms;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getDateTime() {
		return DateTime;
	}
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public List<OAAttachm> getAttachms() {
		return attachms;
	}
	/**
	 * Stores the list reference as given, so later changes to that list show through getAttachms;
	 * a null list is kept as null.
	 */
	public void setAttachms(List<OAAttachm> attachms) {
		this.attachms = attachms;
	}
}

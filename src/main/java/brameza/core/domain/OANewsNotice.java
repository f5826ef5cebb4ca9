/*
 * Holds a notice's title, id and date-time as strings; the empty constructor leaves all three null
 * until they are set.
 */
package brameza.core.domain;

public class OANewsNotice {
	private String Title;
	private String ID;
	private String DateTime;
	public OANewsNotice()
	{
		
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getDateTime() {
		return DateTime;
	}
	public void setDateTime(String DateTime) {
		this.DateTime = DateTime;
	}
}

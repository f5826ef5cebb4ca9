/*
 * Pairs an attachment title with its URL as two strings; OASystems holds a list of these.
 */
package brameza.core.domain;

public class OAAttachm {
	private String Title;
	private String Url;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}


	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}
}

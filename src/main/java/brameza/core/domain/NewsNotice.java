/*
 * Holds a news notice's title, id, subtitle, writer and date-time as strings; the no-argument
 * constructor leaves each field null until its setter runs.
 */
package brameza.core.domain;

public class NewsNotice {

    private String Title;

    private String ID;

    private String SubTitle;

    private String Writer;

    /**
     * Kept as text rather than a date type, so ordering notices by it needs parsing by the caller.
     */
    private String DateTime;

    public NewsNotice() {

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

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getWriter() {
        return Writer;
    }

    public void setWriter(String Writer) {
        this.Writer = Writer;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }
}

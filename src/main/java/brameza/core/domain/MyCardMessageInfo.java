/*
 * Holds one card message: its ids, title, text, flag, type, and read and delete markers. The two
 * markers are kept as the strings they arrive as and are turned into booleans only when read.
 */
package brameza.core.domain;

public class MyCardMessageInfo extends BaseModel {

    private String MessageID;

    private String Title;

    private String Context;

    private String Flag;

    private String Type;

    private String isRead;

    private String isDelete;

    private String UserID;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String Context) {
        this.Context = Context;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; null, "1" or "yes" all
     * give false.
     */
    public boolean getIsRead() {
        return Boolean.parseBoolean(isRead);
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public boolean getIsDelete() {
        return Boolean.parseBoolean(isDelete);
    }

    /**
     * Takes the raw string, so the parse rules in getIsDelete decide what counts as deleted.
     */
    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String MessageID) {
        this.MessageID = MessageID;
    }
}

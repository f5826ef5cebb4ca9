/*
 * Declares message calls; some return a raw String and the rest a ComResult, so callers handle two
 * result forms.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IMyNewsService {
    /**
     * Pages by pageIndex alone, while getReceiveList and getSendList also take pageSize.
     */
    public String getMyMessage(String account, int pageIndex);
    public String getMyCardMessage(String cardNo);
    public ComResult getUnReadCount(String accountNo);
    public String getReceiveList(String account, int pageIndex, int pageSize);
    public String getRecByContent(String id);
    public String getContent(String id);
    public String getSendList(String account, int pageIndex, int pageSize);
    public String delReceive(String cardno, String id);
    public ComResult setIsReadOrDelRec(String str, String account, int pageIndex);
    public String setMessageIsReaded(String readed, String account);
    public String setReaded(String readedid, String account);
    /**
     * read is an int filter, separate from the two paging ints.
     */
    public ComResult getMesList(String account, int read, int pageIndex, int pageSize);
    public ComResult getCopyrightContact();
    public ComResult getMyMsg(String type,String sno,int pa,int ps,String tm,String bs);
    /**
     * Same signature as getMyMsg.
     */
    public ComResult getMyPlatMsg(String type,String sno,int pa,int ps,String tm,String bs);
    
}

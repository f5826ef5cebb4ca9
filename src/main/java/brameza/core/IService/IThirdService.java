/*
 * Declares queries and actions, each returning ComResult. Six of them are paged, with int
 * pageIndex and pageSize as their last two arguments.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IThirdService
{
    public ComResult getMyBorrow(String sno);
    public ComResult GetMyHoldBook(String sno);
    public ComResult HoldBook(String sno, String bookNo);
    public ComResult reBorrowBook(String sno, String bookPc);
    public ComResult GetLibBalance(String sno);
    public ComResult GetFeeList(String sno,int pageIndex, int pageSize);
    public ComResult GetAccountList(String sno, String time,String proj);
    /**
     * Takes the same sno, time and proj as GetAccountList, plus note.
     */
    public ComResult SaveAccount(String sno,String time,String proj,String note);
    public ComResult GetHotWater(String sno);
    public ComResult GetBufConut(String sno);
    /**
     * Eight String filters come before the two paging ints.
     */
    public ComResult getQueryBook(String nowTab,String bookName,String geShi,String bookWriter,String bookPcbs,String bookPc,String bookNo,String limitTab, int pageIndex, int pageSize);
    public ComResult GetFeeOrders(String sno,int pageIndex, int pageSize);
    public ComResult getSalaries(String sno, int pageIndex, int pageSize);
    public ComResult getNewsNoticeLM(String sno);
    public ComResult getNewsNoticeList(String sno, String nlm_nid, int pageIndex, int pageSize);

    /**
     * RecommandBook and VoteToRecommandBook both take phoneNo and schoolCode; GetReccomandBookList
     * lists by phoneNo with paging.
     */
    public ComResult RecommandBook(String phoneNo, String bookNo, String bookName, String isbn, String sno, String schoolCode, String remarks);
    public ComResult VoteToRecommandBook(String id, String phoneNo, String sID, String schoolCode);
    public ComResult GetReccomandBookList(String phoneNo, int pageIndex, int pageSize);
}

/*
 * Declares the card service calls. Most return ComResult, but GetTrjnCount, GetPowereleCount,
 * GetEntranceCount and GetPayqueryCount return a bare int, and GetPowerType and Getxiaoqu return a
 * bare String. Each count method sits beside a paged list method that takes related filters.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 校园卡服务接口类
 */
public interface ICardService {
    public ComResult GetCurrentDayTrjn(String sno, String part, int pageIndex, int pageSize,String account);
    /**
     * Takes the same filters as GetHistoryTrjns, including pageIndex, but has no pageSize.
     */
    public int GetTrjnCount(String sno, String stime, String stype, String account, int pageIndex, String part);
    public ComResult GetHistoryTrjns(String sno, String stime, String stype, String account, int pageIndex, int pageSize, String part);
    public ComResult GetCardEaccInfo(String cardno,String part,String paytype);
    public ComResult GetCardInfo(String sno);
    //多友饭卡充值
    public ComResult ManyouCard(String phoneno, String money, String sno);

    //广财本科汇款
    public String GetPowerType(String sno);
    public ComResult GetPowereleBuild(String sno, String part, String ban);
    public String Getxiaoqu(String sno,String part);
    /**
     * Its filters differ from GetPowerele's: this one takes room and ban, while the list takes
     * stime and etime.
     */
    public int GetPowereleCount(String sno, String part, String bld,String cen,String room,String ban);
    public ComResult GetPowerele(String sno, String part, String stime, String etime,String bld,String cen,int pageIndex,int pageSize);
    /**
     * Amounts are passed as Strings, like money here and amount in the bank transfer methods.
     */
    public ComResult TransferPlus(String sno, String cardno, String place_num, String dormitory_num, String part, String bank, String money, String password, String xiaoqu);
    public ComResult GetPayquery(String sno, String bld,int pageIndex,int pageSize);
    /**
     * Takes the same sno and bld filter as GetPayquery, without the paging ints.
     */
    public int GetPayqueryCount(String sno, String bld);



    public ComResult GetAllAccount(String sno);
    public ComResult GetAllEAccount(String cardno, String part);
    /**
     * Pairs with GetEntrance, which adds the int paging arguments pa and ps.
     */
    public int GetEntranceCount(String sno, String stime, String etime);
    public ComResult GetEntrance(String sno, String stime, String etime,int pa ,int ps);
    public ComResult OpenCloseDoor(String sno, String doorname, String part, String role);
    public ComResult GetAllDoors(String sno, String part);
    public ComResult GetOperators(String sno, String xiaoqu, String part);
    public ComResult GetMyBill(String SID, String sourcepart, String amount, String bankcode, String outorderid);
    /**
     * BankTransfer and BankTransferNew have identical signatures; BankTransferPlus differs only in
     * taking SID as its first argument.
     */
    public ComResult BankTransfer(String sno, String sourcepart, String type, String amount, String password, String fromaccount, String toaccount, String bank, String remark);
    public ComResult BankTransferNew(String sno, String sourcepart, String type, String amount, String password, String fromaccount, String toaccount, String bank, String remark);
    public ComResult BankTransferPlus(String SID, String sourcepart, String type, String amount, String password, String fromaccount, String toaccount, String bank, String remark);
    public ComResult GetSearchType();
    /**
     * ChangeQueryPwdPlus below has the same signature.
     */
    public ComResult ChangeQueryPwd(String cardno,String oldpassword,String part,String newpassword, String qitakmm);
    public ComResult ChangeQueryPwdPlus(String cardno,String oldpassword,String part,String newpassword, String qitakmm);
    public ComResult GetZdtInfo(String cardno, String part);
    public ComResult DoZdtPay(String cardno,String part,String bank,String password,String action_type,String autopay_value,String autopay_type,String payway);
    /**
     * SetCardLoss, SetCardUnLoss, SetCardLostPlus and SetCardUnLostPlus all take cardno, paytype,
     * pwd and part, in that order.
     */
    public ComResult SetCardLoss(String cardno,String paytype,String pwd,String part);
    public ComResult SetCardUnLoss(String cardno,String paytype,String pwd,String part);
    public ComResult SetCardLostPlus(String cardno,String paytype,String pwd,String part);
    public ComResult SetCardUnLostPlus(String cardno,String paytype,String pwd,String part);
    /**
     * The only method in this interface that takes raw bytes.
     */
    public ComResult UpdateMyPhoto(String sno, byte[] photodata);

    public ComResult GetEaccInfo(String sno);
    public ComResult getNfixCardList(int seq,int pageIndex,String sno,String part);
    /**
     * setNfixCard_lost has the identical signature, with the int seq last.
     */
    public ComResult setNfixCard(String cardno,String card_serial_num,String card_pwd,String hasOldCard,String remarks,String resume_day,String pass_word,String part,int seq);
    public ComResult setNfixCard_lost(String cardno,String card_serial_num,String card_pwd,String hasOldCard, String remarks,String resume_day, String pass_word,String part,int seq);
    public ComResult getAllSubsidyTrjn(String sno,int pa,int ps,String sp);
}

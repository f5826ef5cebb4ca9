package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

/**
 * 一卡通（zqykt）卡务服务
 */
public interface ICardService_ZqYkt {

    ComResult SetCardLoss(String SECRET, String pwd, String smscode);

    ComResult ChangeQueryPwd(String SECRET, String oldpwd, String newpwd, String smscode);

    ComResult GetCurrentDayTrjn(String SECRET,String trancode,int pageIndex,int pageSize);

    ComResult GetHistoryTrjns(String SECRET, String data1, String data2,String trancode, int pageIndex ,int pageSize);

    ComResult getAllSubsidyTrjn(String SECRET, int startRow, int PageSize);

    int GetTrjnCount(String SECRET, String startdate, String enddate, String trancode, int type);

    ComResult GetCardEaccInfo(String SECRET, String cardNo);

    ComResult OpenUserCard(String secret, String phone, String orderno);
}

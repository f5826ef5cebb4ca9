package brameza.core.IService.xyykt;

import brameza.core.domain.ComResult;

/**
 * 校园一卡通（xyykt）卡务服务
 */
public interface ICardService_XyYkt {

    ComResult GetCurrentDayTrjn(String token, String cardNo, int currentPage, int pageCount);

    ComResult GetHistoryTrjns(String token, String beginDate, String endDate, String cardNo, int currentPage, int pageCount);

    int GetTrjnCount(String sessionId,String begindate, String enddate, String cardno, int datetype);

    ComResult SetCardLoss(String sessionId, String password,String smsCode);

    ComResult ChangeQueryPwd(String sessionId, String oldpwd, String newpwd, String smsCode);

    ComResult getAllSubsidyTrjn(String sessionId, int currentPage, int pageCount);

    ComResult GetCardEaccInfo(String sessionId,String sno);

    ComResult OpenUserCard(String token, String phone, String cardId, String ats, String oprType);
}

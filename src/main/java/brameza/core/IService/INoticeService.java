package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 通知公告服务
 */
public interface INoticeService {

    ComResult getCardNotificationLM();

    ComResult getCardNotificationList(String filter,int pageIndex,int pageSize);

    ComResult getCommonInfomation(String queryLM);

    ComResult getCommonInfomationList(String queryLM, String lmid, int pageIndex,int pageSize);

    ComResult GetMyUnReadCount(String iPlanetDirectoryPro);

    ComResult GetMyLossCard(String iPlanetDirectoryPro);
}

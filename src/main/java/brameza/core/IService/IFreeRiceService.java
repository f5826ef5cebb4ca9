package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 免费米饭查询服务
 */
public interface IFreeRiceService {

    ComResult GetRiceList(String token, String userName, String startDate, String signType, int pageIndex, int pageSize);

    ComResult GetRiceCountAndSum(String token, String userName, String startDate, String endDate);
}

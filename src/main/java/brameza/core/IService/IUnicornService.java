package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 用友缴费服务
 */
public interface IUnicornService {

    ComResult GetYongYouFeeList(String cookieName, String feeType, int pageIndex, int pageSize);
}

package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 缴费订单服务
 */
public interface IOrderService {

    ComResult GetOrderList(String sno, String feeType, String startDate, String endDate, int pageIndex, int pageSize, String iPlanetDirectoryPro);

    ComResult GetFeeTypeList();

    ComResult GetOrderCount(String sno, String feeType, String startDate, String endDate);
}

package brameza.core.engine;

import java.util.List;
import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;

/**
 * 支付记录异步接口
 */
public interface ISynPayService {

    void cancelRequest();

    void GetMyOrderLists(String beginTime, String endTime, int pageIndex, int pageSize, String Token, HttpRequestResult<List<PaymentQuerySub>> result);

}

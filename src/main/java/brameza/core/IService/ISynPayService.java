/*
 * Declares payment and order calls; each returns ComResult except GetMyOrderDetail, which returns
 * a raw String. Amounts such as fee and payAmount are passed as Strings.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ISynPayService {
    /**
     * ispaging is passed as a String, not a boolean.
     */
    public ComResult GetPay(String custid, String ispaging, String orderkind,String school,String userid);
    //根据付费类型和用户信息请求所有可以使用的支付方式

    public ComResult GetPayToolInfo(String customerId, String platform, String version, String ipAddress);

    //用于支持“唯分”支付统一下单接口 生成PayID
    public ComResult GenXzxPayId(String customerId, String buttonType, String fee, String platform, String openId,String simpleInfo, String backurl);


    //统一下单接口
    public ComResult DoUnicornPay(String customerId, String buttonType, String fee, String key, String openId, String simpleInfo, String payway);

    //永佑通支付
    public ComResult DoYongYouPay(String customerId, String program, String payAmount, String platform, String nonceStr, String openId, String platformTrxNumber, String orderTime, String minNumber);

    /**
     * Paged with int pageIndex and pageSize.
     */
    public ComResult GetMyOrderLists(String sgno, String cultureNo, int pageIndex, int pageSize,String downtime);
    /**
     * Returns ComResult, unlike GetMyOrderDetail below, which returns a String.
     */
    public ComResult GetMyOrderDetailCom(String sgid, String orderid);
   
    
    //获取订单详情
    public String GetMyOrderDetail(String account ,String orderid);


    //获取SDU移动话费
    public ComResult GetSduMobileBalance(String schoolCode, String cardNo);

    //获取充值交易流水
    public ComResult GetTradeJnl(String customerId, String cardNo, String startDate, String endDate, String schoolCode);

}

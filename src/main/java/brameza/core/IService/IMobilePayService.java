/*
 * Declares merchant payment and order queries, all returning ComResult, with amounts passed as
 * Strings.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IMobilePayService {
	//健安行
    public ComResult GetMercInfo(String custid,String appid);
    public ComResult DoMercPay(String custid, String appid, String useraccount,String mobile, String amount, String mercOrderID, String phoneNo);
    /**
     * Same signature as DoMercPay.
     */
    public ComResult DoMercPayPlus(String custid, String appid, String useraccount,String mobile, String amount, String mercOrderID, String phoneNo);
    /**
     * Paged with int pageIndex and pageSize, as are GetMerchants and GetMyOrders.
     */
    public ComResult GetMercOrders(String custid, String useraccount, String orderid, String mercOrderID, int pageIndex, int pageSize);
    public ComResult GetMercOrder(String orderid, String cardno);
    public ComResult GetCusOrder(String orderid, String mobile);
    //易收多平台
    public ComResult GetMerchants(String appid, String cardnum,int pageIndex,int pageSize);
    public ComResult GetMyOrders(String appid, String cardnum, String mobile, int pageIndex, int pageSize);
}

/*
 * Declares fee queries and payment calls, all returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IAgentFeeService {

    /**
     * GetOutDateFee, GetUncalledFee and GetPaidFee all take a customerId followed by int page and
     * rows.
     */
    public ComResult GetOutDateFee(String customerId, int page, int rows);

    public ComResult GetUncalledFee(String customerId, int page, int rows);

    public ComResult GetPaidFee(String customerId, int page, int rows);

    /**
     * A term is identified by a String fee number together with an int term ID.
     */
    public ComResult GetFeeTermDetail(String feeNo, int feeTermID);

    /**
     * This is not ISynPayService's DoUnicornPay; that method has the same name but a different
     * parameter list.
     */
    public ComResult DoUnicornPay(String customerId, int termId, String key, String openId,
                                  String province, String city, String uuid, String imsi);

    public ComResult GetPayTools(String customerId, int payChannel, String buttonFlag);
    
    //获取可充值消费的收费项目信息
    public ComResult GetPayToolsSimpleInfo(String customerId, String bdinfo);
    
    //获取支付类型信息
    public ComResult GetPayToolsInfo_bb(String version, String ipAddress);

    //获取可选的收费项
    public ComResult GetSelectableFee(String cardno, int page, int rows);

    //选定一个缴费项目后，获取缴费FeeItemID
    public ComResult GetSelectFeeDetail(String cardno, int feeItemID);
    
    //根据缴费项feeKind获取缴费类别信息
    public ComResult GetFeeByCode(String cardno, String feeKind, int page, int rows);
}

/*
 * Wraps the SynPay server endpoints for looking up orders and making payments. Each method builds
 * a new HttpHelper and Puts the token under iPlanetDirectoryPro along with its own parameters. It
 * then calls DoConnection on a path under serverUrl with the inherited request method and content
 * type. The reply is converted through JsonHelper or the inherited GetResultFromNormalJsonString.
 * Most methods catch exceptions and return a failed ComResult carrying the exception's message.
 * Each call overwrites the httpHelper field before using it, so no parameter from an earlier call
 * is sent again.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISynPayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.OrderInfo;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.utils.JsonHelper;

/**
 * 网上交易接口
 */
public class SynPayService extends BaseService implements ISynPayService {
    /**
     * Every method in this class assigns this field first and then uses it for its own request
     * only.
     */
    protected HttpHelper httpHelper;

    public SynPayService(String serverUrl, Context context) {
        super(serverUrl, context);
    }

    @Override
    public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String token) {
        httpHelper = new HttpHelper(context);
        // Every request in this class sends the token under the key iPlanetDirectoryPro.
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        // No try block surrounds this call. The raw reply goes straight to JsonHelper.GetItemList,
        // which parses it as a list of PaymentQuerySub.
        String strJson = httpHelper.DoConnection(serverUrl + "/Api/SynPay/GetMyOrderLists", requestMethod, contentType);
        return JsonHelper.GetItemList(strJson, PaymentQuerySub.class);
    }

    /**
     * Returns the raw reply text for the order identified by jnl, without parsing it. An exception
     * from the connection leaves result null, so the caller then receives null.
     */
    @Override
    public String GetMyOrderDetail(String jnl, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("Jnl", jnl);
        String result = null;
        try {
            result = httpHelper.DoConnection(serverUrl + "/Api/SynPay/GetMyOrderDetail", requestMethod, contentType);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sends the same request as GetMyOrderDetail but parses the reply into one OrderInfo through
     * JsonHelper.GetOneItem. If the connection throws, GetOneItem is passed null.
     */
    @Override
    public ComResult GetMyOrderDetailCom(String jnl, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("Jnl", jnl);
        String result = null;
        try {
            result = httpHelper.DoConnection(serverUrl + "/Api/SynPay/GetMyOrderDetail", requestMethod, contentType);
        } catch (Exception e) {
        }
        return JsonHelper.GetOneItem(result, OrderInfo.class);
    }

    // 获取第三方支付平台所需要的交易流水
    @Override
    public ComResult GetTradeJnl(String itemId, String amt, String payType, String schoolCode, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemID", itemId);
        httpHelper.Put("amt", amt);
        httpHelper.Put("payType", payType);
        httpHelper.Put("schoolcode", schoolCode);
        // clientType is fixed to Android here, in DoUnicornPay and in GetPay. The other requests
        // do not send it.
        httpHelper.Put("clientType", "Android");

        ComResult result;
        try {
            // The endpoint is GetUnicornJnl, and its reply is parsed by the inherited
            // GetResultFromNormalJsonString.
            String jsonString = httpHelper.DoConnection(serverUrl
                    + "/Api/SynPay/GetUnicornJnl", requestMethod, contentType);
            result = this.GetResultFromNormalJsonString(jsonString);
        } catch (Exception ex) {
            // A failure carries the exception's own message, which can be null. The fixed
            // network-error text is not used here.
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }

    // 执行第三方接口充值
    @Override
    public ComResult DoUnicornPay(String itemId, String tradeWay, String accType, String accPwd, String amt,
                                  String payType, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemID", itemId);
        httpHelper.Put("tradeWay", tradeWay);
        httpHelper.Put("accType", accType);
        // The password goes under the key accPwd here, while DoYongYouPay sends it under accpwd.
        // Key strings reach the server exactly as written.
        httpHelper.Put("accPwd", accPwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("payType", payType);
        httpHelper.Put("clientType", "Android");
        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/DoUnicornPay", requestMethod, contentType);
            result = this.GetResultFromNormalJsonString(jsonString);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }


    // 获取有权限的支付工具（支付宝、微信、直接支付等）
    @Override
    public ComResult GetPayToolInfo(String token, String itemId, String feeType, String payType) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemID", itemId);
        httpHelper.Put("payType", payType);
        httpHelper.Put("feeType", feeType);
        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/GetPayToolInfo", requestMethod, contentType);
            // The reply is parsed as a list of LookUpNormal entries.
            result = JsonHelper.GetItemList(jsonString, LookUpNormal.class);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }

    //充值缴费
    @Override
    public ComResult GetPay(String token, String phone, String payAcc, String pwd, String amt) {
        httpHelper = new HttpHelper(context);

        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("phone", phone);
        // This endpoint uses lowercase keys such as payacc and pwd. Changing their case changes
        // what the server receives.
        httpHelper.Put("payacc", payAcc);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("clientType", "Android");

        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl
                    + "/Api/SynPay/DoSduMobilePay", requestMethod, contentType);
            // This method parses with JsonHelper.GetNormalResult, whereas GetTradeJnl and
            // DoUnicornPay use the inherited GetResultFromNormalJsonString.
            result = JsonHelper.GetNormalResult(jsonString);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }

    @Override
    public ComResult GetSduMobileBalance(String token, String phoneNumber) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        // Only the token and the phone number are sent; no clientType is added.
        httpHelper.Put("phoneNumber", phoneNumber);

        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl
                    + "/Api/SynPay/GetSduMobileBalance", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(jsonString);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }

    // 页面缴费业务(区别于充值)
    @Override
    public ComResult DoYongYouPay(String token, String OrderID, String OrderpackageID, String code,
                                  String accType, String accPwd, String amt, String tradeWay, String payType) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("OrderID", OrderID);
        // Keys are sent exactly as spelled here, including OrderpackgeID and Code, so renaming the
        // Java parameters does not change the request.
        httpHelper.Put("OrderpackgeID", OrderpackageID);
        httpHelper.Put("Code", code);
        httpHelper.Put("accType", accType);
        httpHelper.Put("accpwd", accPwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("tradeWay", tradeWay);
        httpHelper.Put("payType", payType);
        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/DoYongYouPay", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(jsonString);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }

    @Override
    public ComResult GenXzxPayId(String token, String merId, String posId, String scene, String chanId, String userIp, String remark) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("merId", merId);// 商户号
        httpHelper.Put("posId", posId);// 应用号
        httpHelper.Put("scene", scene);// 场景
        httpHelper.Put("chanId", chanId);// 渠道
        httpHelper.Put("userIp", userIp);// 用户IP
        httpHelper.Put("remark", remark);// 交易名称
        ComResult result;
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/GenXzxPayId", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(jsonString);
        } catch (Exception ex) {
            result = new ComResult(false, ex.getMessage());
        }
        return result;
    }
}

/*
 * Wraps the server's fee, pay-tool and payment endpoints for the client. Each public method fills
 * an HttpHelper with the session id under the key iPlanetDirectoryPro plus its own parameters,
 * then calls a path under serverUrl with the inherited requestMethod and contentType. Most methods
 * read a JSON envelope of success, msg and obj and pass the obj array to a private pair of
 * converters, an array walker plus a per-item parser, which build AgentFee objects holding only
 * the fields that endpoint returns. A few calls leave the whole reply to JsonHelper or
 * GetResultFromNormalJsonString. Every public method catches any exception and returns a ComResult
 * with success false instead.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.utils.JsonHelper;

/**
 * 代理收费
 */
public class AgentFeeServiceImpl extends BaseService implements IAgentFeeService {

    /**
     * The serverUrl, context, requestMethod and contentType fields used by every request below are
     * inherited from BaseService.
     */
    public AgentFeeServiceImpl(String serverUrl, Context context) {
        super(serverUrl, context);
    }


    /**
     * Fetches one page of uncalled fees, and the reply decides among four outcomes. An empty body
     * gives the network-error message. A success of false passes the server's msg through. A
     * success of true with a null obj, or with no parsable items, gives success true with the
     * empty-data message and no list. Otherwise the list of AgentFee items (ID, RawAmount,
     * RealAmount, Name) is attached.
     */
    @Override
    public ComResult GetUncalledFee(String sessionId, int pageIndex, int pageSize) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("pageIndex", pageIndex);
        helper.Put("pageSize", pageSize);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetUncalledFee", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    // getString renders a JSON null as the text null, so this test catches both a
                    // JSON null and the literal string in obj; without it getJSONArray would throw
                    // and the caller would get the network error instead of the empty-data
                    // message.
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
                        // The converter returns null for a zero-length array and may return an
                        // empty list if every item fails to parse. Both count as success with no
                        // data: for example, obj = [] yields success true with the empty-data
                        // message.
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    // A reply without msg throws here and falls through to the catch.
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Every exception, whether a malformed body, a missing key or a non-numeric amount,
            // collapses into this one generic message.
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }


    /**
     * Same flow and outcomes as GetUncalledFee, against the by-code endpoint, with schoolCode sent
     * as schoolcode in addition to the paging values.
     */
    @Override
    public ComResult GetFeeByCode(String sessionId, String schoolCode, int pageIndex, int pageSize) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("pageIndex", pageIndex);
        helper.Put("pageSize", pageSize);
        helper.Put("schoolcode", schoolCode);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetUncalledFeeByCode", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }


    /**
     * Walks obj in index order, parsing each element with getAgentFeeFromJson. Elements with a
     * missing or mistyped field are skipped, so the list can be shorter than the array. Returns
     * null, not an empty list, when the array is empty. An element that is not a JSON object makes
     * getJSONObject throw, which aborts the whole list.
     */
    private List<AgentFee> getAgentFeeListFromJsonArray(JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        if (len > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < len; i++) {
                AgentFee agentFee1 = getAgentFeeFromJson(jsonArray.getJSONObject(i));
                if (agentFee1 != null)
                    list.add(agentFee1);
            }
            return list;
        }
        return null;
    }

    /**
     * The two amounts are read as strings and parsed, so 12.5 becomes 12.5f. Only JSONException is
     * caught and turned into null; a NumberFormatException from an unparsable amount propagates to
     * the public method's catch.
     */
    private AgentFee getAgentFeeFromJson(JSONObject json) {
        AgentFee bill = new AgentFee();
        try {

            bill.setId(json.getInt("ID"));
            bill.setRawAmount(Float.parseFloat(json.getString("RawAmount")));
            bill.setRealAmount(Float.parseFloat(json.getString("RealAmount")));
            bill.setName(json.getString("Name"));

            return bill;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same envelope handling as GetUncalledFee, but items go through
     * getAgentFeeListFromJsonArray3. Each AgentFee therefore carries ID, FeeTermID, Amount and
     * Name rather than the raw and real amounts.
     */
    @Override
    public ComResult GetSelectableFee(String sessionId, int pageIndex, int pageSize) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("pageIndex", pageIndex);
        helper.Put("pageSize", pageSize);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetSelectableFee", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getAgentFeeListFromJsonArray3(jsonArray);
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }

    /**
     * Same walk as getAgentFeeListFromJsonArray, returning null for an empty array and skipping
     * failed items, but parsing each element with getAgentFeeFromJson3.
     */
    private List<AgentFee> getAgentFeeListFromJsonArray3(JSONArray jsonArray) throws Exception {
        int len = jsonArray.length();
        if (len > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < len; i++) {
                AgentFee agentFee1 = getAgentFeeFromJson3(jsonArray.getJSONObject(i));
                if (agentFee1 != null)
                    list.add(agentFee1);
            }
            return list;
        }
        return null;
    }

    /**
     * A missing key yields null. A non-numeric Amount throws NumberFormatException to the caller
     * instead.
     */
    private AgentFee getAgentFeeFromJson3(JSONObject json) {
        AgentFee bill = new AgentFee();
        try {

            bill.setId(json.getInt("ID"));
            bill.setFeeTermID(json.getInt("FeeTermID"));
            bill.setAmount(Float.parseFloat(json.getString("Amount")));
            bill.setName(json.getString("Name"));

            return bill;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /////////已缴费列表

    @Override
    public ComResult GetPaidFee(String sessionId, int pageIndex, int pageSize) {
        // Paid fees: same paging parameters, parser and outcomes as GetUncalledFee.
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("pageIndex", pageIndex);
        helper.Put("pageSize", pageSize);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetPaidFee", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }


    /**
     * Out-of-date fees: same request shape, parsing and outcomes as GetPaidFee, apart from the
     * endpoint.
     */
    @Override
    public ComResult GetOutDateFee(String sessionId, int pageIndex, int pageSize) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("pageIndex", pageIndex);
        helper.Put("pageSize", pageSize);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetOutDateFee", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }

    /**
     * Fetches one fee's detail by ID. There is no null check on obj, so a null obj or any absent
     * field throws and yields the network-error result rather than the empty-data one. On success
     * the ComResult carries a single AgentFee, not a list.
     */
    @Override
    public ComResult GetFeeTermDetail(String sessionId, int id) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("ID", id);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetFeeTermDetail", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    JSONObject jsonObj = json.getJSONObject("obj");
                    AgentFee agentFee = new AgentFee();

                    // Dates are kept as the server's strings; nothing is parsed here.
                    agentFee.setStartDate(jsonObj.getString("StrStartDate"));
                    agentFee.setEndDate(jsonObj.getString("StrEndDate"));
                    agentFee.setMerc(jsonObj.getString("Merc"));
                    agentFee.setMercName(jsonObj.getString("MercName"));
                    agentFee.setId(jsonObj.getInt("ID"));
                    agentFee.setFeeTermID(jsonObj.getInt("FeeTermID"));
                    // A non-numeric amount throws NumberFormatException, which the catch also
                    // reports as a network error.
                    agentFee.setRawAmount(Float.parseFloat(jsonObj.getString("RawAmount")));
                    agentFee.setRealAmount(Float.parseFloat(jsonObj.getString("RealAmount")));
                    agentFee.setName(jsonObj.getString("Name"));
                    result1 = new ComResult(bln, "", agentFee);
                } else {
                    result1 = new ComResult(bln, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }

    //获取支付工具列表
    @Override
    public ComResult GetPayTools(String sessionId, int itemId, String payType) {
        // All reply handling, including empty and failed replies, is left to
        // JsonHelper.GetItemList with LookUpNormal as the item type. Only an exception reaches the
        // fallback result below.
        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("itemId", itemId);
        helper.Put("payType", payType);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetPayTools", requestMethod, contentType);
            ComResult result1 = JsonHelper.GetItemList(jsonStr, LookUpNormal.class);
            return result1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ComResult(false, "网络异常，请稍后再试");
    }

    /**
     * Same walk-and-skip pattern as the other converters, producing items that carry only payCode
     * and payName. Returns null for an empty array.
     */
    private List<AgentFee> GetPayToolsListFromJsonArray(JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        if (len > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < len; i++) {
                AgentFee agentFee1 = getAgentFeeFromJson2(jsonArray.getJSONObject(i));
                if (agentFee1 != null)
                    list.add(agentFee1);
            }
            return list;
        }
        return null;
    }

    /**
     * Reads the lower-case keys payCode and payName, unlike the capitalised keys of the fee
     * parsers. A missing key yields null.
     */
    private AgentFee getAgentFeeFromJson2(JSONObject json) {
        AgentFee bill = new AgentFee();
        try {

            bill.setPayCode(json.getString("payCode"));
            bill.setPayName(json.getString("payName"));

            return bill;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Detail counterpart of GetSelectableFee. It maps Amount rather than RawAmount and RealAmount,
     * and, as in GetFeeTermDetail, a null obj or missing field ends as the network-error result.
     */
    @Override
    public ComResult GetSelectFeeDetail(String sessionId, int id) {
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("ID", id);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Unicorn/GetSelectFeeDetail", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    JSONObject jsonObj = json.getJSONObject("obj");
                    AgentFee agentFee = new AgentFee();

                    agentFee.setStartDate(jsonObj.getString("StrStartDate"));
                    agentFee.setEndDate(jsonObj.getString("StrEndDate"));
                    agentFee.setMerc(jsonObj.getString("Merc"));
                    agentFee.setMercName(jsonObj.getString("MercName"));
                    agentFee.setId(jsonObj.getInt("ID"));
                    agentFee.setFeeTermID(jsonObj.getInt("FeeTermID"));
                    agentFee.setAmount(Float.parseFloat(jsonObj.getString("Amount")));
                    agentFee.setName(jsonObj.getString("Name"));
                    result1 = new ComResult(bln, "", agentFee);
                } else {
                    result1 = new ComResult(bln, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }

    //获取支付工具列表
    @Override
    public ComResult GetPayToolsInfo_bb(String sessionId, String payType) {
        // Calls the card endpoint with payType only. Envelope handling matches the fee list
        // methods, but each AgentFee carries Name, Code and Value.
        ComResult result1 = null;

        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("payType", payType);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Card/GetPayToolsInfo", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonStr)) {
                result1 = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject json = new JSONObject(jsonStr);
                boolean bln = json.getBoolean("success");
                if (bln) {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray jsonArray = json.getJSONArray("obj");
                        List<AgentFee> list = getBalancesListFromJsonArray(jsonArray);
                        if (list != null && !list.isEmpty())
                            result1 = new ComResult(bln, "", list);
                        else
                            result1 = new ComResult(bln, "获取数据为空");
                    } else {
                        result1 = new ComResult(bln, "获取数据为空");
                    }
                } else {
                    result1 = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result1 = new ComResult(false, "网络异常，请稍后再试");
        }
        return result1;
    }

    /**
     * Converts each item with getBalancesFromJson and drops the ones that fail. Returns null for
     * an empty array, which the caller reports as empty data.
     */
    private List<AgentFee> getBalancesListFromJsonArray(JSONArray jsonArray) throws Exception {
        int len = jsonArray.length();
        if (len > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < len; i++) {
                AgentFee bd = getBalancesFromJson(jsonArray.getJSONObject(i));
                if (bd != null)
                    list.add(bd);
            }
            return list;
        }
        return null;
    }

    /**
     * All three fields are read as strings. A missing key is logged and the item becomes null.
     */
    private AgentFee getBalancesFromJson(JSONObject json) {
        AgentFee agentFee = new AgentFee();
        try {
            agentFee.setName(json.getString("Name"));
            agentFee.setCode(json.getString("Code"));
            agentFee.setValue(json.getString("Value"));

            return agentFee;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Submits a payment, with every argument sent as given; amt is a string, so no number
     * formatting happens here. The reply is interpreted entirely by the inherited
     * GetResultFromNormalJsonString, and only an exception replaces it with the network-error
     * result.
     */
    @Override
    public ComResult DoUnicornPay(String sessionId, int itemID, String tradeWay, String clientType, String accType, String accPwd, String amt, String payType) {
        ComResult result = null;
        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("itemID", itemID);
        helper.Put("tradeWay", tradeWay);
        helper.Put("clientType", clientType);
        helper.Put("accType", accType);
        helper.Put("accPwd", accPwd);
        helper.Put("amt", amt);
        helper.Put("payType", payType);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/SynPay/DoUnicornPay", requestMethod, contentType);
            result = GetResultFromNormalJsonString(jsonStr);

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ComResult(false, "网络异常，请稍后再试");
    }

    /**
     * The payCode argument is sent under the key payType. Reply handling is left to
     * JsonHelper.GetItemList with LookUpNormal items, as in GetPayTools.
     */
    @Override
    public ComResult GetPayToolsSimpleInfo(String sessionId, String payCode) {
        HttpHelper helper = new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro", sessionId);
        helper.Put("payType", payCode);
        try {
            String jsonStr = helper.DoConnection(serverUrl + "/Api/Card/GetPayToolsSimpleInfo", requestMethod, contentType);
            ComResult result1 = JsonHelper.GetItemList(jsonStr, LookUpNormal.class);
            return result1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ComResult(false, "网络异常，请稍后再试");
    }
}

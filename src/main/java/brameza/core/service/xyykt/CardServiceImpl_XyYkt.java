/*
 * Wraps the card-related server endpoints: transaction queries, transaction counts, subsidy pages,
 * card loss, query-password change, account lookup and card opening. Every request is sent through
 * an HttpHelper built fresh for that call, with form parameters added by Put before DoConnection.
 * Most results are returned as ComResult objects, parsed by JsonHelper or by the inherited
 * GetResultFromNormalJsonString. serverUrl, context, requestMethod and contentType come from
 * BaseService. The reply to the card-open request is parsed by hand into an OpenCardInfo_XyYkt.
 */
package brameza.core.service.xyykt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.xyykt.ICardService_XyYkt;
import brameza.core.domain.CardInfo_Zq;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.OpenCardInfo_XyYkt;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

public class CardServiceImpl_XyYkt extends BaseService implements ICardService_XyYkt {
    private static int PAGEINDEX=1;
    private final int CURRENT = 0;
    private final String TAG="CardServiceImpl";
    /**
     * Shared by most methods, and reassigned at the start of each call, so it only holds the
     * helper from the most recent request.
     */
    private HttpHelper httpHelper;

    public CardServiceImpl_XyYkt(String serverUrl, Context context) {
        super(serverUrl, context);
    }

    /**
     * Sends the session token under the "iPlanetDirectoryPro" parameter and the card number as
     * "trancode", as the other query methods here also do. Any exception during the request or
     * parsing returns a failed ComResult with the fixed network-error message.
     */
    @Override
    public ComResult GetCurrentDayTrjn(String token, String cardNo, int currentPage, int pageCount) {
        Boolean retval = false;
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("trancode", cardNo);
            httpHelper.Put("pageIndex", currentPage);
            httpHelper.Put("pageSize",pageCount);

            String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/GetCurrentDayTrjns", requestMethod,contentType);
            // JsonHelper turns the response into a ComResult whose payload is a list of TrjnInfo.
            result = JsonHelper.GetItemList(retString, TrjnInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(retval, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Same request shape as GetCurrentDayTrjn, plus the begindate and enddate range, sent to the
     * history endpoint.
     */
    @Override
    public ComResult GetHistoryTrjns(String token, String beginDate, String endDate, String cardNo, int currentPage, int pageCount) {
        Boolean retval = false;
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("begindate", beginDate);
            httpHelper.Put("enddate", endDate);
            httpHelper.Put("trancode", cardNo);
            httpHelper.Put("pageIndex", currentPage);
            httpHelper.Put("pageSize",pageCount);
            String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/GetHistoryTrjns", requestMethod,contentType);
            result = JsonHelper.GetItemList(retString, TrjnInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(retval, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Returns 0 in three cases: an empty response, a success flag of false, or any exception.
     * Callers therefore cannot tell a real zero count from a failure.
     */
    @Override
    public int GetTrjnCount(String sessionId,String begindate, String enddate, String cardno, int datetype) {
        int count = 0;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("begindate", begindate);
            httpHelper.Put("enddate", enddate);
            httpHelper.Put("trancode", cardno);
            httpHelper.Put("type",datetype);
            httpHelper.Put("iPlanetDirectoryPro", sessionId);
            String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/GetMyTrjnsCount", requestMethod,contentType);
            LogUtil.i("retString",retString);
            // For example, {"success":true,"obj":12} yields 12, while {"success":false} leaves
            // count at 0.
            if (!StringUtil.isNullOrEmpty(retString)) {
                JSONObject obj = new JSONObject(retString);
                boolean success = obj.getBoolean("success");
                if (success) {
                    // getInt throws if "obj" is missing or not numeric, and the catch below then
                    // keeps count at 0.
                    count = obj.getInt("obj");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Sends the password and SMS code along with the session token.
     */
    @Override
    public ComResult SetCardLoss(String sessionId, String password,String smsCode) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("password", password);
            httpHelper.Put("iPlanetDirectoryPro", sessionId);
            httpHelper.Put("smsCode", smsCode);
            // Calls the one-argument DoConnection overload instead of passing requestMethod and
            // contentType.
            String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/SetCardLost");
            result = GetResultFromNormalJsonString(retString);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Follows the same request and parse path as SetCardLoss, with the old and new password and
     * the SMS code.
     */
    @Override
    public ComResult ChangeQueryPwd(String sessionId, String oldpwd, String newpwd,
                                    String smsCode) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", sessionId);
            httpHelper.Put("oldpwd", oldpwd);
            httpHelper.Put("newpwd", newpwd);
            httpHelper.Put("smsCode", smsCode);
            String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/ChangeQueryPwd");
            result = GetResultFromNormalJsonString(retString);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }


    /**
     * Has no try/catch, so any exception thrown while connecting or parsing reaches the caller
     * instead of becoming a failed ComResult.
     */
    @Override
    public ComResult getAllSubsidyTrjn(String sessionId, int currentPage, int pageCount) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("pageIndex", currentPage);
        httpHelper.Put("pageSize",pageCount);
        httpHelper.Put("iPlanetDirectoryPro", sessionId);
        String retString = httpHelper.DoConnection(serverUrl+"/Zqykt/Card/GetSubsidyPerPage", requestMethod,contentType);
        return JsonHelper.GetItemList(retString, SidyTrjnSub.class);
    }


    /**
     * Maps one account entry: the JSON "Code" field goes into accamt and "Name" into name. If
     * either key is missing, getString throws, and the method returns null.
     */
    protected EaccInfo getEaccInfoFromJson2(JSONObject jobj) {
        EaccInfo eaccinfo = new EaccInfo();
        try {
            eaccinfo.setAccamt(jobj.getString("Code"));
            eaccinfo.setName(jobj.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
            eaccinfo = null;
        }
        return eaccinfo;
    }

    /**
     * Works in two passes over the same response string. First JsonHelper maps "obj" to a
     * CardInfo_Zq. Then the raw JSON is parsed again to build the account list and attach it to
     * that object.
     */
    @Override
    public ComResult GetCardEaccInfo(String sessionId,String sno) {
        // Uses a local helper, so this method leaves the shared httpHelper field untouched.
        HttpHelper localHttpHelper = null;
        String str = null;
        List<EaccInfo> eaccinfo = new ArrayList<>();
        try {
            localHttpHelper = new HttpHelper(context);
            localHttpHelper.Put("iPlanetDirectoryPro", sessionId);
            localHttpHelper.Put("sno",sno);
            str = localHttpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetCardEaccInfo", requestMethod, contentType);
            ComResult result = JsonHelper.GetOneItem(str, CardInfo_Zq.class);
            // The account list is built only when the first pass succeeded and produced a card
            // object. Otherwise the JsonHelper result is returned as it is.
            if (result.isSuccess() && !(result.getObject() == null)) {
                CardInfo_Zq localCommInfos2 = (CardInfo_Zq) result.getObject();
                JSONObject localCommInfos = new JSONObject(str).getJSONObject("obj");
                // the account list is parsed separately and attached to the card info
                try {
                    JSONArray eaccinfos = localCommInfos.getJSONArray("eaccinfos");
                    int eaccd = eaccinfos.length();
                    if (eaccd > 0) {
                        for (int i = 0; i < eaccd; i++) {
                            EaccInfo ncinfo2 = getEaccInfoFromJson2(eaccinfos.getJSONObject(i));
                            // Entries that getEaccInfoFromJson2 could not map are dropped. For
                            // example, three entries with one missing "Name" give a list of two.
                            if (!(ncinfo2 == null))
                                eaccinfo.add(ncinfo2);
                        }
                    }
                    localCommInfos2.setEaccinfos(eaccinfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Writes the card object back into result, and it now carries the attached account
                // list.
                result.setObject(localCommInfos2);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    /**
     * Sends the phone, card id, ATS and operation type, and on success copies the server's key and
     * file fields into an OpenCardInfo_XyYkt.
     */
    @Override
    public ComResult OpenUserCard(String token, String phone, String cardId, String ats,
                                  String oprType) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("PHONE", phone);
            httpHelper.Put("CARDID", cardId);
            httpHelper.Put("ATS", ats);
            httpHelper.Put("operType", oprType);
            String s = httpHelper.DoConnection(serverUrl+"/Api/nfc/OpenCard", requestMethod, contentType);
            // An empty reply is treated as a network failure and returns before any JSON parsing.
            if (StringUtil.isNullOrEmpty(s)) {
                result = new ComResult(false, "网络异常，请稍后再试");
                return result;
            }
            JSONObject jobj = new JSONObject(s);
            boolean success = jobj.getBoolean("success");
            // Every field below is read with getString. One missing key throws JSONException, and
            // the outer catch then returns the system-error message instead of a partial object.
            if (success) {
                JSONObject jobj1 = jobj.getJSONObject("obj");
                OpenCardInfo_XyYkt ocInfo = new OpenCardInfo_XyYkt();
                ocInfo.setCARDID(jobj1.getString("CARDID"));
                ocInfo.setKEY01(jobj1.getString("KEY01"));
                ocInfo.setKEY02(jobj1.getString("KEY02"));
                ocInfo.setKEY03(jobj1.getString("KEY03"));
                ocInfo.setKEY04(jobj1.getString("KEY04"));
                ocInfo.setKEY05(jobj1.getString("KEY05"));
                ocInfo.setKEY06(jobj1.getString("KEY06"));
                ocInfo.setKEY07(jobj1.getString("KEY07"));
                ocInfo.setKEY08(jobj1.getString("KEY08"));
                ocInfo.setKEY09(jobj1.getString("KEY09"));
                ocInfo.setKEY0A(jobj1.getString("KEY0A"));
                ocInfo.setKEY0B(jobj1.getString("KEY0B"));
                ocInfo.setKEY0C(jobj1.getString("KEY0C"));
                ocInfo.setKEY0D(jobj1.getString("KEY0D"));
                ocInfo.setKEY0E(jobj1.getString("KEY0E"));
                ocInfo.setKEY0F(jobj1.getString("KEY0F"));
                ocInfo.setFILE06(jobj1.getString("FILE06"));
                ocInfo.setFILE07(jobj1.getString("FILE07"));
                ocInfo.setFILE08(jobj1.getString("FILE08"));
                ocInfo.setFILE11(jobj1.getString("FILE11"));
                ocInfo.setKEYA1(jobj1.getString("KEYA1"));
                ocInfo.setFILE16(jobj1.getString("FILE16"));

                // On success the message is empty and the parsed card-open data is the payload.
                result = new ComResult(success, "", ocInfo);
            } else {
                // On failure the server's "msg" text is passed through. If "msg" is absent,
                // getString throws and the system-error message is returned instead.
                result = new ComResult(success, jobj.getString("msg"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Uses a different message from the empty-response case, so callers can tell a parsing
            // or system error apart from a missing reply.
            result = new ComResult(false, "系统异常，请稍后再试");

        }
        return result;
    }



}

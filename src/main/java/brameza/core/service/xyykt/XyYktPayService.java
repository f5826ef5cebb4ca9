/*
 * Sends card-payment requests to a remote server over HTTP and turns the replies into results for
 * the app. Each method fills an HttpHelper with named parameters, posts them to one path under
 * serverUrl using the base service's requestMethod and contentType, and reads the reply. Nine of
 * the eleven methods expect a JSON reply with a "success" flag. On success they copy named fields
 * of its "obj" into a domain object wrapped in a successful ComResult; on failure they pass the
 * server's "msg" through. An empty reply or any exception becomes a failed ComResult with one
 * fixed network-error message. The two order lookups instead return a parsed list or the raw reply
 * string.
 */
package brameza.core.service.xyykt;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.xyykt.IXyYktPayService;
import brameza.core.domain.AirAapplyRetInfo_XyYkt;
import brameza.core.domain.AirAapplyRetInfo_XyYkt_yzf;
import brameza.core.domain.AirCardPayCardRetInfo_XyYkt;
import brameza.core.domain.AirConsumeRetInfo_XyYkt;
import brameza.core.domain.AirConsumeRetInfo_XyYkt_Net;
import brameza.core.domain.AirCorrectionRetInfo_XyYkt;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

/**
 * The serverUrl, context, requestMethod and contentType used by every method come from
 * BaseService, so a change there changes the endpoint, method and encoding of every call below.
 */
public class XyYktPayService extends BaseService implements IXyYktPayService
{

    /**
     * Holds the helper of the latest call. Every method except DoMercPay replaces it with a new
     * instance before adding parameters, so no parameter carries over from an earlier request.
     */
    protected HttpHelper httpHelper;

    /**
     * The URL and context are handed to BaseService, which exposes them as the serverUrl and
     * context fields read by each request method.
     */
    public XyYktPayService(String _serverUrl, Context _context)
    {
        super(_serverUrl, _context);
    }


    /**
     * Fetches one page of card history between the two dates. pageIndex and pageSize go out as
     * ints, unlike the string parameters elsewhere. The reply is handed to JsonHelper.GetItemList,
     * which builds PaymentQuerySub items. There is no try/catch here, so anything DoConnection or
     * JsonHelper throws reaches the caller, not a failed ComResult.
     */
    @Override
    public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize,String iPlanetDirectoryPro)
    {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
        httpHelper.Put("startDate",startDate);
        httpHelper.Put("endDate",endDate);
        httpHelper.Put("pageIndex",pageIndex);
        httpHelper.Put("pageSize",pageSize);
        String retStr;
        retStr = httpHelper.DoConnection(serverUrl + "/api/Card/GetHistoryTrjns", requestMethod, contentType);
        return JsonHelper.GetItemList(retStr, PaymentQuerySub.class);
    }

    /**
     * Returns the server's reply for one order, identified by Jnl, as a raw string with no
     * parsing. If DoConnection throws, the exception is dropped and null is returned, so callers
     * must handle null as well as whatever reply text the server sends.
     */
    @Override
    public String GetMyOrderDetail(String Jnl, String iPlanetDirectoryPro)
    {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
        httpHelper.Put("Jnl",Jnl);
        // Starts as null so that the value returned after a caught exception is null.
        String retStr = null;
        try {
            retStr = httpHelper.DoConnection(serverUrl+"/Api/SynPay/GetMyOrderDetail", requestMethod,
                    contentType);

        } catch (Exception e) {
        }
        return retStr;
    }

    /**
     * Posts the card files, amount, RAND value, payment type, password and payWay to AirTransfer.
     * On success the result holds an AirAapplyRetInfo_XyYkt filled with CARDID, ACCNO, APDUNO,
     * APDU and SN. air_apply_yzf sends the same parameters to the same path but reads a different
     * set of reply fields.
     */
    @Override
    public ComResult air_apply(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT,
                               String FILE07, String FILE1101, String FILE1102, String RAND, String payType, String pwd, String ats, String payWay)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("payType",payType);
            httpHelper.Put("pwd",pwd);
            // The Java parameter ats is sent under the key "ATS". The server reads these keys by
            // their exact spelling and case, so a key cannot be renamed to match its parameter.
            httpHelper.Put("ATS",ats);
            httpHelper.Put("payWay",payWay);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransfer", requestMethod,contentType);

            // A null or empty reply is treated as a network failure before any JSON parsing is
            // tried.
            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                // A reply that is not a JSON object makes this constructor throw JSONException,
                // which the catch below turns into the network-error result.
                JSONObject resultObj = new JSONObject(retStr);
                // org.json's getBoolean throws when "success" is missing or not boolean-like. So a
                // reply without the flag is reported as a network error, not as a server refusal.
                boolean bSuccess = resultObj.getBoolean("success");
                AirAapplyRetInfo_XyYkt sk = null;
                if (bSuccess) {
                    // All five fields must be present: getString throws on a missing key. For
                    // example, a reply of success true whose obj lacks "SN" gives ComResult(false,
                    // network message), even though the server accepted the request.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirAapplyRetInfo_XyYkt();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDUNO(objObj.getString("APDUNO"));
                    sk.setAPDU(objObj.getString("APDU"));
                    sk.setSN(objObj.getString("SN"));

                    rt = new ComResult(bSuccess, "", sk);

                } else {
                    // A refusal must carry "msg". For example, {"success":false,"msg":"X"} yields
                    // ComResult(false, "X"), but a refusal without msg throws and falls into the
                    // network-error path.
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            // The stack trace is only printed. The caller sees the same message for a dropped
            // connection, malformed JSON and a missing field.
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to AirTransferVerify. In addition to the card files it sends RESULT, SN and the
     * PREFILE1101 and PREFILE1102 values. On success only CARDID and ACCNO are copied, into the
     * same AirAapplyRetInfo_XyYkt type that air_apply returns, and no other field is set here.
     */
    @Override
    public ComResult air_confirmation(String iPlanetDirectoryPro, String PHONE, String CARDID, String RESULT,
                                      String FILE07, String FILE1101, String FILE1102, String SN, String ATS,
                                      String TRANAMT, String PREFILE1101, String PREFILE1102)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("RESULT",RESULT);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("SN",SN);
            httpHelper.Put("ATS",ATS);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("PREFILE1101",PREFILE1101);
            httpHelper.Put("PREFILE1102",PREFILE1102);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransferVerify", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirAapplyRetInfo_XyYkt sk = null;
                if (bSuccess)
                {
                    // Only CARDID and ACCNO are required, so a success reply without APDU or SN
                    // still parses here.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirAapplyRetInfo_XyYkt();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    rt = new ComResult(bSuccess, "", sk);
                }
                else
                {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to AirTransferReversal with the card files, amount, RAND value and ATS, but no payment
     * type or password. On success it returns an AirCorrectionRetInfo_XyYkt holding CARDID and
     * ACCNO.
     */
    @Override
    public ComResult air_correction(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT,
                                    String FILE07, String FILE1101, String FILE1102, String RAND, String ATS)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("ATS",ATS);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransferReversal", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirCorrectionRetInfo_XyYkt sk = null;
                if (bSuccess) {
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirCorrectionRetInfo_XyYkt();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    rt = new ComResult(bSuccess, "", sk);
                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to AirTransferPay with a merchant account (MERCACC) and password. This is the only
     * JSON-reply method here that sends no iPlanetDirectoryPro value. On success it returns an
     * AirConsumeRetInfo_XyYkt with CARDID, ACCNO and APDU.
     */
    @Override
    public ComResult air_consume(String PHONE, String CARDID, String ATS, String MERCACC, String PWD, String TRANAMT,
                                 String FILE07, String FILE1101, String FILE1102, String RAND)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("ATS",ATS);
            httpHelper.Put("MERCACC",MERCACC);
            httpHelper.Put("PWD",PWD);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransferPay", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirConsumeRetInfo_XyYkt sk = null;
                if (bSuccess) {
                    // All three fields are required. For example, obj = {"CARDID":"1","ACCNO":"2"}
                    // throws on the APDU lookup, so the call reports the network error.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirConsumeRetInfo_XyYkt();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDU(objObj.getString("APDU"));
                    rt = new ComResult(bSuccess, "", sk);
                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to /Api/synnetfee/donfcpay. Along with the card data it sends account, paytype, xiaoqu
     * and xiaoquName. On success it returns an AirConsumeRetInfo_XyYkt_Net with CARDID, ACCNO and
     * APDU.
     */
    @Override
    public ComResult air_consume_net(String PHONE, String CARDID, String ATS, String TRANAMT, String PWD,
                                 String FILE07, String FILE1101, String FILE1102, String RAND,
                                     String account, String paytype, String xiaoqu, String xiaoquName,String iPlanetDirectoryPro)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("ATS",ATS);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("PWD",PWD);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("account",account);
            // This key is the lower-case "paytype", while air_apply and DoUnicornPay send
            // "payType". Each spelling belongs to its own endpoint, so the two must not be merged.
            httpHelper.Put("paytype",paytype);
            httpHelper.Put("xiaoqu",xiaoqu);
            httpHelper.Put("xiaoquName",xiaoquName);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/synnetfee/donfcpay", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirConsumeRetInfo_XyYkt_Net sk = null;
                if (bSuccess) {
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirConsumeRetInfo_XyYkt_Net();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDU(objObj.getString("APDU"));
                    rt = new ComResult(bSuccess, "", sk);
                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to /Api/SynPay/DoMercPay with merID, payAcc and MERCACC in addition to the card data.
     * It parses the reply like air_consume_net, into an AirConsumeRetInfo_XyYkt_Net with CARDID,
     * ACCNO and APDU.
     */
    @Override
    public ComResult DoMercPay(String iPlanetDirectoryPro, String phone, String cardId, String ats, String tranamt,
                               String pwd, String file07, String file1101, String file1102, String rand,
                               String merID, String payAcc, String mercacc){

        // A local helper is used here, so this method leaves the shared httpHelper field
        // unchanged.
        HttpHelper helper = new HttpHelper(context);
        // Parameters are added before the try block, so an exception raised by Put is not turned
        // into a failed ComResult and reaches the caller instead.
        helper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
        helper.Put("PHONE",phone);
        helper.Put("CARDID",cardId);
        helper.Put("ATS",ats);
        helper.Put("PWD",pwd);
        helper.Put("TRANAMT",tranamt);

        helper.Put("FILE07",file07);
        helper.Put("FILE1101",file1101);
        helper.Put("FILE1102",file1102);
        helper.Put("RAND",rand);
        helper.Put("merID",merID);
        helper.Put("payAcc",payAcc);
        helper.Put("MERCACC",mercacc);

        // The null starting value is always replaced: every branch of the try and the catch
        // assigns rt before the return.
        ComResult rt = null;
        try{
            String retStr = helper.DoConnection(serverUrl+"/Api/SynPay/DoMercPay", requestMethod,contentType);
            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirConsumeRetInfo_XyYkt_Net sk = null;
                if (bSuccess){
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirConsumeRetInfo_XyYkt_Net();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDU(objObj.getString("APDU"));
                    rt = new ComResult(bSuccess, "", sk);
                }
                else{
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to AtCardToCard with two card data sets. The plain-named values describe the card paid
     * from, and the IN-prefixed values the card paid into. Only the paying card sends ATS and PWD.
     */
    @Override
    public ComResult air_cardpaycard(String iPlanetDirectoryPro, String PHONE, String CARDID, String ATS, String PWD,
                                     String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND,
                                     String INCARDID, String INFILE07, String INFILE1101, String INFILE1102, String INRAND)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("ATS",ATS);
            httpHelper.Put("PWD",PWD);
            httpHelper.Put("TRANAMT",TRANAMT);

            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("INCARDID",INCARDID);
            httpHelper.Put("INFILE07",INFILE07);
            httpHelper.Put("INFILE1101",INFILE1101);
            httpHelper.Put("INFILE1102",INFILE1102);
            httpHelper.Put("INRAND",INRAND);


            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AtCardToCard", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirCardPayCardRetInfo_XyYkt sk = null;
                if (bSuccess) {
                    // Eight fields are required, four per card. A success reply missing any one of
                    // them, for example INAPDU, becomes the network-error result.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirCardPayCardRetInfo_XyYkt();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDUNO(objObj.getString("APDUNO"));
                    sk.setAPDU(objObj.getString("APDU"));

                    sk.setINCARDID(objObj.getString("INCARDID"));
                    sk.setINACCNO(objObj.getString("INACCNO"));
                    sk.setINAPDUNO(objObj.getString("INAPDUNO"));
                    sk.setINAPDU(objObj.getString("INAPDU"));
                    rt = new ComResult(bSuccess, "", sk);
                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }

    /**
     * Posts to /Api/SynPay/DoUnicornPay with itemID, tradeWay and payType alongside the card data.
     * On success it returns an AirConsumeRetInfo_XyYkt_Net. Unlike air_consume_net and DoMercPay,
     * it also reads APDUNO and SN, so this reply must carry five fields.
     */
    @Override
    public ComResult DoUnicornPay(String iPlanetDirectoryPro, String PHONE, String CARDID, String ats, String TRANAMT,
                                  String PWD, String FILE07, String FILE1101, String FILE1102, String RAND,
                                  String itemID, String tradeWay, String payType)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("ATS",ats);
            httpHelper.Put("PWD",PWD);
            httpHelper.Put("TRANAMT",TRANAMT);

            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("itemID",itemID);
            httpHelper.Put("tradeWay",tradeWay);
            // The accType key is always sent, with an empty value. No caller argument feeds it.
            httpHelper.Put("accType","");
            httpHelper.Put("payType",payType);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/SynPay/DoUnicornPay", requestMethod,contentType);
            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirConsumeRetInfo_XyYkt_Net sk = null;
                if (bSuccess) {
                    // Five fields are required here, against three for the same result type in
                    // air_consume_net. Keep each method's field list matched to its own endpoint's
                    // reply.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirConsumeRetInfo_XyYkt_Net();
                    sk.setCARDID(objObj.getString("CARDID"));
                    sk.setACCNO(objObj.getString("ACCNO"));
                    sk.setAPDUNO(objObj.getString("APDUNO"));
                    sk.setAPDU(objObj.getString("APDU"));
                    sk.setSN(objObj.getString("SN"));

                    rt = new ComResult(bSuccess, "", sk);
                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;

    }


    /**
     * Sends exactly the same twelve parameters to the same AirTransfer path as air_apply. The only
     * difference is how a successful reply is read: here sixteen fields are expected, into an
     * AirAapplyRetInfo_XyYkt_yzf, not air_apply's five. A caller must pick the method whose
     * parsing matches the reply that its payType and payWay lead the server to send.
     */
    @Override
    public ComResult air_apply_yzf(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT,
                               String FILE07, String FILE1101, String FILE1102, String RAND, String payType, String pwd, String ats,
                                   String payWay)
    {
        ComResult rt;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
            httpHelper.Put("PHONE",PHONE);
            httpHelper.Put("CARDID",CARDID);
            httpHelper.Put("TRANAMT",TRANAMT);
            httpHelper.Put("FILE07",FILE07);
            httpHelper.Put("FILE1101",FILE1101);
            httpHelper.Put("FILE1102",FILE1102);
            httpHelper.Put("RAND",RAND);
            httpHelper.Put("payType",payType);
            httpHelper.Put("pwd",pwd);
            httpHelper.Put("ATS",ats);
            httpHelper.Put("payWay",payWay);

            String retStr = httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransfer", requestMethod,contentType);

            if (StringUtil.isNullOrEmpty(retStr)) {
                rt = new ComResult(false, "网络异常，请稍后再试");
            }
            else {
                JSONObject resultObj = new JSONObject(retStr);
                boolean bSuccess = resultObj.getBoolean("success");
                AirAapplyRetInfo_XyYkt_yzf sk = null;
                if (bSuccess) {
                    // Every one of the sixteen getString calls below must find its key. A reply
                    // shaped for air_apply, with only CARDID, ACCNO, APDUNO, APDU and SN, throws
                    // on ATTACH and yields the network-error result.
                    JSONObject objObj = resultObj.getJSONObject("obj");
                    sk = new AirAapplyRetInfo_XyYkt_yzf();
                    sk.setACCNO(objObj.getString("ACCNO"));//账号
                    sk.setATTACH(objObj.getString("ATTACH"));//附加内容
                    sk.setBACKMERCHANTURL(objObj.getString("BACKMERCHANTURL"));//后台通知地址
                    sk.setBUSITYPE(objObj.getString("BUSITYPE"));//业务类型
                    sk.setCARDID(objObj.getString("CARDID"));//卡号
                    sk.setCURTYPE(objObj.getString("CURTYPE"));//币种
                    sk.setMAC(objObj.getString("MAC"));//mac签名验证串
                    sk.setMERCHANTID(objObj.getString("MERCHANTID"));//商户编号
                    sk.setMERCHANTPWD(objObj.getString("MERCHANTPWD"));//商户管理密码
                    sk.setORDERAMOUNT(objObj.getString("ORDERAMOUNT"));//订单金额
                    sk.setORDERSEQ(objObj.getString("ORDERSEQ"));//订单号
                    sk.setORDERTIME(objObj.getString("ORDERTIME"));//交易时间
                    sk.setORDERVALIDITYTIME(objObj.getString("ORDERVALIDITYTIME"));//订单有效期
                    sk.setPRODUCTDESC(objObj.getString("PRODUCTDESC"));//商品描述
                    sk.setSUBMERCHANTID(objObj.getString("SUBMERCHANTID"));//子商户号
                    sk.setUSERIP(objObj.getString("USERIP"));//用户IP


                    // The empty message marks success. Callers read the payment fields from the
                    // wrapped object, not from the message.
                    rt = new ComResult(bSuccess, "", sk);

                } else {
                    String msg = resultObj.getString("msg");
                    rt = new ComResult(bSuccess, msg);
                }

            }

        }
        catch (Exception ex){
            // As in the other methods, a parsing failure and a network failure give the same
            // message, so they cannot be told apart from the result alone.
            ex.printStackTrace();
            rt = new ComResult(false, "网络异常，请稍后再试");
        }

        return rt;
    }
}

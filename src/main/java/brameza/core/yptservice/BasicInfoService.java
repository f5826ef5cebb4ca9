/*
 * Wraps the app's HTTP calls to two kinds of back end and turns each reply into a ComResult. The
 * first is a cloud platform API under serverUrl that answers in JSON: school and campus lists,
 * cloud login, activation and pushing the session key. The second is a set of web services under
 * the fixed ip base whose reply is XML wrapping a JSON payload: categories, pickup addresses, meal
 * ranges and orders. Each public method puts a new HttpHelper into the inherited httpHelper field,
 * adds its parameters and posts to one URL field. The merchant and dispatch logins instead send a
 * DES-encrypted, hex-encoded query string and read a "ret=…&…" reply. XML replies go through
 * SetComeResult, which first unwraps the XML with getContentFromXml.
 */
package brameza.core.yptservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import brameza.common.httphelper.HttpHelper;
import brameza.common.httphelper.HttpUrlConnHelper;
import brameza.common.security.DES;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.core.domain.BaseModel;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.OrderAddr;
import brameza.core.domain.OrderCate;
import brameza.core.domain.OrderInfo;
import brameza.core.domain.UserInfo;
import brameza.core.domain.YPTLoginfo;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

/**
 * 获取基础信息，包括所有大学，单位登录，虚拟登录。。。。
 *
 */
public class BasicInfoService extends BaseService {

    public BasicInfoService(String ServerUrl, Context context) {
        super(ServerUrl, context);
    }

    /**
     * These initializers run after super(...) returns, so the serverUrl inherited from BaseService
     * is already set when each path is appended to it.
     */
    private final String GetSchList = serverUrl + "/Api/CloudPlatform/GetSchList";
    private final String PushSk = serverUrl + "/Api/CloudPlatform/PushSk";
    private final String GetCampusList = serverUrl + "/Api/CloudPlatform/GetCampusList";
    private final String CloudLogin = serverUrl + "/Api/CloudPlatform/CloudLogin";
    /**
     * Unlike the cloud endpoints, the two login hosts here and at DispatLogin are fixed rather
     * than built from serverUrl.
     */
    private final String MerchantLogin = "http://192.168.11.67:18000/Mobile/MerchantLogin";
    private final String ActiveUser = serverUrl + "/Api/CloudPlatform/ActiveUser";
    /**
     * Base for every asmx service URL below; SetComeResult parses the replies from these services.
     */
    private final String ip = "http://192.168.11.67:23000";
    private final String GetCateList = ip + "/MerInfoService.asmx/GetCateList";
    private final String GetTakeAddressListByOrgCode = ip + "/MerInfoService.asmx/GetTakeAddressListByOrgCode";
    private final String GetMealRangeList = ip + "/MerInfoService.asmx/GetMealRangeList";
    private final String GetMyOrderInfosCountByCate = ip + "/OrderInfoService.asmx/GetMyOrderInfosCountByCate";
    private final String GetMyOrderInfosCountByAddress = ip + "/OrderInfoService.asmx/GetMyOrderInfosCountByAddress";
    private final String GetMyOrderInfos = ip + "/OrderInfoService.asmx/GetMyOrderInfos";
    private final String GetMyOrderInfosBySN = ip + "/OrderInfoService.asmx/GetMyOrderInfosBySN";
    private final String DispatLogin = "http://sso.example:18000/Mobile/RoomAdminLogin";
    private final String GetMyPaidOrderList = ip + "/TakeMealService.asmx/GetMyPaidOrderList";


    /**
     * 获取所有大学
     *
     * @return
     */
    public ComResult GetSchList() {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            // The JSON reply is turned by JsonHelper into a result whose items are LookUpKV pairs.
            String str = httpHelper.DoConnection(GetSchList, requestMethod, contentType);
            comResult = JsonHelper.GetItemList(str, LookUpKV.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, in transport or in parsing, is reported the same way, with a generic
            // network-error message and success false.
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * 获取所有单位
     *
     * @return
     */
    public ComResult GetCampusList(String scode) {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            //设置参数
            httpHelper.Put("scode", scode);

            // Campuses are requested for one school code and parsed the same way as the school
            // list.
            String str = httpHelper.DoConnection(GetCampusList, requestMethod, contentType);
            comResult = JsonHelper.GetItemList(str, LookUpKV.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    public ComResult MerchantLogin(String unitCode, String useracc, String pwd, String logintype) {
        ComResult comResult = new ComResult();
        try {
            // Builds the plain text "useracc=…&pwd=…&unitcode=…"; values are appended as they are,
            // not URL-encoded.
            StringBuilder sSrc = new StringBuilder();
            sSrc.append("useracc=").append(useracc);
            sSrc.append("&pwd=").append(pwd);
            sSrc.append("&unitcode=").append(unitCode);
            // Encrypts with Des under a fixed key, converts the bytes to hex and uppercases them,
            // so the payload contains only the characters 0-9 and A-F.
            String strUri = AryConversion.binary2Hex(Des.encrypt(sSrc.toString(), "<DES_KEY>")).toUpperCase();
            // Clears the builder and reuses it for the posted body "appcode=…&data=<hex>", which
            // is sent as bytes in the platform default charset.
            sSrc.delete(0, sSrc.length()).append("appcode=<APP_CODE>&data=").append(strUri);
            String str = new HttpUrlConnHelper(context).DoConnection(MerchantLogin, requestMethod, contentType, sSrc.toString().getBytes());
            // The reply is split on '&'. The first field must equal "ret=1", ignoring case. The
            // second field's value, the text after its first '=', is decrypted with DES under the
            // same key and becomes the result object.
            String[] userself = str.split("&");
            if (userself[0].equalsIgnoreCase("ret=1")) {
                comResult.setSuccess(true);
                comResult.setObject(DES.decrypt(userself[1].split("=")[1], "<DES_KEY>"));
            } else {
                comResult.setSuccess(false);
                comResult.setMessage("登入失败");
            }
        } catch (Exception ex) {
        }
        // The catch block is empty, so on any exception the caller gets the ComResult created at
        // the top, with only the fields that were set before the failure.
        return comResult;
    }

    /**
     * 宿管登录
     * @param useracc
     * @param pwd
     * @return
     */
    public ComResult DispatLogin(String useracc, String pwd) {
        ComResult comResult = new ComResult();
        try {
            // Same scheme as MerchantLogin, but the encrypted text carries only account and
            // password, with no unit code.
            StringBuilder sSrc = new StringBuilder();
            sSrc.append("useracc=").append(useracc);
            sSrc.append("&pwd=").append(pwd);
            String strUri = AryConversion.binary2Hex(Des.encrypt(sSrc.toString(), "<DES_KEY>")).toUpperCase();
            sSrc.delete(0, sSrc.length()).append("appcode=<APP_CODE>&data=").append(strUri);
            String str = new HttpUrlConnHelper(context).DoConnection(DispatLogin, requestMethod, contentType, sSrc.toString().getBytes());
            String[] userself = str.split("&");
            if (userself[0].equalsIgnoreCase("ret=1")) {
                comResult.setSuccess(true);
                comResult.setObject(DES.decrypt(userself[1].split("=")[1], "<DES_KEY>"));
            } else {
                comResult.setSuccess(false);
                comResult.setMessage("登入失败");
            }
        } catch (Exception ex) {
        }
        return comResult;
    }

    /**
     * 登录
     *
     * @param unitCode 单位编码
     * @param useracc  like number
     * @param pwd      密码
     * @return
     */
    public ComResult CloudLogin(String unitCode, String useracc, String pwd, String logintype) {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            //设置参数
            httpHelper.Put("useracc", useracc);
            httpHelper.Put("pwd", pwd);
            httpHelper.Put("logintype", logintype);
            httpHelper.Put("unitcode", unitCode);
            String str = httpHelper.DoConnection(CloudLogin, requestMethod, contentType);
            // The reply JSON holds "success" and "msg", and on success an "obj" field that is
            // itself a JSON string, so it is parsed a second time.
            JSONObject root = new JSONObject(str);
            if (root.getBoolean("success")) {//登陆成功
                JSONObject jo = new JSONObject(root.getString("obj"));
                //设置返回结果
                YPTLoginfo yptLoginfo = new YPTLoginfo();
                Gson gson = new Gson();
                List<LookUpKV> lookUpKVs = new ArrayList<>();
                // "sk" is required: getString throws if it is missing, and the outer catch turns
                // that into the network-error result.
                yptLoginfo.setSk(jo.getString("sk"));
                UserInfo userInfo = null;
                // Parsing is nested so each part can fail on its own. If UserInfo fails, userInfo
                // stays null and the campus list stays empty. If only Campus fails, the list is
                // reset to empty. If Campus parses to null, the list falls back to a single entry
                // built from the user's university name and code.
                try {
                    userInfo = gson.fromJson(jo.getString("UserInfo"), UserInfo.class);
                    try{
                        lookUpKVs = gson.fromJson(jo.getString("Campus"), new TypeToken<List<LookUpKV>>(){}.getType());
                        if(lookUpKVs==null){
                            lookUpKVs = new ArrayList<>();
                            try{
                                lookUpKVs.add(new LookUpKV(userInfo.getUniName(),userInfo.getUniCode()));
                            }catch (Exception ex1){}
                        }
                    }catch (Exception ex)
                    {
                        lookUpKVs = new ArrayList<LookUpKV>() ;
                    }
                }catch (Exception ex){
                    //用户信息解析失败时不解析校区
                }
                yptLoginfo.setCampus(lookUpKVs);
                yptLoginfo.setUserinfo(userInfo);

                // Scans msg as '&'-separated key=value pairs and stores the value of the "data"
                // key. For example, "ret=1&data=AB=" gives "AB", because split drops the trailing
                // empty part and only the text between the first and second '=' is kept. A bare
                // "data" segment with no '=' throws, and the whole call then ends in the
                // network-error result.
                String[] userself = root.getString("msg").split("&");
                for(String uself:userself){
                    String[] xx = uself.split("=");
                    if(xx[0].equalsIgnoreCase("data")){
                        yptLoginfo.setData(xx[1]);
                    }
                }
                // On success the full msg string is kept as the message, alongside the YPTLoginfo
                // object.
                comResult = new ComResult(true, root.getString("msg"), yptLoginfo);
            } else {
                comResult = new ComResult(false, root.getString("msg"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }


    /**
     * 激活
     *
     * @param sno      like number
     * @param skey
     * @return
     */
    public ComResult ActiveUser(String sno, String skey, String activecode, String phone, String pwd, String unicode, String uniname) {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            //设置参数
            httpHelper.Put("sno", sno);
            httpHelper.Put("skey", skey);
            httpHelper.Put("activecode", activecode);
            httpHelper.Put("phone", phone);
            httpHelper.Put("pwd", pwd);
            httpHelper.Put("unicode", unicode);
            httpHelper.Put("uniname", uniname);
            String str = httpHelper.DoConnection(ActiveUser, requestMethod, contentType);
            // Only success and message are read from this reply, through JsonHelper's
            // normal-result parsing.
            comResult = JsonHelper.GetNormalResult(str);
        } catch (Exception ex) {
            ex.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * @param merAccount
     * @param pi
     * @param pSize
     * @return
     */
    public ComResult GetMyOrderInfosCountByCate(String merAccount, int pi, int pSize) {
        // Unlike the cloud methods, this group and PushSk catch nothing around DoConnection; reply
        // parsing errors are absorbed in SetComeResult instead.
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);
        httpHelper.Put("pi", pi);
        httpHelper.Put("pSize", pSize);

        String str = httpHelper.DoConnection(GetMyOrderInfosCountByCate, requestMethod, contentType);
        // Each item of the reply's Obj array becomes an OrderCate.
        ComResult comResult = SetComeResult(str, OrderCate.class);
        return comResult;
    }

    /**
     * @param merAccount
     * @param pi
     * @param pSize
     * @return
     */
    public ComResult GetMyOrderInfosCountByAddress(String merAccount, int pi, int pSize) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);
        httpHelper.Put("pi", pi);
        httpHelper.Put("pSize", pSize);

        String str = httpHelper.DoConnection(GetMyOrderInfosCountByAddress, requestMethod, contentType);
        // Same paging parameters as the category count, but each item becomes an OrderAddr.
        ComResult comResult = SetComeResult(str, OrderAddr.class);
        return comResult;
    }


    /**
     * @param merAccount
     * @param isFinished
     * @param cateID
     * @param addressID
     * @param mealRange
     * @param beginTime
     * @param endTime
     * @param pi
     * @param pSize
     * @return
     */
    public ComResult GetMyOrderInfos(String merAccount, boolean isFinished, String cateID, String addressID, String mealRange, String beginTime, String endTime, int pi, int pSize) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);
        // All nine filters are always sent, including null strings, so how nulls are encoded is
        // left to HttpHelper.Put.
        httpHelper.Put("isFinished", isFinished);
        httpHelper.Put("cateID", cateID);
        httpHelper.Put("addressID", addressID);
        httpHelper.Put("mealRange", mealRange);
        httpHelper.Put("beginTime", beginTime);
        httpHelper.Put("endTime", endTime);
        httpHelper.Put("pi", pi);
        httpHelper.Put("pSize", pSize);

        String str = httpHelper.DoConnection(GetMyOrderInfos, requestMethod, contentType);
        ComResult comResult = SetComeResult(str, OrderInfo.class);
        return comResult;
    }


    /**
     * @param merAccount
     * @return
     */
    public ComResult GetCateList(String merAccount) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);

        String str = httpHelper.DoConnection(GetCateList, requestMethod, contentType);
        // Categories, pickup addresses and meal ranges are all read into the generic BaseModel.
        ComResult comResult = SetComeResult(str, BaseModel.class);
        return comResult;
    }

    /**
     * @param sn
     * @return
     */
    public ComResult GetMyOrderInfosBySN(String sn) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("sn", sn);

        // Looks up orders by a single sn value; the reply is still read as a list of OrderInfo.
        String str = httpHelper.DoConnection(GetMyOrderInfosBySN, requestMethod, contentType);
        ComResult comResult = SetComeResult(str, OrderInfo.class);
        return comResult;
    }

    /**
     * @param cardId
     * @param addressManager
     * @return
     */
    public ComResult GetMyPaidOrderList(String cardId,String addressManager) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("cardId", cardId);
        httpHelper.Put("addressManager", addressManager);

        String str = httpHelper.DoConnection(GetMyPaidOrderList, requestMethod, contentType);
        ComResult comResult = SetComeResult(str, OrderInfo.class);
        // The result holds a list of OrderInfo; any count the service returns is put in the
        // message.
        return comResult;
    }


    /**
     * @param merAccount
     * @return
     */
    public ComResult GetTakeAddressListByOrgCode(String merAccount) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);

        String str = httpHelper.DoConnection(GetTakeAddressListByOrgCode, requestMethod, contentType);
        ComResult comResult = SetComeResult(str, BaseModel.class);
        return comResult;
    }

    /**
     * @param merAccount
     * @return
     */
    public ComResult GetMealRangeList(String merAccount) {
        httpHelper = new HttpHelper(context);
        //设置参数
        httpHelper.Put("merAccount", merAccount);

        String str = httpHelper.DoConnection(GetMealRangeList, requestMethod, contentType);
        // Meal ranges are returned the same way as categories and addresses, as a list of
        // BaseModel.
        ComResult comResult = SetComeResult(str, BaseModel.class);
        return comResult;
    }

    /**
     *
     * @param sk
     * @return
     */
    public ComResult PushSk(String sk) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("skey", sk);

        String str = httpHelper.DoConnection(PushSk, requestMethod, contentType);
        // Sends the session key as "skey" and reads back only success and message.
        return JsonHelper.GetNormalResult(str);
    }

    /**
     * Expects XML whose first root child holds JSON shaped as {"Ret":bool,"Obj":"<JSON array
     * text>","Num":int,"Msg":string}. The result starts as a failure and becomes a success only
     * once Ret is true.
     */
    private <T> ComResult SetComeResult(String str, Class<T> clzz) {
        ComResult comResult = new ComResult();
        comResult.setSuccess(false);
        try {
            str = getContentFromXml(str);
            JSONObject jsonObject = new JSONObject(str);
            // When Ret is false, only Msg is read; otherwise Obj must be a string that itself
            // contains a JSON array.
            if (jsonObject.getBoolean("Ret")) {
                comResult.setSuccess(true);
                //解析Obj
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Obj"));
                List<T> bs = new ArrayList<T>();
                try{
                    // A positive Num is stored as the message text, so Num 25 gives "25". A Num of
                    // zero, or a missing Num, leaves the message unset and is not an error.
                    if(jsonObject.getInt("Num")>0){
                        comResult.setMessage(jsonObject.getInt("Num") + "");
                    }
                }catch (Exception ex){

                }
                Gson gson = new Gson();
                //循环解析
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is re-serialized and mapped by Gson onto clzz, keeping
                    // the server's order.
                    bs.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), clzz));
                }
                comResult.setObject(bs);
            } else {
                comResult.setSuccess(false);
                comResult.setMessage(jsonObject.getString("Msg"));
            }
        } catch (Exception ex) {
            // Any failure, whether null or unparsable content, a missing Ret or Obj, or a bad
            // element, replaces the whole result with the network-error failure.
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }


    /**
     * Returns the text of the root element's first child node. For a reply like
     * <string>{"Ret":true,…}</string>, that node is the text node holding the JSON.
     */
    public String getContentFromXml(String result) throws Exception {
        ByteArrayInputStream tInputStringStream;
        try {
            // A null, empty or whitespace-only reply yields null instead of a parse attempt.
            if (result == null || result.trim().equals("")) {
                return null;
            }
            // String.getBytes() here uses the platform default charset, and the parser decodes the
            // bytes from that stream.
            tInputStringStream = new ByteArrayInputStream(result.getBytes());
        } catch (Exception ex) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        //不解析外部实体
        try {
            // Rejects any input carrying a DOCTYPE declaration. A parser that lacks this feature
            // throws ParserConfigurationException, which is ignored, leaving only the
            // entity-expansion setting below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ex) {
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(tInputStringStream);
        Element element = document.getDocumentElement();
        NodeList nodes = element.getChildNodes();
        // If the root has no children, item(0) is null and the next line throws a
        // NullPointerException. If whitespace or another element comes first, only that first
        // node's text is returned.
        Node node = nodes.item(0);
        return node.getTextContent();
    }
}

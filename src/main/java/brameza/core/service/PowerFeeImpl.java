/*
 * Client for a power-fee payment flow. It lists pay types, areas (xiaoqu) and buildings, checks
 * that a room exists, reads its balance and makes a payment. Each method loads parameters into a
 * new HttpHelper and calls a /Api/PowerFee path with the inherited request method and content
 * type. The list calls share one reply-checking pattern and getLookUpsFromJsonArray, where a flag
 * constant picks the LookUp fields to read. IsExist and the DoPay overloads pass the raw reply to
 * GetResultFromNormalJsonString. Later calls take the area, building and room codes as parameters.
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
import brameza.core.IService.IPowerFeeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;

public class PowerFeeImpl extends BaseService implements IPowerFeeService {

    /**
     * Selector values for getLookUpFromJson. POWERFEE_TYPE reads ID, Code, Value and Name, and
     * XIAOQU and BUILD read only Name and Value. Any other value gives a null LookUp, which the
     * list builder leaves out.
     */
    private static int POWERFEE_TYPE = 1;

    private static int XIAOQU = 2;

    private static int BUILD = 3;

    private static int ISEXIST = 4;

    private static int BLANCE = 5;

    private static int DOPAY = 6;

    public PowerFeeImpl(String appCode, Context context) {
        super(appCode, context);
    }

    @Override
    public ComResult GetPayTypeList() {
        // No parameters are put, so the request asks for every pay type.
        httpHelper = new HttpHelper(context);

        try {
            String data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/GetPayTypeList", this.requestMethod,
                    contentType);

            // A null or empty reply is reported as a network failure before any JSON parsing.
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                // A JSON null obj reads as the text "null" and gives success with the empty-data
                // message.
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    JSONArray jsarry=jspar.getJSONArray("obj");
                    // POWERFEE_TYPE also parses ID with Integer.parseInt, so a non-numeric ID
                    // throws out of this call and the catch below handles it.
                    List<LookUp> lul= getLookUpsFromJsonArray(jsarry,POWERFEE_TYPE);
                    // A null list (zero-length array) and an empty list (every entry dropped) both
                    // give success with the empty-data message and no data.
                    if (lul==null||lul.isEmpty()){
                        return new ComResult(b,"获取数据为空");
                    }else {
                        return new ComResult(b,"",lul);
                    }

                }
                else
                {
                    return new ComResult(b,"获取数据为空");
                }
            }
            else
            {
                // On success false, the server's msg is the failure message. A missing msg throws
                // and becomes the network-error result.
                return new ComResult(false, jspar.getString("msg"));
            }
        } catch (Exception e) {
            // Every exception, from the network or from parsing, gives the same fixed
            // network-error result.
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    @Override
    public ComResult GetXiaoQu(String lookupvalue, String payTypeCode) {
        httpHelper = new HttpHelper(context);
        // The value named lookupvalue is sent under paytypecode, and the one named payTypeCode is
        // sent under iPlanetDirectoryPro, the key the other services use for the session token.
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        try {
            String data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/GetXiaoQu", this.requestMethod,
                    contentType);
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    JSONArray jsarry=jspar.getJSONArray("obj");
                    // XIAOQU keeps only Name and Value of each area.
                    List<LookUp> lul= getLookUpsFromJsonArray(jsarry,XIAOQU);
                    if (lul==null||lul.isEmpty()){
                        return new ComResult(b,"获取数据为空");
                    }else {
                        return new ComResult(b,"",lul);
                    }

                }
                else
                {
                    return new ComResult(b,"获取数据为空");
                }
            }
            else
            {
                return new ComResult(false, jspar.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    @Override
    public ComResult GetBuild(String lookupvalue, String xiaoqu, String payTypeCode) {
        httpHelper = new HttpHelper(context);
        // Same keys as GetXiaoQu plus the area code, so the building list depends on the area
        // chosen.
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        try {
            String data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/GetBuild", this.requestMethod,
                    contentType);
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    JSONArray jsarry=jspar.getJSONArray("obj");
                    // BUILD maps exactly like XIAOQU: Name and Value only.
                    List<LookUp> lul= getLookUpsFromJsonArray(jsarry,BUILD);
                    if (lul==null||lul.isEmpty()){
                        return new ComResult(b,"获取数据为空");
                    }else {
                        return new ComResult(b,"",lul);
                    }

                }
                else
                {
                    return new ComResult(b,"获取数据为空");
                }
            }
            else
            {
                return new ComResult(false, jspar.getString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    @Override
    public ComResult IsExist(String lookupvalue, String xiaoqu, String buildcode, String roomnumber, String payTypeCode) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("xiaoqu", xiaoqu);
        // The room is identified by pay type, area, building and room number together.
        httpHelper.Put("build", buildcode);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        // data stays null when DoConnection throws, and that null goes straight to
        // GetResultFromNormalJsonString, which then decides the result.
        String data=null;
        try {
            data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/IsExist", this.requestMethod,
                    contentType);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return GetResultFromNormalJsonString(data);
    }

    @Override
    public ComResult GetBalance(String lookupvalue, String xiaoqu, String buildcode, String roomnumber, String payTypeCode, String name) {

        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("build", buildcode);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        // The building name is sent as well as the building code.
        httpHelper.Put("buildname", name);

        try {
            String data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/GetBanlace", this.requestMethod,
                    contentType);
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    // obj is read as a single string rather than an array and becomes the result's
                    // data, while msg becomes its message. For example,
                    // {"success":true,"msg":"ok","obj":"12.5"} gives ComResult(true, "ok",
                    // "12.5").
                    String msg=jspar.getString("obj");
                    String str = jspar.get("msg").toString();
                    return new ComResult(b, str+"",msg);
                }
                else
                {
                    return new ComResult(b, "获取数据为空");
                }
            }
            else
            {
                return new ComResult(false, jspar.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }
    /**
     * Same request and parsing as the six-argument GetBalance, with a unit code added under the
     * key unit.
     */
    public ComResult GetBalance(String lookupvalue, String xiaoqu, String buildcode, String roomnumber,
                                String unitCode,String payTypeCode, String name) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("build", buildcode);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("unit",unitCode);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        httpHelper.Put("buildname", name);

        try {
            String data = httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/GetBanlace", this.requestMethod,
                    contentType);
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    String msg=jspar.getString("obj");
                    String str = jspar.get("msg").toString();
                    return new ComResult(b, str+"",msg);
                }
                else
                {
                    return new ComResult(b, "获取数据为空");
                }
            }
            else
            {
                return new ComResult(false, jspar.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }
    @Override
    public ComResult DoPay(String lookupvalue, String pwd, String xiaoqu, String xiaoquName, String buildcode, String buildName, String roomnumber, String amount, String payTypeCode) {

        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("xiaoquName", xiaoquName);
        httpHelper.Put("build", buildcode);
        httpHelper.Put("buildName", buildName);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("amount", amount);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        // If the call throws, data stays null and is still handed to
        // GetResultFromNormalJsonString, so no exception reaches the caller from here.
        String data=null;
        try {
            data =httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/DoPay", this.requestMethod,
                    contentType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return GetResultFromNormalJsonString(data);
    }
    @Override
    public ComResult DoPay(String lookupvalue, String pwd, String xiaoqu, String xiaoquName,
                           String buildcode, String buildName, String roomnumber,
                           String amount, String payTypeCode,String unitCode,String bankpwd) {

        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", lookupvalue);  //paytypecode
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("xiaoquName", xiaoquName);
        httpHelper.Put("build", buildcode);
        httpHelper.Put("buildName", buildName);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("amount", amount);
        httpHelper.Put("iPlanetDirectoryPro", payTypeCode);
        httpHelper.Put("unit",unitCode);
        httpHelper.Put("bankpwd",bankpwd);
        String data=null;
        try {
            data =httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/DoPay", this.requestMethod,
                    contentType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return GetResultFromNormalJsonString(data);
    }
    @Override
    public ComResult DoPay(String paytypeCode,String account, String pwd, String xiaoqu, String xiaoquName,
                           String buildcode, String buildName, String roomnumber,
                           String amount, String sessionID,String unitCode,String bankpwd) {

        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode", paytypeCode);  //paytypecode
        httpHelper.Put("payAcc", account);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("xiaoquName", xiaoquName);
        httpHelper.Put("build", buildcode);
        httpHelper.Put("buildName", buildName);
        httpHelper.Put("room", roomnumber);
        httpHelper.Put("amount", amount);
        httpHelper.Put("iPlanetDirectoryPro", sessionID);
        httpHelper.Put("unit",unitCode);
        httpHelper.Put("bankpwd",bankpwd);
        String data=null;
        try {
            data =httpHelper.DoConnection(serverUrl
                            + "/Api/PowerFee/DoPay", this.requestMethod,
                    contentType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return GetResultFromNormalJsonString(data);
    }
    /**
     * Builds LookUps in array order and skips entries for which getLookUpFromJson returns null, so
     * the list can be shorter than the array or empty. A zero-length array returns null instead.
     */
    private  List<LookUp> getLookUpsFromJsonArray(JSONArray arr,int flag) throws JSONException{
        int count=arr.length();
        if (count>0){
            List<LookUp> list=new ArrayList<LookUp>();
            LookUp lookUp;
            JSONObject obj;
            for (int i=0;i<count;i++){
                obj=arr.getJSONObject(i);
                lookUp= getLookUpFromJson(obj,flag);
                if (lookUp!=null){
                    list.add(lookUp);
                }
            }
            return list;
        }else {
            return null;
        }
    }
    /**
     * A JSONException for one object is caught here and returns null, so only that entry is
     * dropped. A NumberFormatException from parseInt is not caught here, so an ID such as "abc"
     * aborts the whole list.
     */
    private  LookUp getLookUpFromJson(JSONObject jobj, int FLAG){
        LookUp lookUp=null;
        try {
            if (FLAG==POWERFEE_TYPE){
                lookUp=new LookUp();
                lookUp.setID(Integer.parseInt(jobj.getString("ID")));
                lookUp.setCode(jobj.getString("Code"));
                lookUp.setValue(jobj.getString("Value"));
                lookUp.setName(jobj.getString("Name"));
            }else if(FLAG==XIAOQU || FLAG==BUILD){
                lookUp=new LookUp();
                lookUp.setName(jobj.getString("Name"));
                lookUp.setValue(jobj.getString("Value"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return lookUp;
    }

}

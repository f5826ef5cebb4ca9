/*
 * Implements the system service by sending form-style requests through HttpHelper and turning the
 * JSON replies into ComResult values. Each public method builds a fresh helper, puts its
 * parameters, calls one endpoint, and then either parses the reply itself or passes it to
 * JsonHelper. Most hand-parsed replies are read from a "success" flag, a "msg" text and an "obj"
 * payload. Empty replies and any exception are folded into a failed result carrying the
 * network-error message, so callers never see a thrown exception.
 */
package brameza.core.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISystemService;
import brameza.core.domain.BannerPic;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.Image;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.TransferInfo;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.utils.JsonHelper;

public class SystemServiceImpl extends BaseService implements ISystemService {
    /**
     * Used as the parameter name for the session id in GetTransferInfo, so the id travels as a
     * request parameter under this key.
     */
    protected final String cookiekey = "iPlanetDirectoryPro";
    private final int transferLimit = 100;

    /**
     * Passes the server address and Android context to BaseService, which supplies the shared
     * fields used below, such as httpHelper, serverUrl, requestMethod and contentType.
     */
    public SystemServiceImpl(String url, Context context) {
        super(url,context);
    }
    /**
     * Fetches the main function list. A reply with success true but no entries still yields
     * success, but with the empty-data message and no object. A missing "success" key throws and
     * ends in the network-error result.
     */
    @Override
    public ComResult GetMainListInfo(String schoolcode, String type) {
        ComResult result;
        try {
            // Each call replaces the shared helper, so parameters put for an earlier request are
            // not sent again.
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolcode",schoolcode);
            httpHelper.Put("type",type);
            String json = httpHelper.DoConnection(mainlistURLString, requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    //获取数据成功
                    List<Function> infos = getMaiInfosFromJsonArray(jsonObject.getJSONArray("obj"));
                    // The parser returns null for an empty array, so both null and empty are
                    // treated as "no data" here.
                    if (infos != null && !infos.isEmpty()) {
                        result = new ComResult(ret, "", infos);
                    } else {
                        result = new ComResult(ret, "获取数据为空");
                    }
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the array has no elements. A non-object element makes
     * getJSONObject throw, and that JSONException reaches the caller's catch.
     */
    private List<Function> getMaiInfosFromJsonArray(JSONArray jsonarray) throws JSONException {
        List<Function>infos = null;
        int size = jsonarray.length();
        if(size >0){
            infos = new ArrayList<Function>();
            for (int i=0;i<size;i++){
                Function info = getMainInfoFromJson(jsonarray.getJSONObject(i));
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Builds one Function from an entry. The first block stops at the first missing key, so later
     * fields in it stay unset while earlier ones keep their values. For example, a missing
     * "IconName" leaves Orders through StartContext unset. SubTitle and ParentID are read
     * separately so they fall back to "" and "0" instead.
     */
    private Function getMainInfoFromJson(JSONObject json){
        Function info = new Function();
        try {
            info.setFuncID(json.getString("ID"));
            info.setCode(json.getString("Code"));
            info.setName(json.getString("Name"));
            info.setIsDisplay(json.getString("IsDisplay"));
            info.setIsEnable(json.getString("IsEnable"));
            info.setIconName(json.getString("IconName"));
            info.setOrders(json.getString("Order"));
            info.setIsNeedLogin(json.getString("IsNeedLogin"));
            info.setParas(json.getString("Paras"));
            info.setIsNeedPermission(json.getString("IsNeedPermission"));
            info.setStartContext(json.getString("StartContext"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            info.setSubTitle(json.getString("SubTitle"));
        } catch (JSONException e1) {
            info.setSubTitle("");
            e1.printStackTrace();
        }
        try {
        	info.setParentID(json.getString("ParentID"));
        } catch (JSONException e1) {
        	info.setParentID("0");
            e1.printStackTrace();
        }
        return info;
    }

    /**
     * Same flow and parsing as GetMainListInfo, but against the basemainlistURLString endpoint.
     */
    @Override
    public ComResult GetBaseMainListInfo(String schoolcode, String type) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolcode",schoolcode);
            httpHelper.Put("type",type);
            String json = httpHelper.DoConnection(basemainlistURLString, requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    //获取数据成功
                    List<Function> infos = getMaiInfosFromJsonArray(jsonObject.getJSONArray("obj"));
                    if (infos != null && !infos.isEmpty()) {
                        result = new ComResult(ret, "", infos);
                    } else {
                        result = new ComResult(ret, "获取数据为空");
                    }
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Reads version details from "obj". Any missing field, or a non-numeric FunVesion or Size,
     * throws and gives the network-error result rather than a partial UpdateVesionInfo.
     */
    @Override
    public ComResult GetUpdateVesionInfo(String vesion, String type) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolcode",vesion);
            httpHelper.Put("type",type);
            String json = httpHelper.DoConnection(updatevesionURLString, requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    JSONObject obj = jsonObject.getJSONObject("obj");

                    UpdateVesionInfo info = new UpdateVesionInfo();
                    info.setVesion(obj.getString("Vesion"));
                    info.setFunVesion(obj.getInt("FunVesion"));
                    info.setServerUrl(obj.getString("ServerUrl"));
                    info.setName(obj.getString("Name"));
                    info.setIsMustUpgrade(obj.getBoolean("IsMustUpgrade"));
                    info.setRemark(obj.getString("Remark"));
                    info.setSize(obj.getLong("Size"));

                    result = new ComResult(ret, "",info);
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Looks up the school for a server address. Note the reply key "ServerIp" differs in case from
     * the request key "ServerIP".
     */
    @Override
    public ComResult GetSchoolInfo(String serverIP) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("ServerIP",serverIP);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/GetSchoolInfo", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    JSONObject obj = null;
                    try {
                        obj = jsonObject.getJSONObject("obj");

                        SchoolInfo info = new SchoolInfo();
                        info.setSchoolName(obj.getString("SchoolName"));
                        info.setSchoolCode(obj.getString("SchoolCode"));
                        info.setLogoName(obj.getString("LogoName"));
                        info.setServerIP(obj.getString("ServerIp"));
                        info.setRemark(obj.getString("Remark"));
                        result = new ComResult(ret, "",info);
                    }catch (Exception e){
                        result = new ComResult(ret, "","");
                    }
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Every failure path returns 100 as the object, so callers always get a limit to use. For
     * example, {"success":true,"obj":50} gives (true, "", 50), while an empty reply gives (false,
     * network-error message, 100).
     */
    @Override
    public ComResult GetTransferLimit() {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/GetTransferLimit", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试",100);}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    // getInt also accepts a numeric string such as "50", but a non-numeric value
                    // throws and falls to the 100 default.
                    Integer obj = jsonObject.getInt("obj");
                    result = new ComResult(ret, "",obj);
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"),100);
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试",100);
        }
        return result;
    }

    /**
     * The TransferInfo is created before the request so every path, including failures, returns a
     * non-null object.
     */
    @Override
    public ComResult GetTransferInfo(String sessionid) {
        ComResult result;
        TransferInfo transferInfo = new TransferInfo();
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put(cookiekey, sessionid);
            String json = httpHelper.DoConnection(serverUrl + "/Api/Card/GetTransferInfo", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试",transferInfo);}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");
                if (ret) {
                    JSONObject obj = jsonObject.getJSONObject("obj");
                    // The empty catch keeps whatever was set before the first bad field. If
                    // "isNeedBankPwd" is missing, limit and isNeedBankNo are filled and the rest
                    // keep their defaults, and the result is still a success.
                    try {
                        transferInfo.setLimit(obj.getInt("limit"));
                        transferInfo.setIsNeedBankNo(obj.getBoolean("isNeedBankNo"));
                        transferInfo.setIsNeedBankPwd(obj.getBoolean("isNeedBankPwd"));
                        transferInfo.setShowBankNO(obj.getString("Prompt"));
                    }catch (Exception e){

                    }
                    result = new ComResult(ret, "",transferInfo);
                } else {
                    //获取数据失败
                    result = new ComResult(ret, jsonObject.getString("msg"),transferInfo);
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试",transferInfo);
        }
        return result;
    }

    /**
     * Reads the flag from "ret" rather than "success", and reports the reply's "id" as the result
     * code. code is declared outside the try so a value read before a later failure is still
     * carried into the catch result.
     */
    @Override
    public ComResult GetPicture(String schoolCode) {
        ComResult result;
        int code=0;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolcode",schoolCode);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/GetPicture", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("ret");
                if (ret) {
                    code = jsonObject.getInt("id");

                    // A JSON null in "obj" comes back from getString as the text "null", and
                    // getJSONArray would throw on it, so that case is caught here and reported as
                    // empty data.
                    String js = jsonObject.getString("obj");
                    if(js.equalsIgnoreCase("null")){
                        result = new ComResult(ret, "获取数据为空",null,code);
                    }else {
                        //获取数据成功
                        List<Image> infos = getImagesFromJsonArray(jsonObject.getJSONArray("obj"));
                        // All entries may be dropped by getImageFromJson, leaving an empty list,
                        // which is reported the same way as no data.
                        if (infos != null && !infos.isEmpty()) {
                            result = new ComResult(ret, "", infos,code);
                        } else {
                            result = new ComResult(ret, "获取数据为空",null,code);
                        }
                    }
                } else {
                    //获取数据失败
                    result = new ComResult(false, jsonObject.getString("msg"),null,0);
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试",100,code);
        }
        return result;
    }

    /**
     * Unlike the function-list parser, entries that fail to parse are skipped rather than added,
     * so the list only contains images with both PicPath and PicType.
     */
    private List<Image> getImagesFromJsonArray(JSONArray jsonarray) throws JSONException {
        List<Image>infos = null;
        int size = jsonarray.length();
        if(size >0){
            infos = new ArrayList<Image>();
            for (int i=0;i<size;i++){
                Image info = getImageFromJson(jsonarray.getJSONObject(i));
                if(info!=null)
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Returns null when either key is missing, which tells getImagesFromJsonArray to skip that
     * entry.
     */
    private Image getImageFromJson(JSONObject json){

        try {
            Image info = new Image();
            info.setPath(json.getString("PicPath"));
            info.setPicType(json.getString("PicType"));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Picks the endpoint by whether code is given: with no code it calls GetPicture, and otherwise
     * GetPicByType with the school code and code as type. Either reply is parsed by JsonHelper
     * into BannerPic items.
     */
    @Override
    public ComResult GetPicByType(String schoolcode,String code) {
        ComResult result;
        String json = null;
        try {
            httpHelper = new HttpHelper(context);
            // TextUtils.isEmpty already covers null, so the first test only repeats that check.
            if(code==null||TextUtils.isEmpty(code)){
                httpHelper.Put("code",schoolcode);
                json = httpHelper.DoConnection(serverUrl + "/Api/System/GetPicture", requestMethod, contentType);
            }else {
                httpHelper.Put("schoolcode",schoolcode);
                httpHelper.Put("type",code);
                json = httpHelper.DoConnection(serverUrl + "/Api/system/GetPicByType", requestMethod, contentType);
            }
            result = JsonHelper.GetItemList(json, BannerPic.class);
        } catch (Exception ex) {
            //发生异常
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Turns the configuration list into a key-to-value map. If two entries share a key, the later
     * one overwrites the earlier in the HashMap. The success flag and message come from
     * JsonHelper's parse, while the object is always the map.
     */
    @Override
    public ComResult GetAppInfo(String serverIP, String clientType) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("ServerIP",serverIP);
            httpHelper.Put("clientType",clientType);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/getappconfig", requestMethod, contentType);
            Map<String,String> map = new HashMap<>();
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                ComResult result1 = JsonHelper.GetItemList(json, LookUpKV.class);
                boolean ret = result1.isSuccess();
                // The unchecked cast assumes GetItemList put a List<LookUpKV> in the result. Any
                // failure here or in the loop falls to the catch and the network-error result.
                List<LookUpKV> l = (List<LookUpKV>) result1.getObject();
                for (int i = 0; i < l.size(); i++) {
                    LookUpKV lookCheck = l.get(i);
                    map.put(lookCheck.getK(), lookCheck.getV());
                }
                result = new ComResult(ret, result1.getMessage(),map);


            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Sends the comment type and up to five comment fields, and lets JsonHelper.GetNormalResult
     * interpret the reply. Only an exception is mapped here; empty replies are handed to
     * JsonHelper unchanged.
     */
    @Override
    public ComResult SaveAnyInfo(String cmtType, String cmt1, String cmt2, String cmt3, String cmt4, String cmt5) {
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("cmtType",cmtType);
            httpHelper.Put("cmt1",cmt1);
            httpHelper.Put("cmt2",cmt2);
            httpHelper.Put("cmt3",cmt3);
            httpHelper.Put("cmt4",cmt4);
            httpHelper.Put("cmt5",cmt5);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/SaveComment", requestMethod, contentType);
            ComResult result = JsonHelper.GetNormalResult(json);
            return result;
        } catch (Exception ex) {
            //发生异常
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    /**
     * Looks up phone records for the given imsi. The raw reply, empty or not, is parsed by
     * JsonHelper into LookUpNormal items.
     */
    @Override
    public ComResult GetPhoneByImsi(String imsi) {
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("imsi",imsi);
            String json = httpHelper.DoConnection(serverUrl + "/Api/AirTransfer/GetPhoneByImsi", requestMethod, contentType);
            ComResult result1 = JsonHelper.GetItemList(json, LookUpNormal.class);
            return result1;
        } catch (Exception ex) {
            //发生异常
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    /**
     * Fetches prompt entries for an app code as LookUpKV items, leaving all reply checks to
     * JsonHelper.
     */
    @Override
    public ComResult GetPrompt(String appCode) {
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("appCode",appCode);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/GetPrompt", requestMethod, contentType);
            ComResult result1 = JsonHelper.GetItemList(json, LookUpKV.class);
            return result1;
        } catch (Exception ex) {
            //发生异常
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    /**
     * Requests the configuration with a fixed appSysCode and the caller's configVersion. On
     * success the object is the whole raw JSON string, not the parsed "obj", so callers parse it
     * again themselves.
     */
    @Override
    public ComResult GetAppInfoByFlag(String serverIP, String clientType, String configVersion) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("ServerIP",serverIP);
            httpHelper.Put("clientType",clientType);
            httpHelper.Put("appSysCode","AppCloudPlat");
            httpHelper.Put("configVersion",configVersion);
            String json = httpHelper.DoConnection(serverUrl + "/Api/System/getappconfigByFlag", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");

                if (ret) {
                	
                	// getString throws when "msg" is missing, which sends a successful reply to
                	// the outer catch and the network-error result.
                	String messageValue = jsonObject.getString("msg");
                	result = new ComResult(jsonObject.getBoolean("success"), messageValue);
                	try {
                		
                		 // get throws on a missing key, and the inner catch turns that into a null
                		 // object while keeping success true. A JSON null comes back as an object
                		 // whose text is "null", which the following check treats as no data.
                		 Object obj = jsonObject.get("obj");
                		 
                		 // the whole raw response is handed back when "obj" holds data
                		 if(obj!=null &&!"null".equalsIgnoreCase(obj.toString())){
                			 result.setObject(json);     
                		 }else{
                			 result.setObject(null);                			 
                		 }
                	}catch (Exception e){
                        result.setObject(null);                
                	}

                }else{
                	// On failure, success is read again from the reply, which is false here, and
                	// passed with the server's message.
                	result = new ComResult(jsonObject.getBoolean("success"), jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }
	/**
	 * Same request parameters and reply handling as GetAppInfoByFlag, but sent to the configUrl
	 * base instead of serverUrl.
	 */
	@Override
	public ComResult GetAppConfigPlus(String serverIP, String clientType,
			String configVersion) {
		
		ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("ServerIP",serverIP);
            httpHelper.Put("clientType",clientType);
            httpHelper.Put("appSysCode","AppCloudPlat");
            httpHelper.Put("configVersion",configVersion);
            String json = httpHelper.DoConnection(configUrl + "/Api/System/GetAppConfigPlus", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(json)){result = new ComResult(false, "网络异常，请稍后再试");}else {
                JSONObject jsonObject = new JSONObject(json);
                boolean ret = jsonObject.getBoolean("success");

                if (ret) {
                	
                	String messageValue = jsonObject.getString("msg");
                	// success is read a second time from the reply, and it is already known to be
                	// true at this point.
                	result = new ComResult(jsonObject.getBoolean("success"), messageValue);
                	try {
                		
                		 Object obj = jsonObject.get("obj");
                		 
                		 // the whole raw response is handed back when "obj" holds data
                		 if(obj!=null &&!"null".equalsIgnoreCase(obj.toString())){
                			 result.setObject(json);     
                		 }else{
                			 result.setObject(null);                			 
                		 }
                	}catch (Exception e){
                        result.setObject(null);                
                	}

                }else{
                	// The failed reply's own message is passed through, so a missing "msg" here
                	// also ends in the network-error result.
                	result = new ComResult(jsonObject.getBoolean("success"), jsonObject.getString("msg"));
                }
            }

        } catch (Exception ex) {
            //发生异常
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
	}
}

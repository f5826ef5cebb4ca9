/*
 * Wraps the system-level server calls the app needs: menu function lists, update and school info,
 * transfer limits and settings, pictures, key/value app configuration, prompts and free-form
 * submissions. Each public method follows the same path. It replaces the inherited httpHelper with
 * a new HttpHelper built from the inherited context, puts its form parameters, and calls
 * DoConnection with an endpoint and the inherited requestMethod and contentType. It then turns the
 * reply text into a ComResult. Some methods read the JSON envelope by hand ("success" or "ret",
 * "msg", "obj"), while others hand the text to JsonHelper. Each method catches Exception and
 * returns a false ComResult with the generic network-error message instead of throwing.
 */
package brameza.core.plantformservice;

import android.content.Context;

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

/**
 * <p>系统相关服务实现</p>
 */
public class SystemServiceImpl extends BaseService implements ISystemService {
    /**
     * Name of the form parameter under which GetTransferInfo sends the caller's cookie value.
     */
    protected final  String     cookiekey="iPlanetDirectoryPro";
    /**
     * Local fallback of 100. It is the payload of every GetTransferLimit failure, of the
     * empty-reply case in GetTransferInfo, and of the exception case in GetPicture.
     */
    private final int transferLimit=100;//转账最大值



    /**
     * Hands all three values to BaseService; the methods below read the inherited serverUrl,
     * SchoolCode and context fields rather than keeping their own copies.
     */
    public SystemServiceImpl(String serverUrl, String schoolCode, Context context) {
        super(serverUrl, schoolCode, context);

    }

    /**
     * Fetches the function list for a school code and type from the GetFuncList endpoint. A null
     * or empty reply, or any exception, gives false with the network-error message; a missing
     * "success" or "obj" key, or "obj" not being an array, is one such exception. A false
     * "success" passes the server's "msg" through. Success with no elements gives true with the
     * empty-data message and no payload; otherwise the payload is the List of Function.
     */
    @Override
    public ComResult GetMainListInfo(String schoolCode,String type){
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", schoolCode);
            httpHelper.Put("type", type);
            String resultString = httpHelper.DoConnection(GetFuncList,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else{
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg = "";
                if(success){
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    List<Function> mainInfos = getMaiInfosFromJsonArray(jsonArray);
                    // Both checks are needed because getMaiInfosFromJsonArray returns null, not an
                    // empty list, for a zero-length array.
                    if(mainInfos==null||mainInfos.isEmpty()){
                        comResult = new ComResult(success, "获取数据为空");
                    }else{
                        comResult = new ComResult(success,"", mainInfos);
                    }
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws and the whole call fails.
     * Elements are never dropped: a Function that was only partly read is still added, so the list
     * length always equals the array length when it is non-empty.
     */
    private List<Function> getMaiInfosFromJsonArray(JSONArray jsonArray) throws JSONException {
        int length = jsonArray.length();
        if(length>0){
            List<Function> objects = new ArrayList<>();
            for(int index=0;index<length;index++){
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                Function funcInfo = getMainInfoFromJson(jsonObject);
                objects.add(funcInfo);
            }
            return objects;
        }
        return null;
    }

    /**
     * Fields are read in a fixed order inside one try, so the first missing or unconvertible key
     * stops the rest. For example, if "IconName" is absent, FuncID, Code, Name, IsDisplay and
     * IsEnable are set, but IconName, Orders, IsNeedLogin, Paras and IsNeedPermission are left
     * unset. The JSON key "Order" feeds setOrders.
     */
    private Function getMainInfoFromJson(JSONObject jsonObject){
        Function userMainInfo = new Function();
        try {
            userMainInfo.setFuncID(jsonObject.getString("ID"));
            userMainInfo.setCode(jsonObject.getString("Code"));//编码
            userMainInfo.setName(jsonObject.getString("Name"));
            userMainInfo.setIsDisplay(jsonObject.getString("IsDisplay"));
            userMainInfo.setIsEnable(jsonObject.getString("IsEnable"));
            userMainInfo.setIconName(jsonObject.getString("IconName"));
            userMainInfo.setOrders(jsonObject.getString("Order"));
            userMainInfo.setIsNeedLogin(jsonObject.getString("IsNeedLogin"));
            userMainInfo.setParas(jsonObject.getString("Paras"));
            userMainInfo.setIsNeedPermission(jsonObject.getString("IsNeedPermission"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ParentID is read in its own try, so it is filled even when the block above failed; a
        // missing "ParentID" becomes "0".
        try {
            userMainInfo.setParentID(jsonObject.getString("ParentID"));
        } catch (JSONException e) {
            userMainInfo.setParentID("0");
            e.printStackTrace();
        }
        return userMainInfo;
    }

    /**
     * Same flow and result shapes as GetMainListInfo, sent to basemainlistURLString instead of
     * GetFuncList.
     */
    @Override
    public ComResult GetBaseMainListInfo(String schoolCode, String type) {
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", schoolCode);
            httpHelper.Put("type", type);
            String resultString = httpHelper.DoConnection(basemainlistURLString,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else{
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg = "";
                if(success){
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    List<Function> functions = getMaiInfosFromJsonArray(jsonArray);
                    if(functions==null||functions.isEmpty()){
                        comResult = new ComResult(success, "获取数据为空");
                    }else{
                        comResult = new ComResult(success,"", functions);
                    }
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }


    /**
     * Reads a single update record from the "obj" object. Every key is required: the typed getters
     * throw when a key is absent or its value cannot be converted, and that turns the whole call
     * into the network-error failure rather than returning a partly filled UpdateVesionInfo.
     */
    @Override
    public ComResult GetUpdateVesionInfo(String schoolCode, String type) {
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", schoolCode);
            httpHelper.Put("type", type);
            String resultString =httpHelper.DoConnection(updatevesionURLString,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else{
                JSONObject jsonObject =new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg="";
                if(success){
                    JSONObject jsonobj= jsonObject.getJSONObject("obj");
                    UpdateVesionInfo info= new UpdateVesionInfo();
                    info.setVesion(jsonobj.getString("Vesion"));
                    info.setFunVesion(jsonobj.getInt("FunVesion"));
                    info.setServerUrl(jsonobj.getString("ServerUrl"));
                    info.setName(jsonobj.getString("Name"));
                    info.setIsMustUpgrade(jsonobj.getBoolean("IsMustUpgrade"));
                    info.setRemark(jsonobj.getString("Remark"));
                    info.setSize(jsonobj.getLong("Size"));
                    comResult=  new ComResult(success, "",info);
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return  comResult;
    }


    /**
     * Sends the inherited SchoolCode rather than a parameter, together with serverIP. The request
     * parameter is "ServerIP", but the reply key read into setServerIP is "ServerIp". As with the
     * update info, any missing key sends the call to the catch block.
     */
    @Override
    public ComResult GetSchoolInfo(String serverIP) {
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", SchoolCode);
            httpHelper.Put("ServerIP", serverIP);
            String resultString = httpHelper.DoConnection(GetSchoolInfo,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else{

                JSONObject jsonObject =new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg="";
                if(success){
                    JSONObject jsonobj= jsonObject.getJSONObject("obj");
                    SchoolInfo info = new SchoolInfo();
                    info.setSchoolName(jsonobj.getString("SchoolName"));
                    info.setSchoolCode(jsonobj.getString("SchoolCode"));
                    info.setLogoName(jsonobj.getString("LogoName"));
                    info.setServerIP(jsonobj.getString("ServerIp"));
                    info.setRemark(jsonobj.getString("Remark"));
                    comResult =  new ComResult(success, "",info);
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return  comResult;    }


    /**
     * On success the payload is the server's integer "obj". An empty reply, a server failure or an
     * exception all fall back to the local transferLimit of 100, so every path puts a limit into
     * the result. A non-integer "obj" throws, so the caller gets false with 100 rather than a bad
     * value.
     */
    @Override
    public ComResult GetTransferLimit(){
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", SchoolCode);

            String resultString = httpHelper.DoConnection(GetTransferLimit,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试", transferLimit);
            }else{

                JSONObject jsonObject =new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg="";
                if(success){
                    int max =jsonObject.getInt("obj");
                    comResult=   new ComResult(success, "",max);
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg,transferLimit);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试", transferLimit);
        }
        return  comResult;
    }


    /**
     * The TransferInfo is created before the request so the server-failure and exception paths can
     * return it with its defaults. Only the empty-reply branch returns transferLimit instead.
     */
    @Override
    public ComResult GetTransferInfo(String cookieShirouNew) {
        TransferInfo transferInfo=new TransferInfo();
        ComResult comResult;
        try{
            this.httpHelper = new HttpHelper(this.context);
            httpHelper.Put("schoolCode", SchoolCode);

            httpHelper.Put(cookiekey,cookieShirouNew);

            String resultString = httpHelper.DoConnection(GetTransferInfo,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试", transferLimit);
            }else{

                JSONObject jsonObject =new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("success");
                String msg="";
                if(success){
                    JSONObject obj =jsonObject.getJSONObject("obj");

                    // Missing fields leave the defaults in place
                    try{
                        // The setters run in order, so one missing key also skips every setter
                        // after it. If "isNeedBankNo" is absent, the limit is kept, but both bank
                        // flags and the prompt keep their defaults. Success is still reported
                        // because the exception is swallowed here.
                        transferInfo.setLimit(obj.getInt("limit"));
                        transferInfo.setIsNeedBankNo(obj.getBoolean("isNeedBankNo"));
                        transferInfo.setIsNeedBankPwd(obj.getBoolean("isNeedBankPwd"));
                        // The reply key "Prompt" is stored through setShowBankNO.
                        transferInfo.setShowBankNO(obj.getString("Prompt"));
                    }catch(Exception e){
                    }

                    comResult=   new ComResult(success, "",transferInfo);
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(success, msg,transferInfo);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试", transferInfo);
        }
        return  comResult;
    }

    /**
     * Unlike the other calls, success comes from "ret", and an integer "id" is returned alongside
     * the images. Because id starts at 0, any failure before "id" is read reports 0. A false "ret"
     * still needs "msg"; if it is absent, the exception path is taken.
     */
    @Override
    public ComResult GetPicture(String schoolCode) {
        ComResult comResult;
        int id=0;
        try{
            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode",schoolCode);
            String resultString = httpHelper.DoConnection(GetPicture,requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else{
                JSONObject jsonObject =new JSONObject(resultString);
                boolean success = jsonObject .getBoolean("ret");
                String msg="";

                if(success){
                    id=jsonObject .getInt("id");

                    // On Android, getString renders a JSON null as the text "null". This check
                    // therefore catches "obj": null (or the literal string "null" in any case)
                    // before getJSONArray would throw on it.
                    if(jsonObject.getString("obj").equalsIgnoreCase("null")){

                        comResult = new ComResult(success, "获取数据为空",null,id);
                    }else{
                        List<Image> images = getImagesFromJsonArray(jsonObject.getJSONArray("obj"));
                        if(images==null||images.isEmpty()){
                            comResult = new ComResult(success, "获取数据为空",null,id);
                        }else{
                            comResult= new ComResult(success,"",images,id);
                        }
                    }
                }else{
                    msg =jsonObject.getString("msg");
                    comResult = new ComResult(false, msg,null,id);
                }
            }
        }catch (Exception e){
            comResult = new ComResult(false, "网络异常，请稍后再试", transferLimit, id);
        }
        return  comResult;
    }


    /**
     * Returns null for a zero-length array. Elements whose image could not be read are skipped, so
     * a three-element array with one entry lacking "PicType" yields a two-element list. If every
     * entry fails, the caller sees an empty list and reports empty data.
     */
    private List<Image> getImagesFromJsonArray(JSONArray jsonArray) throws  JSONException{
        int length = jsonArray.length();
        if(length>0){
            List<Image> objects = new ArrayList<>();
            for(int index=0;index<length;index++){
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                Image image=   getImageFromJson(jsonObject);
                if(image!=null){
                    objects.add(image);
                }
            }
            return objects;
        }
        return null;
    }

    /**
     * Returns null when either "PicPath" or "PicType" is missing or unreadable; the caller filters
     * these out.
     */
    private Image getImageFromJson(JSONObject jsonObject){
        try {
            Image image =new Image();
            image.setPath(jsonObject.getString("PicPath"));
            image.setPicType(jsonObject.getString("PicType"));
            return image;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsing and the success, message and list result are left entirely to JsonHelper.GetItemList
     * with BannerPic as the item type. That includes how an empty reply is reported; only
     * exceptions thrown here become the network-error failure.
     */
    @Override
    public ComResult GetPicByType(String schoolCode, String picType) {
        try{
            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode", schoolCode);
            this.httpHelper.Put("type",picType);
            String resultString = this.httpHelper.DoConnection(GetPicByType, this.requestMethod, this.contentType);
            ComResult result = JsonHelper.GetItemList(resultString,BannerPic.class);
            return result;
        }catch(Exception ex){
            ex.printStackTrace();

            return new ComResult(false,"网络异常，请稍后再试");
        }
    }




    /**
     * 获取app的配置信息
     * @param serverip
     * @param clientType
     */
    @Override
    public ComResult GetAppInfo(String serverip, String clientType) {
        // Turns the server's key/value config list into a Map while keeping JsonHelper's success
        // flag and message.
        ComResult comResult;
        try {
            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode",SchoolCode);
            this.httpHelper.Put("ServerIP", serverip);
            this.httpHelper.Put("clientType",clientType);

            String resultString = this.httpHelper.DoConnection(getappconfig, this.requestMethod, this.contentType);

            Map<String, String> map = new HashMap<String, String>();
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else {

                ComResult singleResult = JsonHelper.GetItemList(resultString, LookUpKV.class);

                boolean success = singleResult.isSuccess();
                String msg = singleResult.getMessage();

                // If JsonHelper yields no list, size() below throws and the caller gets the
                // network-error failure instead of the helper's own message.
                List<LookUpKV> lookupkvs = (List<LookUpKV>) singleResult.getObject();

                // Later items overwrite earlier ones with the same key: items (a,1) then (a,2)
                // leave a mapped to 2.
                for (int i = 0; i < lookupkvs.size(); i++) {
                    LookUpKV ck = lookupkvs.get(i);
                    map.put(ck.getK(), ck.getV());
                }
                comResult = new ComResult(success, msg,map);

            }
        } catch (Exception ex) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Sends a comment type and five free-form values, plus the inherited school code, to
     * SaveComment. JsonHelper.GetNormalResult builds the result from the reply.
     */
    @Override
    public ComResult SaveAnyInfo(String cmtType, String cmt1, String cmt2, String cmt3, String cmt4, String cmt5) {
        try {

            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode",SchoolCode);
            this.httpHelper.Put("cmtType",cmtType);
            this.httpHelper.Put("cmt1", cmt1);
            this.httpHelper.Put("cmt2",cmt2);
            this.httpHelper.Put("cmt3",cmt3);
            this.httpHelper.Put("cmt4",cmt4);
            this.httpHelper.Put("cmt5",cmt5);
            String resultString = this.httpHelper.DoConnection(SaveComment, this.requestMethod, this.contentType);

            ComResult result = JsonHelper.GetNormalResult(resultString);
            return result;
        }catch(Exception ex){
            ex.printStackTrace();

            return new ComResult(false,"网络异常，请稍后再试");
        }
    }

    /**
     * Looks up by the given IMSI and parses the reply as a list of LookUpNormal items through
     * JsonHelper. Result shape and empty-reply handling come from the helper.
     */
    @Override
    public ComResult GetPhoneByImsi(String imsi) {

        try {


            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode",SchoolCode);
            this.httpHelper.Put("imsi",imsi);


            String resultString = this.httpHelper.DoConnection(GetPhoneByImsi, this.requestMethod, this.contentType);


            ComResult result = JsonHelper.GetItemList(resultString,LookUpNormal.class);
            return result;

        } catch (Exception ex) {
            ex.printStackTrace();
            return new ComResult(false,"网络异常，请稍后再试");
        }
    }

    /**
     * Sends the app code with the school code and parses the reply as LookUpKV items. Unlike
     * GetAppInfo, the list is returned as is, not flattened into a map.
     */
    @Override
    public ComResult GetPrompt(String appcode) {

        try {

            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("schoolCode",SchoolCode);
            this.httpHelper.Put("appCode",appcode);


            String resultString = this.httpHelper.DoConnection(GetPrompt, this.requestMethod, this.contentType);


            ComResult result = JsonHelper.GetItemList(resultString,LookUpKV.class);
            return result;

        } catch (Exception ex) {
            ex.printStackTrace();
            return new ComResult(false,"网络异常，请稍后再试");
        }
    }

    /**
     * Unlike GetAppInfo, this sends no school code but a fixed appSysCode and the caller's
     * configVersion. The URL is built from serverUrl plus a fixed path instead of an inherited
     * endpoint field. Map building, duplicate-key handling and failure paths are the same as in
     * GetAppInfo.
     */
    @Override
    public ComResult GetAppInfoByFlag(String serverip, String clientType,String configVersion) {
        ComResult comResult;
        try {
            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("ServerIP", serverip);
            this.httpHelper.Put("clientType",clientType);
            this.httpHelper.Put("appSysCode","AppCloudPlat");
            this.httpHelper.Put("configVersion", configVersion);

            String resultString = this.httpHelper.DoConnection(serverUrl+"/Api/System/getappconfigByFlag", this.requestMethod, this.contentType);

            Map<String, String> map = new HashMap<String, String>();
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else {

                ComResult singleResult = JsonHelper.GetItemList(resultString, LookUpKV.class);

                boolean success = singleResult.isSuccess();
                String msg = singleResult.getMessage();

                List<LookUpKV> lookupkvs = (List<LookUpKV>) singleResult.getObject();

                for (int i = 0; i < lookupkvs.size(); i++) {
                    LookUpKV ck = lookupkvs.get(i);
                    map.put(ck.getK(), ck.getV());
                }
                comResult = new ComResult(success, msg,map);

            }
        } catch (Exception ex) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }



    /**
     * 更加精细的加载App的配置
     * @param serverip
     * @param clientType
     * @param configVersion
     */
    @Override
    public ComResult GetAppConfigPlus(String serverip, String clientType, String configVersion) {
        // Same request parameters, map building and failure paths as GetAppInfoByFlag; only the
        // fixed path appended to serverUrl differs.
        ComResult comResult;
        try {
            this.httpHelper = new HttpHelper(this.context);
            this.httpHelper.Put("ServerIP", serverip);
            this.httpHelper.Put("clientType",clientType);
            this.httpHelper.Put("appSysCode","AppCloudPlat");
            this.httpHelper.Put("configVersion", configVersion);

            String resultString = this.httpHelper.DoConnection(serverUrl+"/Api/System/GetAppConfigPlus", this.requestMethod, this.contentType);

            Map<String, String> map = new HashMap<String, String>();
            if(StringUtil.isNullOrEmpty(resultString)){
                comResult = new ComResult(false, "网络异常，请稍后再试");
            }else {

                ComResult singleResult = JsonHelper.GetItemList(resultString, LookUpKV.class);

                boolean success = singleResult.isSuccess();
                String msg = singleResult.getMessage();

                List<LookUpKV> lookupkvs = (List<LookUpKV>) singleResult.getObject();

                for (int i = 0; i < lookupkvs.size(); i++) {
                    LookUpKV ck = lookupkvs.get(i);
                    map.put(ck.getK(), ck.getV());
                }
                comResult = new ComResult(success, msg,map);
            }
        } catch (Exception ex) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

}

/*
 * Fetches school lists from the platform, either by reading each SchoolInfo field by hand or by
 * handing the reply to JsonHelper.GetItemList. The public methods only choose a loader and a flag
 * value. Each private loader fills a fresh HttpHelper with the inherited school code, sent under
 * both schoolCode and appCode, plus the flag. Failures of any kind come back as a ComResult
 * carrying the network-error message, and unlike the other services here, the exception is not
 * printed.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IPlatformService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;
import brameza.core.utils.JsonHelper;

public class PlatformService extends BaseService implements IPlatformService {

    public PlatformService(String plantformUrl, String appCode, Context context) {
        super(plantformUrl, appCode, context);
    }

    /**
     * 根据flag获取学校列表
     */
    private ComResult GetSchoolList(String flag) {
        ComResult setting;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolCode", SchoolCode);
            httpHelper.Put("appCode", SchoolCode);
            httpHelper.Put("flag", flag);
            String result = httpHelper.DoConnection(GetSchList, requestMethod, contentType);
            // An empty reply is reported as a network failure without parsing.
            if (StringUtil.isNullOrEmpty(result)) {
                setting = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject=new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // A JSON null obj reads as the text "null" and gives a successful result with
                    // no payload.
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        List<SchoolInfo> schools = getSchoolFromJsonArray(jsonObject.getJSONArray("obj"));
                        if (schools != null && !schools.isEmpty()) {
                            setting = new ComResult(success, "", schools);
                        } else {
                            setting = new ComResult(success, "获取数据为空", null);
                        }
                    } else {
                        setting = new ComResult(success, "获取数据为空", null);
                    }
                } else {
                    setting = new ComResult(false, jsonObject.getString("msg"), null);
                }
            }
        } catch (Exception e) {
            setting = new ComResult(false, "网络异常，请稍后再试");

        }
        return setting;
    }

    private ComResult GetSchoolListPlus(String flag) {
        ComResult setting;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolCode", SchoolCode);
            httpHelper.Put("appCode", SchoolCode);
            httpHelper.Put("flag", flag);
            String result = httpHelper.DoConnection(GetSchListplus, requestMethod, contentType);
            // Parsing and error handling for this reply are left entirely to JsonHelper, which
            // builds the ComResult from SchoolInfo.class.
            setting = JsonHelper.GetItemList(result, SchoolInfo.class);
        } catch (Exception e) {
            setting = new ComResult(false, "网络异常，请稍后再试");

        }
        return setting;
    }

    /**
     * Unlike the other list helpers, a missing key in any school throws out of this method, so one
     * bad entry fails the whole request with the network-error message. Returns null for an empty
     * array.
     */
    private List<SchoolInfo> getSchoolFromJsonArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray.length() > 0) {
            List<SchoolInfo> listItem = new ArrayList<SchoolInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SchoolInfo schoolInfo = new SchoolInfo();
                schoolInfo.setSchoolName(jsonObject.getString("SchoolName"));
                schoolInfo.setSchoolCode(jsonObject.getString("SchoolCode"));
                // The reply key is ServerIp even though the setter is setServerIP; JSON keys are
                // case-sensitive, so this casing must match the server's.
                schoolInfo.setServerIP(jsonObject.getString("ServerIp"));
                schoolInfo.setPort(jsonObject.getString("Port"));
                schoolInfo.setLogoName(jsonObject.getString("LogoName"));
                schoolInfo.setIsEnable(jsonObject.getString("IsEnable"));
                listItem.add(schoolInfo);
            }
            return listItem;
        } else {
            return null;
        }

    }

    /**
     * 获取所有学校
     */
    @Override
    public ComResult GetAllSchools() {
        // Uses the same loader as GetEnableSchools; only the flag value differs.
        return GetSchoolList("synedu");
    }

    /**
     * 获取已启用的学校
     */
    @Override
    public ComResult GetEnableSchools() {
        return GetSchoolList("False");
    }

    @Override
    public ComResult GetAllSchoolsplus() {
        // Uses the plus endpoint and JsonHelper parsing, with the same flag as GetEnableSchools.
        return GetSchoolListPlus("False");
    }
}

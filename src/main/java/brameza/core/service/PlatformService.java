/*
 * Fetches the school list from the platform API and maps it into SchoolInfo objects for
 * IPlatformService. GetAllSchools and GetEnableSchools differ only in the flag they pass to
 * GetSchoolList. GetSchoolList sends the flag with the inherited request method and content type,
 * checks the success and obj fields, and converts the array with getSchoolFromJsonArray. The
 * caller gets a ComResult that holds either the list or a message with null data.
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
import brameza.core.IService.IPlatformService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;

public class PlatformService extends BaseService implements IPlatformService {

    public PlatformService(String appCode, Context context) {
        super(appCode, context);
    }

    /**
     * 获取学校列表
     *
     * @param flag All-全部，False-可用
     */
    private ComResult GetSchoolList(String flag) {
        try {
            httpHelper = new HttpHelper(context);
            // The flag is the only request parameter. The two public callers pass "All" or
            // "False".
            httpHelper.Put("flag", flag);

            // This path is under /platApi, not under the /Api prefix the other services use.
            String data = httpHelper.DoConnection(serverUrl
                            + "/platApi/System/GetSchList", this.requestMethod,
                    contentType);
            // An empty or null reply counts as a network failure.
            if(StringUtil.isNullOrEmpty(data))
                return new ComResult(false, "网络异常，请稍后再试");
            JSONObject jspar = new JSONObject(data);
            boolean b = jspar.getBoolean("success");
            if(b)
            {
                // A JSON null obj reads as the text "null" and is reported as an empty-data
                // success.
                if(!jspar.getString("obj").equalsIgnoreCase("null"))
                {
                    JSONArray jsarry=jspar.getJSONArray("obj");
                    List<SchoolInfo> schi= getSchoolFromJsonArray(jsarry);
                    // The mapper returns null for a zero-length array, so null and empty both give
                    // success with the empty-data message and no list.
                    if (schi==null||schi.isEmpty()){
                        return new ComResult(b,"获取数据为空",null);
                    }else {
                        return new ComResult(b,"",schi);
                    }

                }
                else
                {
                    return new ComResult(b,"获取数据为空",null);
                }
            }
            else
            {
                // When success is false, the server's own msg goes back as the failure message.
                return new ComResult(false, jspar.getString("msg"),null);
            }
        } catch (Exception e) {
            // Any exception lands here, including a missing success, msg or school key, and is
            // reported as the network-error message with no stack trace.
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }
    /**
     * Copies five string fields from each element. A missing key throws JSONException, which drops
     * the whole list and reaches GetSchoolList's catch. A zero-length array returns null, not an
     * empty list.
     */
    private List<SchoolInfo> getSchoolFromJsonArray(JSONArray arr)
            throws  JSONException {
        if(arr.length()>0){
            List<SchoolInfo> list=new ArrayList<SchoolInfo>();
            JSONObject jobj;
            for (int i=0;i<arr.length();i++){
                jobj=arr.getJSONObject(i);
                SchoolInfo schi=new SchoolInfo();
                schi.setSchoolName(jobj.getString("SchoolName"));
                schi.setSchoolCode(jobj.getString("SchoolCode"));
                schi.setServerIP(jobj.getString("ServerIp"));
                schi.setPort(jobj.getString("Port"));
                schi.setIsEnable(jobj.getString("IsEnable"));
                list.add(schi);
            }
            return list;
        }else{
            return null;
        }
    }
    /**
     * 获取所有学校列表
     */
    @Override
    public ComResult GetAllSchools() {
        // "All" asks for every school, as the Javadoc of GetSchoolList describes.
        return this.GetSchoolList("All");
    }

    /**
     * 获取学校名称和编码列表
     */
    @Override
    public ComResult GetAllSchoolsplus(){
        return null;
    }

    /**
     * 获取可用学校列表
     */
    @Override
    public ComResult GetEnableSchools() {
        // "False" selects only the usable schools, according to GetSchoolList's Javadoc.
        return this.GetSchoolList("False");
    }



}

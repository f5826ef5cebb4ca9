/*
 * Changes a user's password and fetches the user's granted function codes from the platform. Both
 * methods send the inherited school code and the iPlanetDirectoryPro value through a fresh
 * HttpHelper using the single-argument DoConnection. The password change hands the reply to the
 * inherited GetResultFromNormalJsonString, while the code lookup builds a quoted, comma-separated
 * string itself.
 */
package brameza.core.plantformservice;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.security.MyMD5Util;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ComResult;

public class PermissionService extends BaseService {
    private final String TAG = "PermissionService";

    public PermissionService(String plantformUrl, String appCode, Context context) {
        super(plantformUrl, appCode, context);
    }

    /**
     * 修改密码
     */
    public ComResult ChangeQuerySPwd(String iPlanetDirectoryPro, String IdStaff, String password_old, String password_new) {
        ComResult comResult;
        try {
            // Both passwords go out only as uppercase MD5 hex digests; the plain text is not put
            // into the request.
            String strpassword_old = MyMD5Util.MD5(password_old).toUpperCase();
            String strpassword_new = MyMD5Util.MD5(password_new).toUpperCase();
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolCode", SchoolCode);
            httpHelper.Put("systemUserID", IdStaff);
            httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
            httpHelper.Put("oldPassword", strpassword_old);
            httpHelper.Put("newPassword", strpassword_new);
            String result = httpHelper.DoConnection(ChangePassword);
            // The raw reply is logged before parsing, so it appears in the log even when parsing
            // later fails.
            LogUtil.i(TAG, result);
            comResult = GetResultFromNormalJsonString(result);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * 获取授权标记
     */
    public String GetMyFuncCode(String iPlanetDirectoryPro, int userid) {

        // Starts empty and stays empty on any failure, so a caller cannot tell an error from a
        // user with no codes.
        String strFuncCodes = "";
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        httpHelper.Put("userid", userid);

        try {
            String result = httpHelper.DoConnection(GetMyFuncs);
            if (!StringUtil.isNullOrEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("success") && !jsonObject.getString("obj").equalsIgnoreCase("null")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // Each code is wrapped in single quotes and followed by a comma: for obj
                        // ["A","B"] this builds 'A','B', and the trim below leaves 'A','B'.
                        strFuncCodes += "'" + jsonArray.getString(i) + "',";
                    }
                    if (strFuncCodes.endsWith(",")) {
                        strFuncCodes = strFuncCodes.substring(0, strFuncCodes.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed; if it happens mid-loop, the partly built string,
            // possibly with a trailing comma, is returned.
            e.printStackTrace();
        }
        return strFuncCodes;
    }

}

/*
 * Calls the server's account endpoints for a logged-in session: it fetches the user's function
 * codes and changes the password in two ways. Each method puts a new HttpHelper into the inherited
 * httpHelper field and adds form parameters, with the session token under iPlanetDirectoryPro. It
 * calls serverUrl plus an API path and turns the JSON reply into a quoted code list or a
 * ComResult. Exceptions are caught inside each method, so callers get an empty string or a failed
 * ComResult instead.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.security.MyMD5Util;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ComResult;

public class PermissionService extends BaseService {

    /**
     * Log tag that LogUtil uses when the two password methods log the raw server reply.
     */
    private final String TAG="PermissionService";

    public PermissionService(String appCode, Context context) {
        super(appCode, context);
    }

    /**
     * 获取用户所有的功能码
     *
     * @return 以逗号分隔、单引号包围的功能码，失败时为空串
     */
    public String GetMyFuncCode(String JSessionID, int userid) {
        // A new helper on each call, so parameters put for an earlier request on this service are
        // not sent again.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", JSessionID);
        httpHelper.Put("userid", userid);

        String result = "";
        try {
            String jsonStrFuncCode = httpHelper.DoConnection(this.serverUrl + "/Api/System/GetMyFuncs");
            // A null or empty reply gives the same empty string as a failed request, so callers
            // cannot tell the two apart.
            if (StringUtil.isNullOrEmpty(jsonStrFuncCode)) return "";

            JSONObject js4 = new JSONObject(jsonStrFuncCode);
            boolean success = js4.getBoolean("success");
            if (!success) return "";

            // When the server sends obj as JSON null, getString reads it as the text "null", and
            // this check returns before getJSONArray would throw.
            if (js4.getString("obj").equalsIgnoreCase("null"))
                return "";

            JSONArray list = js4.getJSONArray("obj");
            for (int i = 0; i < list.length(); i++) {
                String str = list.getString(i);
                // Each code is wrapped in single quotes with a trailing comma. For ["A","B"] the
                // loop builds 'A','B', and the next line removes the last comma, giving 'A','B'.
                result += "'" + str + "',";
            }
            // An empty array leaves result as "", which has no comma, so it is returned unchanged.
            result = result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
        } catch (Exception e) {
            // Any exception is only printed, and the method returns result as it stands, which is
            // "" if the failure came before the loop.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改密码
     *
     * @param JSessionID
     *            已登录用户ID标识
     * @param oldpwd
     *            原密码
     * @param newpwd
     *            新密码
     */
    public ComResult ChangeQuerySPwd(String JSessionID, String systemUserID, String oldpwd, String newpwd) {
        try {
            // Both passwords are sent as uppercase MD5 digests rather than as typed.
            String oldpwd_md5 = MyMD5Util.MD5(oldpwd).toUpperCase();
            String newpwd_md5 = MyMD5Util.MD5(newpwd).toUpperCase();

            httpHelper = new HttpHelper(context);
            httpHelper.Put("systemUserID", systemUserID);
            httpHelper.Put("iPlanetDirectoryPro", JSessionID);
            httpHelper.Put("oldPassword", oldpwd_md5);
            httpHelper.Put("newPassword", newpwd_md5);

            String data = httpHelper.DoConnection(serverUrl + "/Api/Account/ChangePassword");
            // The raw reply is logged before it is parsed.
            LogUtil.i(TAG, data);
            return GetResultFromNormalJsonString(data);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a hashing or network failure, becomes a failed result with
            // a fixed network-error message.
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    /**
     * 修改密码增强
     * @param JSessionID	已登录用户ID标识
     * @param oldpwd		原密码
     * @param newpwd		新密码
     */
    public ComResult ChangePasswordPlus(String JSessionID,String systemUserID,String oldpwd,String newpwd){
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("systemUserID", systemUserID);
            httpHelper.Put("iPlanetDirectoryPro", JSessionID);
            // Unlike ChangeQuerySPwd, this method sends both passwords as given and does not hash
            // them.
            httpHelper.Put("oldPassword", oldpwd);
            httpHelper.Put("newPassword", newpwd);

            String data=httpHelper.DoConnection(serverUrl + "/Api/Account/ChangePasswordPlus");
            LogUtil.i(TAG, data);
            return GetResultFromNormalJsonString(data);

        } catch (Exception e) {
            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

}

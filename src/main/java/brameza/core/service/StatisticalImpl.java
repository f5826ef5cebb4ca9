/*
 * Fetches two statistics reports from the server and turns each JSON reply into a ComResult. Both
 * public methods build a new HttpHelper and call DoConnection on a path under serverUrl, using the
 * inherited request method and content type. They then read a reply shaped as success, msg and
 * obj. A null or empty reply, and any exception, both become a failed result with the same fixed
 * network-error text. A false success flag gives a failed result carrying the server's msg. The
 * click report's obj array passes through two private helpers that build ClickApp entries.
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
import brameza.core.IService.IStatisticalService;
import brameza.core.domain.ClickApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;

public class StatisticalImpl extends BaseService implements IStatisticalService {

    public StatisticalImpl(String serverUrl, Context context) {
        super(serverUrl, context);
    }

    @Override
    public ComResult GetHisTotal() {
        // Every branch below assigns result, including the catch, so this method never returns
        // null.
        ComResult result = null;
        httpHelper = new HttpHelper(context);
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/Statistics/GetHisTotal", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jobj = new JSONObject(jsonString);
                boolean success = jobj.getBoolean("success");
                if (success) {
                    // When obj is JSON null, getString returns the text null, so the check
                    // compares strings. A missing obj key throws and lands in the catch.
                    boolean isNull = jobj.getString("obj").equalsIgnoreCase("null");
                    if (!isNull) {
                        JSONObject jtemp = jobj.getJSONObject("obj");
                        HistroyTotal htotal = new HistroyTotal();
                        // Each field is read with getInt or getDouble, so one missing or
                        // non-numeric key throws. The caller then gets the network-error result
                        // rather than a partly filled total.
                        htotal.setNewAddUser(jtemp.getInt("NewAddUser"));
                        htotal.setUserCount(jtemp.getInt("UserCount"));
                        htotal.setDownLoadTime(jtemp.getInt("DownLoadTime"));
                        htotal.setSucceedCount(jtemp.getInt("SucceedCount"));
                        htotal.setSucceedAmount(jtemp.getDouble("SucceedAmount"));
                        htotal.setFailCount(jtemp.getInt("FailCount"));
                        htotal.setFailAmount(jtemp.getDouble("FailAmount"));
                        result = new ComResult(success, jobj.getString("msg"), htotal);
                    } else {
                        // A successful reply whose obj is null gives a successful result with no
                        // payload.
                        result = new ComResult(success, jobj.getString("msg"));
                    }
                } else {
                    result = new ComResult(false, jobj.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult GetClickApp() {
        ComResult result = null;
        httpHelper = new HttpHelper(context);
        try {
            String jsonString = httpHelper.DoConnection(serverUrl + "/Api/Statistics/GetClickApp", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(jsonString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jobj = new JSONObject(jsonString);
                boolean success = jobj.getBoolean("success");
                if (success) {
                    boolean isNull = jobj.getString("obj").equalsIgnoreCase("null");
                    if (!isNull) {
                        List<ClickApp> clicks = getClickAppsFromJsonArray(jobj.getJSONArray("obj"));
                        // The helper returns null for an empty array, so a null list and an empty
                        // list both become a success without a payload.
                        if (clicks != null && !clicks.isEmpty()) {
                            result = new ComResult(success, jobj.getString("msg"), clicks);
                        } else {
                            result = new ComResult(success, jobj.getString("msg"));
                        }
                    } else {
                        result = new ComResult(success, jobj.getString("msg"));
                    }
                } else {
                    result = new ComResult(false, jobj.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Maps each element through getClickAppFromJson and drops any element that comes back null.
     * Returns null, not an empty list, when the array has length zero. A non-object element makes
     * getJSONObject throw, and that exception reaches the caller's catch. For example, three
     * elements where one lacks Count give a list of two.
     */
    private List<ClickApp> getClickAppsFromJsonArray(JSONArray jArray) throws Exception {
        int length = jArray.length();
        ClickApp temp;
        if (length > 0) {
            List<ClickApp> result = new ArrayList<ClickApp>();
            for (int i = 0; i < length; i++) {
                temp = getClickAppFromJson(jArray.getJSONObject(i));
                if (temp != null) {
                    result.add(temp);
                }
            }
            return result;
        } else {
            return null;
        }

    }

    /**
     * Reads Count and Name into a new ClickApp. A JSONException is caught here and turned into
     * null, so a single bad entry is skipped instead of failing the whole list.
     */
    private ClickApp getClickAppFromJson(JSONObject jObject) {
        try {
            ClickApp result = new ClickApp();
            result.setCount(jObject.getInt("Count"));
            result.setName(jObject.getString("Name"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

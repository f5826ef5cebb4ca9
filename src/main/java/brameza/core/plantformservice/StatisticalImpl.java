/*
 * Fetches the school's usage statistics: one set of history totals and a list of per-app click
 * counts. Both methods send only the inherited school code through a fresh HttpHelper. They check
 * the reply in the same order: empty text, the success flag, a JSON null obj, then the payload.
 * The server's msg is passed through in every outcome except an empty reply or an exception. A
 * reply without msg therefore ends in the network-error result even when success is true.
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
import brameza.core.IService.IStatisticalService;
import brameza.core.domain.ClickApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;

public class StatisticalImpl extends BaseService implements IStatisticalService {

    public StatisticalImpl(String plantformUrl, String appCode, Context context) {
        super(plantformUrl, appCode, context);
    }

    /**
     * 获取历史总数
     */
    @Override
    public ComResult GetHisTotal() {
        ComResult comResult;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        try {
            String result = httpHelper.DoConnection(GetHisTotal, requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        // obj must be a JSON object here. Every field below is required, and any
                        // missing or wrongly typed one throws into the catch, so no partial total
                        // is returned.
                        JSONObject jobj = jsonObject.getJSONObject("obj");
                        HistroyTotal histroyTotal = new HistroyTotal();
                        histroyTotal.setNewAddUser(jobj.getInt("NewAddUser"));
                        histroyTotal.setDownLoadTime(jobj.getInt("DownLoadTime"));
                        // Amounts are read as doubles and counts as ints; getInt on a fractional
                        // value such as 3.7 truncates it to 3.
                        histroyTotal.setFailAmount(jobj.getDouble("FailAmount"));
                        histroyTotal.setFailCount(jobj.getInt("FailCount"));
                        histroyTotal.setSucceedAmount(jobj.getDouble("SucceedAmount"));
                        histroyTotal.setSucceedCount(jobj.getInt("SucceedCount"));
                        histroyTotal.setUserCount(jobj.getInt("UserCount"));
                        comResult = new ComResult(success, jsonObject.getString("msg"), histroyTotal);
                    } else {
                        // A null obj still counts as success but carries no payload.
                        comResult = new ComResult(success, jsonObject.getString("msg"));
                    }

                } else {
                    comResult = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * 获取应用点击量列表
     */
    @Override
    public ComResult GetClickApp() {
        ComResult comResult;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        try {
            String result = httpHelper.DoConnection(GetClickApp, requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        List<ClickApp> ls = getClickAppsFromJsonArray(jsonObject.getJSONArray("obj"));
                        // An empty array yields null and an all-invalid array yields an empty
                        // list; both give success with msg and no payload.
                        if (ls != null && !ls.isEmpty()) {
                            comResult = new ComResult(success, jsonObject.getString("msg"), ls);
                        } else {
                            comResult = new ComResult(success, jsonObject.getString("msg"));
                        }
                    } else {
                        comResult = new ComResult(success, jsonObject.getString("msg"));
                    }
                } else {
                    comResult = new ComResult(false, jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Returns null for an empty array. An element that is not an object throws and fails the whole
     * request, while items missing a field are skipped.
     */
    private List<ClickApp> getClickAppsFromJsonArray(JSONArray jsonArray) throws Exception {
        int count = jsonArray.length();
        if (count > 0) {
            List<ClickApp> result = new ArrayList<ClickApp>();
            for (int i = 0; i < count; i++) {
                ClickApp clickApp = getClickAppFromJson(jsonArray.getJSONObject(i));
                if (clickApp != null) {
                    result.add(clickApp);
                }
            }
            return result;
        }
        return null;
    }

    private ClickApp getClickAppFromJson(JSONObject jsonObject) {
        try {
            ClickApp clickApp = new ClickApp();
            // Count must be numeric and Name present; otherwise this item is dropped by returning
            // null.
            clickApp.setCount(jsonObject.getInt("Count"));
            clickApp.setName(jsonObject.getString("Name"));
            return clickApp;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Asks the /Api/Tsm/DOWNLOAD_APP endpoint for a download address, sending APP_VERSION, ClientID
 * and SPID. It reads the JSON reply's success flag and obj value by hand and returns obj as the
 * ComResult's data only when both are usable.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;

public class TsmService extends BaseService {

    public TsmService(String Url, Context c) {
        super(Url, c);
    }

    public ComResult GetDownApkUrl(String APP_VERSION, String ClientID, String SPID) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("APP_VERSION", APP_VERSION);
        httpHelper.Put("ClientID", ClientID);
        httpHelper.Put("SPID", SPID);
        httpHelper.Put("Version", "");

        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Tsm/DOWNLOAD_APP", requestMethod, contentType);

            // A null or empty reply is reported as a network failure before any JSON parsing is
            // tried.
            if (StringUtil.isNullOrEmpty(json)) {
                result = new ComResult(false, "网络异常，请稍后再试");
                return result;
            }

            JSONObject json_obj = new JSONObject(json);
            Boolean success = json_obj.getBoolean("success");

            if (success) {
                // With org.json, an obj holding JSON null reads back as the text "null", so the
                // case-insensitive check turns it into an empty-data result instead of data.
                if (json_obj.getString("obj").equalsIgnoreCase("null"))
                    result = new ComResult(success, "获取数据为空");
                else
                    result = new ComResult(success, "成功", json_obj.getString("obj"));
            } else {
                // A reply with success false gets the empty-data message, not the network one, so
                // a server refusal can be told apart from a transport failure.
                result = new ComResult(success, "获取数据为空");
            }

        } catch (Exception e) {
            // A missing success or obj key throws a JSONException, which ends here as the
            // network-failure result.
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }
}

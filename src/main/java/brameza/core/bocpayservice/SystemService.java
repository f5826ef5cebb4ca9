/*
 * Asks the server for the latest upgrade record for a school and client type, and maps it into an
 * UpdateVesionInfo carried by a ComResult.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.BaseService;

public class SystemService extends BaseService {

	public SystemService(String schoolCode, Context ctx) {
		super(schoolCode, ctx);

	}

	public ComResult GetUpdateVesionInfo(String schoolCode, String macId) {
		ComResult result = null;
		try {
			
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", schoolCode);
			// The macId argument is sent as the type parameter.
			httpHelper.Put("type", macId);
			String jsondata = httpHelper.DoConnection(serverUrl + "/Api/BocPay/GetLatestUpgrade", requestMethod,
					contentType);

			if (StringUtil.isNullOrEmpty(jsondata)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonobj = new JSONObject(jsondata);
				boolean success = jsonobj.getBoolean("success");
				if (!success) {
					result = new ComResult(success, jsonobj.getString("msg"));
				} else {
					// An explicit JSON null in obj prints as "null", so it gives success with the
					// empty-data message. An absent obj makes get throw and ends in the catch.
					Object tempObj = jsonobj.get("obj");
					if (tempObj == null || tempObj.toString().equalsIgnoreCase("null")) {
						result = new ComResult(success, "获取数据为空");
					} else {
						JSONObject objj = jsonobj.getJSONObject("obj");
						UpdateVesionInfo vesionInfo = new UpdateVesionInfo();
						// Each getter throws if its key is missing, so a partial record gives the
						// network-error failure, which is returned without logging.
						vesionInfo.setVesion(objj.getString("Vesion"));
						vesionInfo.setFunVesion(objj.getInt("FunVesion"));
						vesionInfo.setServerUrl(objj.getString("ServerUrl"));
						vesionInfo.setName(objj.getString("Name"));
						vesionInfo.setIsMustUpgrade(objj.getBoolean("IsMustUpgrade"));
						vesionInfo.setRemark(objj.getString("Remark"));
						vesionInfo.setSize(objj.getLong("Size"));
						result = new ComResult(success, "", vesionInfo);
					}
				}
			}
		} catch (Exception e) {
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

}

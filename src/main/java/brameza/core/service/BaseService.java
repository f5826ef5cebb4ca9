/*
 * Provides the shared setup and JSON helpers for the HTTP service classes. The constructor picks
 * the server base address, preferring one saved in the "set" preferences under "ServerMainUrl"
 * over the configured one, and derives the endpoint URLs from it. Subclasses send requests through
 * HttpHelper using requestMethod and contentType. GetResultFromNormalJsonString turns the standard
 * reply envelope, with success, msg and obj keys, into a ComResult. The record helpers map
 * transaction and account JSON into domain objects.
 */
package brameza.core.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.TrjnInfo;

public class BaseService {


	protected HttpHelper httpHelper;

	protected Context context;

	/**
	 * Base address that subclasses prefix to their endpoint paths; it holds the saved address if
	 * one exists, otherwise configUrl.
	 */
	protected String serverUrl;

	protected String updatevesionURLString;

	protected String mainlistURLString;

	protected String basemainlistURLString;

	protected String configUrl;

	protected String baseCardUrlString;
	protected String baseEntranceUrlString;

	protected String subLostCard;

	protected String getNotificationLm = "";
	protected String requestMethod = "POST";
	protected String contentType = "application/x-www-form-urlencoded";

	protected final String cookiekey = "iPlanetDirectoryPro";
	protected final String accountkey = "account";

	protected final String schoolcode = "schoolcode";

	protected final String successTag = "success";
	protected final String msgTag = "msg";
	protected final String objTag = "obj";
	protected final String nullTag = "null";
	protected final String netException = "网络异常，请稍后再试";
	protected final String systemException = "系统异常，请稍后再试";
	protected final int PAGESIZE = 10;
	protected SharePreferenceUtil sharUtil;

	public BaseService(String url, Context context) {
		if (null == sharUtil) {
			sharUtil = new SharePreferenceUtil(context, "set");
		}
		configUrl = url;

		// A saved server address takes precedence over the configured one
		String surl = sharUtil
				.loadStringSharedPreference("ServerMainUrl");
		if (!TextUtils.isEmpty(surl)) {
			serverUrl = surl;
			// Reassigning the parameter makes every URL built below use the saved address too,
			// while configUrl keeps the value passed in; with no saved value, all endpoints start
			// with the configured url.
			url = surl;
		} else {
			serverUrl = configUrl;
		}

		updatevesionURLString = url + "/Api/system/GetLatestUpgrade";
		mainlistURLString = url + "/Api/System/GetAppList";
		basemainlistURLString = url + "/Api/System/GetAppChild";
		baseCardUrlString = url + "/Api/Card/";
		baseEntranceUrlString=url+"/api/Entrance/";
		subLostCard = url + "/Api/SynNotice/";
		this.context = context;
	}

	protected ComResult GetResultFromNormalJsonString(String value) {
		ComResult comResult = null;
		try {
			// A null or empty body is treated as a failed request and reported with the
			// network-error message rather than as a parse error.
			if (StringUtil.isNullOrEmpty(value)) {
				comResult = new ComResult(false, netException);
			} else {
				JSONObject jObject = new JSONObject(value);
				// Both success and msg are required: if either key is missing, or the body is not
				// a JSON object, the outer catch replaces the result with a parse-error failure.
				boolean ifSuccess = jObject.getBoolean(this.successTag);
				comResult = new ComResult(ifSuccess,
						jObject.getString(this.msgTag));
				try {
					// The obj payload is optional; when it is absent only a stack trace is
					// printed, and the result keeps its status and message with no object, e.g.
					// {"success":true,"msg":"ok"} gives a successful result with no payload.
					Object obj = jObject.get(objTag);
					comResult.setObject(obj);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			comResult = new ComResult(false, "json数据解析错误");
		}
		return comResult;

	}

	protected List<TrjnInfo> getTrjnInfosFromJsonArray(JSONArray ja)
			throws JSONException {
		int reslen = ja.length();
		// An empty array yields null rather than an empty list, so callers must check for null.
		if (reslen > 0) {
			List<TrjnInfo> trjnInfos = new ArrayList<TrjnInfo>();
			for (int i = 0, l = reslen; i < l; i++) {
				// A non-object element throws JSONException out to the caller, whereas a record
				// that fails to map is simply skipped.
				JSONObject jo = ja.getJSONObject(i);
				TrjnInfo trjnInfo = this.getTrjnInfoFromJson(jo);
				if (trjnInfo != null)
					trjnInfos.add(trjnInfo);
			}
			return trjnInfos;
		}
		return null;
	}

	protected TrjnInfo getTrjnInfoFromJson(JSONObject jo) {
		TrjnInfo trjnInfo = new TrjnInfo();
		try {
			// All ten keys are required; getString throws on any missing one, and the record is
			// then reported as null.
			trjnInfo.setAccount(jo.getString("Account"));
			trjnInfo.setJnDateTime(jo.getString("JnDateTime"));
			trjnInfo.setLogicDate(jo.getString("LogicDate"));
			trjnInfo.setMercName(jo.getString("MercName"));
			trjnInfo.setSysName(jo.getString("SysName"));
			trjnInfo.setTranAmt(jo.getString("TranAmt"));
			trjnInfo.setTranName(jo.getString("TranName"));
			trjnInfo.setCardBalance(jo.getString("CardBalance"));
			trjnInfo.setSysCode(jo.getString("SysCode"));
			trjnInfo.setPosCode(jo.getString("PosCode"));
			return trjnInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	protected EaccInfo getEaccInfoFromJson(JSONObject jo) {
		EaccInfo eaccInfo = new EaccInfo();
		try {
			// Unlike transaction records, account keys are lowercase; any missing key makes the
			// method return null.
			eaccInfo.setAccount(jo.getString("account"));
			eaccInfo.setAccamt(jo.getString("accamt"));
			eaccInfo.setAcctype(jo.getString("acctype"));
			eaccInfo.setName(jo.getString("name"));
			return eaccInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}
}

/*
 * Wraps the account endpoints under /Api/BocPay: sign-type lookup, sign-in, sign-in check, user
 * lookup, sign-out and password change. Each is one blocking HTTP call whose JSON reply becomes a
 * ComResult. Every method first stores a new HttpHelper in the inherited httpHelper field, puts
 * its form parameters, then calls DoConnection with the inherited request method and content type.
 * Session-bound calls send the caller's token under the key iPlanetDirectoryPro. Every method but
 * ModifySPsw catches any exception and returns a failed ComResult with the network-error message,
 * so callers inspect the result rather than catch.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

public class AccountService extends BaseService {

	/**
	 * Field initializers run after super(...) returns, so each URL is built from serverUrl as the
	 * BaseService constructor left it.
	 */
	private final String getsignType = serverUrl + "/Api/BocPay/GetSignType";

	private final String signin = serverUrl + "/Api/BocPay/SignIn";
	private final String signout = serverUrl + "/Api/BocPay/SignOut";

	private final String getuser = serverUrl + "/Api/BocPay/GetUserInfo";

	private final String isSignIn = serverUrl + "/Api/BocPay/IsSignIn";

	private final String modifyspsw = serverUrl + "/Api/BocPay/ChangePwd";

	public AccountService(String schoolCode, Context ctx) {
		super(schoolCode, ctx);
	}

	/**
	 * Fetches the list of sign-in types for a school. An empty body fails with the network-error
	 * message, and success false carries the server's msg. Otherwise the obj array is parsed item
	 * by item, and an empty array gives success true with the empty-data message and no payload,
	 * so callers must check for a payload as well as the flag.
	 */
	public ComResult GetSignType(String schoolCode) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", schoolCode);
			String jsondata = httpHelper.DoConnection(getsignType, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(jsondata)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonobj = new JSONObject(jsondata);
				boolean success = jsonobj.getBoolean("success");
				if (!success || "obj".equalsIgnoreCase("null")) {
					result = new ComResult(success, jsonobj.getString("msg"));
				} else {
					List<LoginInfo> loginInfos = null;
					// getJSONArray throws if obj is absent or not an array, and that ends in the
					// catch as the network-error result.
					JSONArray jsonArray = jsonobj.getJSONArray("obj");
					loginInfos = getLoginInfosFromJsonArray(jsonArray);

					if (loginInfos == null || loginInfos.isEmpty()) {
						result = new ComResult(success, "获取数据为空");
					} else {
						result = new ComResult(success, "", loginInfos);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	/**
	 * Sends the same request as GetSignType, but leaves the parsing of the reply into LoginInfo
	 * items to JsonHelper.GetItemList.
	 */
	public ComResult GetSignType2(String schoolCode) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", schoolCode);
			String jsondata = httpHelper.DoConnection(getsignType, requestMethod, contentType);
			result = JsonHelper.GetItemList(jsondata, LoginInfo.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * loginName, loginPsw and signType must be non-null. They are trimmed before the try block, so
	 * a null throws to the caller instead of becoming a failed result.
	 */
	public ComResult SignIn(String loginName, String loginPsw, String signType, String schoolCode) {
		ComResult result = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("account", loginName.trim());
		httpHelper.Put("password", loginPsw.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("schoolcode", schoolCode);
		try {
			String responsedata = httpHelper.DoConnection(signin, requestMethod, contentType);
			if (!StringUtil.isNullOrEmpty(responsedata)) {
				JSONObject jsonobj = new JSONObject(responsedata);
				boolean success = jsonobj.getBoolean("success");
				if (success) {
					// A successful reply without a user object gives success with the server's
					// message.
					JSONObject userjson = jsonobj.optJSONObject("obj");
					if (userjson != null && !"null".equals(userjson) && !"".equals(userjson)) {
						SystemUser user = new SystemUser();
						// Each getter throws if its key is missing, so a partial user object ends
						// as the network-error result rather than a partly filled SystemUser.
						user.setName(userjson.getString("name"));
						user.setAccount(userjson.getString("account"));
						user.setCardNo(userjson.getString("cardno"));
						user.setSno(userjson.getString("sno"));
						user.setEmail(userjson.getString("email"));
						user.setPhone(userjson.getString("phone"));
						user.setId(userjson.getInt("id"));

						result = new ComResult(success, jsonobj.getString("msg"), user);
					} else {
						result = new ComResult(success, jsonobj.getString("msg"));
					}
				} else {
					result = new ComResult(false, jsonobj.getString("msg"));
				}
			} else {
				result = new ComResult(false, "网络异常，请稍后再试");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Asks the server whether the token is still signed in, leaving the reply's interpretation to
	 * the inherited GetResultFromNormalJsonString.
	 */
	public ComResult IsSignIn(String userToken) {
		ComResult result = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", userToken);
		try {
			String dataResult = httpHelper.DoConnection(isSignIn, requestMethod, contentType);
			result = GetResultFromNormalJsonString(dataResult);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	public ComResult GetUser(String token) {
		ComResult result = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		try {
			String responsedata = httpHelper.DoConnection(getuser, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(responsedata)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonobj = new JSONObject(responsedata);
				boolean success = jsonobj.getBoolean("success");
				if (success) {
					// Unlike SignIn, obj is read with getJSONObject, so a success reply without a
					// user object throws and returns the network-error failure.
					JSONObject userjson = jsonobj.getJSONObject("obj");

					SystemUser user = new SystemUser();
					user.setName(userjson.getString("name"));
					user.setAccount(userjson.getString("account"));
					user.setCardNo(userjson.getString("cardno"));
					user.setSno(userjson.getString("sno"));
					user.setEmail(userjson.getString("email"));
					user.setPhone(userjson.getString("phone"));
					user.setId(userjson.getInt("id"));

					result = new ComResult(success, "", user);
				} else {
					result = new ComResult(success, jsonobj.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Follows the same pattern as IsSignIn: send the token, then let GetResultFromNormalJsonString
	 * build the result.
	 */
	public ComResult SignOut(String token) {
		ComResult result = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		try {
			String dataResult = httpHelper.DoConnection(signout, requestMethod, contentType);
			result = GetResultFromNormalJsonString(dataResult);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, for a zero-length array; GetSignType treats both the same
	 * way. A non-object element throws JSONException up to the caller.
	 */
	private List<LoginInfo> getLoginInfosFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<LoginInfo> loginInfos = null;
		int arrayCount = jsonArray.length();
		if (arrayCount > 0) {
			loginInfos = new ArrayList<LoginInfo>();
			for (int i = 0; i < arrayCount; i++) {
				JSONObject jsonItem = jsonArray.getJSONObject(i);
				loginInfos.add(getLoginInfoFromJson(jsonItem));
			}
		}
		return loginInfos;
	}

	/**
	 * A missing field is logged and the LoginInfo is still returned with whatever was set before
	 * it. For example, if Name is missing, ID and Code are set while Name and Value are left
	 * unset.
	 */
	private LoginInfo getLoginInfoFromJson(JSONObject jsonobj) {
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.setID(jsonobj.getString("ID"));
			loginInfo.setCode(jsonobj.getString("Code"));
			loginInfo.setName(jsonobj.getString("Name"));
			loginInfo.setValue(jsonobj.getString("Value"));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return loginInfo;
	}

	/**
	 * No try block here, so any exception thrown by DoConnection or GetNormalResult reaches the
	 * caller. Parsing is left to JsonHelper.GetNormalResult.
	 */
	public ComResult ModifySPsw(String token, String oldPsw, String newPsw) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("oldpwd", oldPsw);
		httpHelper.Put("newpwd", newPsw);
		String jsondata = httpHelper.DoConnection(modifyspsw, requestMethod, contentType);
		return JsonHelper.GetNormalResult(jsondata);
	}
}

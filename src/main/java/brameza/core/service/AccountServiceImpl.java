/*
 * Wraps the account endpoints of a remote server behind IAccountService, with one blocking HTTP
 * round trip per method. Each method fills an HttpHelper with form parameters, sends them to a
 * path under serverUrl using the inherited requestMethod and contentType, and turns the JSON body
 * into a ComResult. Any exception is printed and replaced by a failure ComResult carrying the
 * generic network-error message, so callers never see exceptions thrown from inside the try
 * blocks. The sign-in variants also build a SystemUser from the reply's obj field and split a
 * pipe-separated card number into several accounts. Several methods assign the inherited
 * httpHelper field instead of a local, so calls on one instance share that field.
 */
package brameza.core.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;
import brameza.core.utils.JsonHelper;

/**
 * Relies on fields that are not declared here (context, serverUrl, requestMethod, contentType,
 * httpHelper, sharUtil, baseCardUrlString) and on GetResultFromNormalJsonString to turn a reply
 * string into a ComResult.
 */
@TargetApi(4)
public class AccountServiceImpl extends BaseService implements
		IAccountService {


	/**
	 * Every endpoint path below starts with "/" and is appended straight to serverUrl, so a base
	 * of "X" yields "X/Api/Account/SignIn"; a trailing slash on the base would produce a double
	 * slash.
	 */
	public AccountServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	/**
	 * 登录认证
	 * account:账号
	 * password:密码
	 * signType:登录方式
	 */
	@Override
	public ComResult SignIn(String account, String password, String signType) {
		// A new helper per call keeps parameters from earlier requests out of this one. account,
		// password and signType are trimmed before the try block, so a null in any of them throws
		// NullPointerException to the caller instead of becoming a failure result.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		try {
			// The reply body comes back as a string; a transport or parsing failure anywhere from
			// here on lands in the catch below.
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SignIn", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so a parsing error and a dropped connection both
		// produce this same message.
		return new ComResult(false, "网络异常，请稍后再试");
	}
	
	/**
	 * 按学校代码登录认证
	 * account:账号
	 * password:密码
	 * signType:登录方式
	 * schoolcode:学校代码
	 */
	@Override
	public ComResult SignInByCode(String account, String password,
			String signType, String schoolcode, String clientMark) {
		// schoolcode and clientMark are sent as given, without the trim applied to the three
		// credential fields.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("schoolcode", schoolcode);
		httpHelper.Put("clientMark", clientMark);
		try {
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SignInByCode", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	/**
	 * 移动端登录认证
	 * account:账号
	 * password:密码
	 * signType:登录方式
	 * cardimsi:读卡imsi
	 * phone:客户端手机号
	 */
	@Override
	public ComResult SignIn(String account, String password, String signType,
			String cardimsi, String phone, String clientMark) {
		// cardimsi, phone and clientMark are passed through untrimmed and may be null; only the
		// first three arguments must be non-null.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("clientMark", clientMark);
		try {
			String jsonStr = httpHelper.DoConnection(serverUrl
							+ "/Api/Account/SignInForMobile", requestMethod,
					contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult SignOut(String sessionID) {

		// Stores the helper in the shared field rather than a local, so it stays reachable until
		// the next method that reassigns the field.
		httpHelper = new HttpHelper(context);
		// The session id always travels under the parameter name iPlanetDirectoryPro, the same
		// name every session-bound call in this class uses.
		httpHelper.Put("iPlanetDirectoryPro", sessionID);
		try {
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SignOut", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult IsSignIn(String sessionID) {

		// A network failure also comes back with success false, so the success flag alone does not
		// separate a signed-out session from an unreachable server.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionID);
		try {

			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/IsSignIn", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	/**
	 * 获取用户信息 ComResult.obj = SystemUser
	 */
	@Override
	public ComResult GetUser(String sesstionID) {
		// msg doubles as the failure text for the empty-body case and the catch block.
		String jsonStr = "";
		boolean success = false;
		String msg = "网络异常，请稍后再试";
		ComResult cr = null;
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sesstionID);
		try {
			jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetUserInfo", requestMethod, contentType);
			// A null or empty body returns early, before the JSONObject constructor, which would
			// throw on empty input.
			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, msg);
			JSONObject json = new JSONObject(jsonStr);

			// getBoolean throws when success is absent or not a boolean, which ends in the generic
			// failure result.
			success = json.getBoolean("success");
			if (success) {
				// All seven user fields are required: a missing key makes getString or getInt
				// throw, so the caller gets the network-error result rather than a partly filled
				// user; id must parse as an int.
				JSONObject obj = json.getJSONObject("obj");
				SystemUser su = new SystemUser();
				su.setName(obj.getString("name"));
				su.setAccount(obj.getString("account"));
				su.setCardNo(obj.getString("cardno"));
				su.setSno(obj.getString("sno"));
				su.setEmail(obj.getString("email"));
				su.setPhone(obj.getString("phone"));
				su.setId(obj.getInt("id"));

				cr = new ComResult(success, "", su);
			} else
				cr = new ComResult(success, json.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
			cr = new ComResult(false, msg);
		}

		// Every path that reaches this line has assigned cr, either from the reply or in the
		// catch.
		return cr;
	}

	@Override
	public ComResult GetLoginInfo() { // 获取登录方式
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("account", "");
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetSignType", requestMethod, contentType);

			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, "网络异常，请稍后再试");

			JSONObject json = new JSONObject(jsonStr);
			boolean success = json.getBoolean("success");
			if (success) {
				// getJSONArray throws if obj is missing or not an array, giving the generic
				// failure.
				JSONArray obj = json.getJSONArray("obj");

				List<LoginInfo> loginInfoList = getLoginInfosFromJsonArray(obj);
				// The helper returns null for an empty array, so {"success":true,"obj":[]} becomes
				// ComResult(true, "获取数据为空") with no list attached.
				if (loginInfoList == null || loginInfoList.isEmpty())
					return new ComResult(success, "获取数据为空");
				else
					return new ComResult(success, "", loginInfoList);
			} else {
				// A failure reply must carry msg; without it getString throws and the generic
				// message is returned instead.
				String msg = json.getString("msg");
				return new ComResult(success, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}

	}

	@Override
	public ComResult GetSignTypeByCode(String code) {
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", code);
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetSignTypeByCode", requestMethod,
					contentType);

			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, "网络异常，请稍后再试");

			JSONObject json = new JSONObject(jsonStr);
			boolean success = json.getBoolean("success");
			if (success) {
				JSONArray obj = json.getJSONArray("obj");

				List<LoginInfo> loginInfoList = getLoginInfosFromJsonArray(obj);
				if (loginInfoList == null || loginInfoList.isEmpty())
					return new ComResult(success, "获取数据为空");
				else
					return new ComResult(success, "", loginInfoList);
			} else {
				String msg = json.getString("msg");
				return new ComResult(success, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}

	}

	/**
	 * Converts elements in array order; a zero-length array gives null, never an empty list.
	 * getJSONObject throws if an element is not an object, and that exception reaches the caller's
	 * catch.
	 */
	private List<LoginInfo> getLoginInfosFromJsonArray(JSONArray array)
			throws JSONException {
		int length = array.length();
		if (length > 0) {
			List<LoginInfo> loginInfolist = new ArrayList<LoginInfo>();
			for (int i = 0; i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				loginInfolist.add(getLoginInfoFromJson(object));
			}
			return loginInfolist;
		} else
			return null;
	}

	/**
	 * All four keys are read inside one try, so the first missing key stops the rest: if "Name" is
	 * absent, ID and Code are set while Name and Value keep their defaults, and the half-filled
	 * object is still returned.
	 */
	private LoginInfo getLoginInfoFromJson(JSONObject obj) {
		LoginInfo li = new LoginInfo();
		try {
			li.setID(obj.getString("ID"));
			li.setCode(obj.getString("Code"));
			li.setName(obj.getString("Name"));
			li.setValue(obj.getString("Value"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}

	@Override
	public ComResult VerifyAccount(String account, String password) {
		// The path is appended to baseCardUrlString with no separator, so that base must already
		// end with one.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		try {
			String jsonStr = httpHelper.DoConnection(baseCardUrlString
					+ "CheckIn", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@SuppressLint("NewApi")
	@Override
	public Bitmap GetMyPhoto(String sessionID, String sno) {
		// Returns a decoded bitmap, or null when there is no stream, the data does not decode, or
		// anything throws.
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", sessionID);
			httpHelper.Put("sno", sno);
			InputStream bis;
			// Reads the raw response stream instead of a string; no content type is passed on this
			// call.
			bis = httpHelper.GetInPutStream(serverUrl
					+ "/Api/Card/GetMyPhoto", requestMethod);
			if (bis != null) {
				BufferedInputStream bfis = new BufferedInputStream(bis);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 200 by 300
				// photo takes about 120,000 bytes rather than 240,000; inSampleSize 1 keeps full
				// resolution, and the temp buffer is 100 KB.
				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inSampleSize = 1;
				opts.inInputShareable = true;
				Bitmap bm = BitmapFactory.decodeStream(bfis, null, opts);
				// The buffered wrapper is closed before the stream it wraps; decodeStream returns
				// null for data it cannot decode, and that null is returned as is.
				bfis.close();
				bis.close();
				return bm;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("GetMyPhoto", e.toString());
		}
		return null;
	}

	@Override
	public ComResult setCanSendSms(String sessionId, boolean canSend) {
		// sessionId is trimmed outside the try, so null throws; canSend goes through a boolean Put
		// overload.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId.trim());
		httpHelper.Put("canSend", canSend);
		try {
			String jsonstr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SetCanSendSms", requestMethod, contentType);
			return GetResultFromNormalJsonString(jsonstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult SignInAndGetUser(String account, String password,
			String signType, String cardimsi, String phone, String simCode,
			String clientMark,String weixinhao) {
		String url = "";

		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("simCode", simCode);
		httpHelper.Put("weixinhao", weixinhao);
		httpHelper.Put("clientMark", clientMark);
		// This overload always posts to the SignInAndGetUserPlus path, with clientMark added last.
		url = serverUrl + "/Api/Account/SignInAndGetUserPlus";
		
		try {
			String jsonStr = httpHelper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, "网络异常，请稍后再试");

			JSONObject json = new JSONObject(jsonStr);

			boolean success = json.getBoolean("success");
			if (success) {
				// optJSONObject gives null when obj is absent or is not an object, such as JSON
				// null; that case returns success with the message but no user.
				JSONObject obj = json.optJSONObject("obj");
				if (obj != null && !"null".equals(obj) && !"".equals(obj)) {
					SystemUser su = new SystemUser();
					su.setName(obj.getString("name"));
					try {
						// wxh is optional: when it is missing the user gets an empty string
						// instead of the call failing.
						su.setWxh(obj.getString("wxh"));
					} catch (Exception e) {
						su.setWxh("");
					}
					su.setAccount(obj.getString("account"));
					String cardno = (obj.getString("cardno"));
					// A card number such as "1001|1002" marks a multi-account user, stores [1001,
					// 1002] as the accounts and uses the first one as cardNo. The pipe is escaped
					// because split takes a regex, and split drops trailing empty strings, so
					// "1001|" yields just ["1001"].
					if (cardno.contains("|")) {
						su.setIsmoraccount(true);
						List<String> l = new ArrayList<String>();
						String[] strs = cardno.split("\\|");
						for (String str : strs) {
							l.add(str);
						}
						su.setAccounts(l);
						su.setCardNo(strs[0]);
					} else {
						su.setIsmoraccount(false);
						su.setCardNo(obj.getString("cardno"));
					}
					// These fields are required even after a successful sign-in; any missing one
					// throws and the method returns the generic failure.
					su.setSno(obj.getString("sno"));
					su.setEmail(obj.getString("email"));
					su.setPhone(obj.getString("phone"));
					su.setId(obj.getInt("id"));

					// 兼容不返回以下字段的旧接口
					try {
						// gender and myfuncs share one try, so a missing gender means myfuncs is
						// never read either.
						su.setGender(obj.getString("gender"));
						su.setMyFuncs(obj.getString("myfuncs"));
					} catch (Exception e) {
						System.out
								.println("this action is old,doesnot have return myfuncs");
					}

					// msg must be present in a success reply too, or getString throws and the
					// generic failure is returned.
					return new ComResult(success, json.getString("msg"), su);
				} else {
					return new ComResult(success, json.getString("msg"));
				}

			} else {

				return new ComResult(false, json.getString("msg"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult SignInAndGetUserPlat(String account, String password,
			String signType, String cardimsi, String phone, String simCode,
			String clientMark, String weixinhao, String version) {
		String url = "";

		String serverSignInUrl = "";
		
		// Unlike the other sign-in overloads, this one also sends the device imei, when it can be
		// read, and the caller's version string.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("simCode", simCode);
		httpHelper.Put("weixinhao", weixinhao);
		
		// getDeviceId needs the phone-state permission and throws without it; sign-in then goes
		// on without imei.
		try {
			TelephonyManager telmg = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			httpHelper.Put("imei", telmg.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpHelper.Put("clientMark", clientMark);
		httpHelper.Put("version", version);
		
		// The preference helper over the "set" file is created once and then kept in the field for
		// later calls.
		if(sharUtil == null)
		{
			sharUtil = new SharePreferenceUtil(context, "set");
		}

		// 优先使用本地配置的登录地址
		serverSignInUrl = sharUtil.loadStringSharedPreference("ServerSignInUrl");

		// TextUtils.isEmpty is true for both null and "", so only a non-empty stored value
		// replaces the default; that value is used as the complete URL with no path appended.
		if(TextUtils.isEmpty(serverSignInUrl))
		{
			url = serverUrl + "/Api/Account/SignIn";
		}
		else
		{
			url = serverSignInUrl;
		}

		try {
			String jsonStr = httpHelper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, "网络异常，请稍后再试");

			JSONObject json = new JSONObject(jsonStr);

			boolean success = json.getBoolean("success");
			if (success) {
				// Parses the reply the same way as SignInAndGetUser, with nickname as an extra
				// required field.
				JSONObject obj = json.optJSONObject("obj");
				if (obj != null && !"null".equals(obj) && !"".equals(obj)) {
					SystemUser su = new SystemUser();
					su.setName(obj.getString("name"));
					try {
						su.setWxh(obj.getString("wxh"));
					} catch (Exception e) {
						su.setWxh("");
					}
					su.setAccount(obj.getString("account"));
					String cardno = (obj.getString("cardno"));
					if (cardno.contains("|")) {
						su.setIsmoraccount(true);
						List<String> l = new ArrayList<String>();
						String[] strs = cardno.split("\\|");
						for (String str : strs) {
							l.add(str);
						}
						su.setAccounts(l);
						su.setCardNo(strs[0]);
					} else {
						su.setIsmoraccount(false);
						su.setCardNo(obj.getString("cardno"));
					}
					su.setSno(obj.getString("sno"));
					su.setEmail(obj.getString("email"));
					su.setPhone(obj.getString("phone"));
					su.setId(obj.getInt("id"));
					// nickname is required here: a reply without it fails the whole sign-in with
					// the generic message.
					su.setNickName(obj.getString("nickname"));
					// 兼容不返回以下字段的旧接口
					try {
						// Five optional fields are read in order inside one try, so the first
						// missing one leaves the rest unset; a missing gender leaves qq filled but
						// gender through qrpaystatusview empty.
						su.setQQ(obj.getString("qq"));
						su.setGender(obj.getString("gender"));
						su.setMyFuncs(obj.getString("myfuncs"));
						su.setQrpaystatus(obj.getString("qrpaystatus"));
						su.setQrpaystatusview(obj.getString("qrpaystatusview"));
					} catch (Exception e) {
						System.out
								.println("this action is old,doesnot have return myfuncs");
					}

					return new ComResult(success, json.getString("msg"), su);
				} else {
					return new ComResult(success, json.getString("msg"));
				}

			} else {

				return new ComResult(false, json.getString("msg"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult GetSmsPwd(String phone) {
		// Needs only the phone number and no session id.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("phone", phone);
		try {
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetSmsPwd", requestMethod, contentType);
			return GetResultFromNormalJsonString(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult GetSnoByCasLogin(String url, String userName,
			String password) {
		httpHelper = new HttpHelper(context);
		// Sends one parameter whose name is userName and whose value is password, to a full URL
		// supplied by the caller rather than a path under serverUrl.
		httpHelper.Put(userName, password);
		try {

			String jsonStr = httpHelper.DoConnection(url, requestMethod,
					contentType);

			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult UpdateWxh(String sessionID, String wxh, String pwd) {
		httpHelper = new HttpHelper(context);
		// The session id, new wxh and pwd are all sent untrimmed in one request.
		httpHelper.Put("iPlanetDirectoryPro", sessionID);
		httpHelper.Put("wxh", wxh);
		httpHelper.Put("pwd", pwd);
		try {

			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/UpdateWxh", requestMethod, contentType);

			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult JaGetSno(String code) {
		// Sends only the given code and returns whatever result the reply parses into.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("code", code);
		try {
			String jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/JaGetSno", requestMethod, contentType);
			// JSON处理
			ComResult cr = GetResultFromNormalJsonString(jsonStr);
			return cr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult SignIn(String account, String password, String signType,
			String cardimsi, String phone, String simCode, String clientMark,String weixinhao,
			String imei) {
		// Parses like SignInAndGetUser but posts to the plain SignIn path; msg serves the
		// empty-body, catch and fall-through cases.
		String jsonStr = "";
		boolean success = false;
		String msg = "网络异常，请稍后再试";
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("simCode", simCode);
		httpHelper.Put("weixinhao", weixinhao);
		httpHelper.Put("clientMark", clientMark);
		try {
			jsonStr = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SignIn", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(jsonStr))
				return new ComResult(false, msg);
			JSONObject json = new JSONObject(jsonStr);

			success = json.getBoolean("success");
			if (success) {
				JSONObject obj = json.optJSONObject("obj");
				if (obj != null && !"null".equals(obj) && !"".equals(obj)) {
					SystemUser su = new SystemUser();
					su.setName(obj.getString("name"));
					try {
						su.setWxh(obj.getString("wxh"));
					} catch (Exception e) {
						su.setWxh("");
					}
					su.setAccount(obj.getString("account"));
					String cardno = (obj.getString("cardno"));
					if (cardno.contains("|")) {
						su.setIsmoraccount(true);
						List<String> l = new ArrayList<String>();
						String[] strs = cardno.split("\\|");
						for (String str : strs) {
							l.add(str);
						}
						su.setAccounts(l);
						su.setCardNo(strs[0]);
					} else {
						su.setIsmoraccount(false);
						su.setCardNo(obj.getString("cardno"));
					}
					su.setSno(obj.getString("sno"));
					su.setEmail(obj.getString("email"));
					su.setPhone(obj.getString("phone"));
					su.setId(obj.getInt("id"));
					// optString never throws: a missing flag becomes an empty string, so flag is
					// the one optional field read outside a try.
					su.setFlag(obj.optString("flag"));
					// 兼容不返回以下字段的旧接口
					try {
						su.setGender(obj.getString("gender"));
						su.setMyFuncs(obj.getString("myfuncs"));
					} catch (Exception e) {
						System.out
								.println("this action is old,doesnot have return myfuncs");
					}

					// As in the other sign-in variants, a success reply must include msg, or this
					// ends in the generic failure.
					return new ComResult(success, json.getString("msg"), su);
				} else {
					return new ComResult(success, json.getString("msg"));
				}

			} else {

				return new ComResult(false, json.getString("msg"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ComResult(false, msg);
	}

	@Override
	public ComResult UpdateMyInfo(String sessionId, String name, String cellphone, String email,
			String qqnumber, String schoolCode) {
		// Parameter names differ from the Java arguments: name goes out as nickname, cellphone as
		// phone and qqnumber as qq.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("nickname",name);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);
		httpHelper.Put("email",email);
		httpHelper.Put("phone",cellphone);
		httpHelper.Put("qq",qqnumber);
		httpHelper.Put("schoolCode",schoolCode);
		try
		{
			String jsonStr = httpHelper.DoConnection(serverUrl + "/Api/Account/UpdateMyInfo",
					requestMethod,contentType);
			return GetResultFromNormalJsonString(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult sendSms(String sessionId, String phone) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);
		httpHelper.Put("phone",phone);
		try
		{
			String jsonStr = httpHelper.DoConnection(serverUrl + "/Api/Account/SendSms",
					requestMethod,contentType);
			// The reply is parsed by JsonHelper.GetNormalResult here instead of the inherited
			// parser.
			return JsonHelper.GetNormalResult(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult ResUserToXFB(String sessionId,String phone,String smsCode,String payPwd) {
		// Sends the session id, phone, SMS code and pay password together in one request to the
		// RegisterXzxPay path.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);
		httpHelper.Put("phone",phone);
		httpHelper.Put("smsCode",smsCode);
		httpHelper.Put("payPwd", payPwd);
		try
		{
			String jsonStr = httpHelper.DoConnection(serverUrl + "/Api/Account/RegisterXzxPay",
					requestMethod,contentType);
			return JsonHelper.GetNormalResult(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult ResUserToSer(String sessionId, String phone,
								  String payTools,String imei,String imsi,String smsCode,String payPwd) {
		// imei and imsi come from the caller here; this method does not read them from the device.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);
		httpHelper.Put("phone",phone);
		httpHelper.Put("payTools",payTools);
		httpHelper.Put("imei",imei);
		httpHelper.Put("imsi",imsi);
		httpHelper.Put("smsCode",smsCode);
		httpHelper.Put("payPwd",payPwd);

		try
		{
			String jsonStr = httpHelper.DoConnection(serverUrl + "/Api/Account/BindPayInfo",
					requestMethod,contentType);
			return JsonHelper.GetNormalResult(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult GetMyPay(String sessionId) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);

		try
		{
			// The pay request takes only the session id and is sent to the GenerateQRcode path.
			String jsonStr = httpHelper.DoConnection(serverUrl + "/Api/Account/GenerateQRcode",
					requestMethod,contentType);
			return GetResultFromNormalJsonString(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult GetAppVer(String package_name, String platform,String schoolCode) {
		HttpHelper httpHelper = new HttpHelper(context);
		// package_name is sent as appName and platform as clientType, and the path uses a
		// lowercase /api/appmanage prefix.
		httpHelper.Put("appName",package_name);
		httpHelper.Put("clientType",platform);
		httpHelper.Put("schoolCode",schoolCode);
		try
		{
			String jsonStr = httpHelper.DoConnection(serverUrl + "/api/appmanage/GetAppVer",
					requestMethod,contentType);
			return GetResultFromNormalJsonString(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ComResult(false, "网络异常，请稍后再试");
	}

	@Override
	public ComResult ZJU_Unfi(String smsPwd,String payPwd,String sessionId) {

		HttpHelper httpHelper = new HttpHelper(context);
		// smsPwd is sent as smsCode and payPwd as pwd, together with the session id, to the
		// CheckTradePwd path.
		httpHelper.Put("smsCode",smsPwd);
		httpHelper.Put("pwd",payPwd);
		httpHelper.Put("iPlanetDirectoryPro",sessionId);
		try
		{
			String json = httpHelper.DoConnection(serverUrl + "/api/account/CheckTradePwd",requestMethod,contentType);
			return GetResultFromNormalJsonString(json);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Same generic failure as the other methods, reached only when the request or parsing
		// threw.
		return new ComResult(false, "网络异常，请稍后再试");
	}

}

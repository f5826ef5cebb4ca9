/*
 * Client for sign-in and app configuration: SignInAndGetUser posts credentials and device details
 * and builds a SystemUser from the reply, and GetAppInfo turns a list of key/value entries into a
 * map. Both send one request and map an empty reply or a caught exception to a failed ComResult
 * with the generic network message.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.zqykt.IZqYktService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.SystemUser;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

/**
 * 描述：其他接口业务实现
 */
public class ZqYktServiceImpl extends BaseService_zq implements IZqYktService {
	public ZqYktServiceImpl(String _serverUrl, Context _context) {
		super(_serverUrl, _context);
	}

	/**
	 * 描述：登录
	 */
	@Override
	public ComResult SignInAndGetUser(String account, String password,
			String signtype, String cardimsi, String phone, String simCode,
			String clientMark) {
		HttpHelper httpHelper = new HttpHelper(context);
		// trim runs before the try block, so a null account, password or signtype throws to the
		// caller instead of returning a ComResult. clientType is always sent as Android.
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signtype.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("simCode", simCode);
		httpHelper.Put("clientType", "Android");
		httpHelper.Put("clientMark", clientMark);
		try {
			String retString = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/SignInAndGetUserPlus", requestMethod,
					contentType);
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			// 操作成功，提取用户数据
			if (success) {
				JSONObject resultObjUser;
				// optJSONObject yields null when obj is absent or not an object, and then a
				// success carrying only the message is returned.
				resultObjUser = jsonObject.optJSONObject("obj");
				// 没有用户数据，只返回消息
				if (resultObjUser == null || "null".equals(resultObjUser)
						|| "".equals(resultObjUser)) {
					return new ComResult(success, jsonObject.getString("msg"));
				}
				SystemUser user = new SystemUser();
				// These fields are required: any missing one throws and the whole sign-in reports
				// the network message; id must be readable as an int.
				user.setName(resultObjUser.getString("name"));
				user.setAccount(resultObjUser.getString("account"));
				user.setCardNo(resultObjUser.getString("cardno"));
				user.setSno(resultObjUser.getString("sno"));
				user.setEmail(resultObjUser.getString("email"));
				user.setPhone(resultObjUser.getString("phone"));
				user.setId(resultObjUser.getInt("id"));
				try {
					// gender and myfuncs are optional; since gender is read first, a missing
					// gender also leaves myfuncs unset, and the user is still returned.
					user.setGender(resultObjUser.getString("gender"));
					user.setMyFuncs(resultObjUser.getString("myfuncs"));
				} catch (Exception e) {
					System.out
							.println("this action is old,doesnot have return myfuncs");
				}
				return new ComResult(success, jsonObject.getString("msg"), user);
			} else {

				return new ComResult(false, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult GetAppInfo(String clientType) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("clientType", clientType);
			String retString = httpHelper.DoConnection(serverUrl
					+ "/Api/System/GetAppConfig", requestMethod, contentType);
			Map<String, Object> dics = new HashMap<>();
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}

			ComResult result = JsonHelper.GetItemList(retString,
					LookUpKV.class);
			boolean success = result.isSuccess();
			// 提取配置键值对
				List<LookUpKV> keysList = (List<LookUpKV>) result.getObject();
			for (int i = 0; i < keysList.size(); i++) {
				LookUpKV lookkeyvalue = keysList.get(i);
				// Entries go into a HashMap, so a repeated key keeps its last value:
				// [{k:a,v:1},{k:a,v:2}] gives a=2.
				dics.put(lookkeyvalue.getK(), lookkeyvalue.getV());
			}
			return new ComResult(success, result.getMessage(), dics);
		} catch (Exception e) {
			return new ComResult(false, "网络异常，请稍后再试");
		}

	}
}

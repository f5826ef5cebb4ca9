/*
 * Wraps the SynNetFee web API. Each public method builds a new HttpHelper, loads it with its
 * request values, sends one request to serverUrl plus an endpoint path using the inherited
 * requestMethod and contentType, and turns the JSON reply into a ComResult. The reply is read as
 * an object with a boolean success, a msg text and an obj payload. A null or empty reply and any
 * exception during the request or parsing both give a failed result with the same fixed
 * network-error message, so callers cannot tell the two apart. Fee types come back as a list of
 * LookUp items built by the two private helpers.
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
import brameza.core.IService.INetFeeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;

public class NetFeeImpl extends BaseService implements INetFeeService {
    public NetFeeImpl(String url, Context applicationContext) {
        super(url, applicationContext);
    }

    @Override
    public ComResult GetNetFeeType() {
        // Replacing the shared helper on each call means each request carries only the values put
        // in this method.
        httpHelper = new HttpHelper(context);
        ComResult comResult;
        try {
            JSONObject jb;
            String result = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/GetNetFeeType", requestMethod, contentType);
            // A null or empty reply is reported as a network failure and is not handed to the JSON
            // parser.
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                jb = new JSONObject(result);
                boolean success = jb.getBoolean("success");
                if (success) {
                    // getString turns a JSON null obj into the text "null", so this test separates
                    // an explicit null payload from a real array. An obj that is present but is
                    // not an array makes getJSONArray throw, which ends in the network-error
                    // result.
                    String obj = jb.getString("obj");
                    if (!obj.equalsIgnoreCase("null")) {
                        List<LookUp> lookUps = getLookUpsFromJsonArray(jb.getJSONArray("obj"));
                        // A null list (obj = []) and a list whose entries were all rejected both
                        // give a successful result with the empty-data message.
                        comResult = lookUps != null && !lookUps.isEmpty() ? new ComResult(success, "", lookUps) : new ComResult(success,
                                "获取数据为空");
                    } else {
                        comResult = new ComResult(success, "获取数据为空");
                    }
                } else {
                    // When success is false, the server's msg becomes the failure text. If msg is
                    // missing, the call throws and the network-error result is returned instead.
                    comResult = new ComResult(false, jb.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * On success the obj payload is returned unchanged as text, so a balance of 12.5 arrives as
     * "12.5", and the server msg is kept as the message.
     */
    @Override
    public ComResult GetBalance(String paytype, String xiaoqu, String account) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytype", paytype);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("account", account);

        ComResult comResult;
        try {
            JSONObject jb;
            String result = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/GetBalance", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                jb = new JSONObject(result);
                boolean success = jb.getBoolean("success");
                if (success) {
                    String obj = jb.getString("obj");
                    if (!obj.equalsIgnoreCase("null")) {
                        // msg must be present even on success; a missing key throws, and the whole
                        // call reports a network error.
                        String msg = jb.get("msg").toString();
                        String strBalance = jb.getString("obj");
                        comResult = new ComResult(success,"" + msg, strBalance);
                    } else {
                        comResult = new ComResult(success, "获取数据为空");
                    }
                } else {
                    comResult = new ComResult(false, jb.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * The answer is carried only by the success flag and the server msg. The successful result has
     * a null payload.
     */
    @Override
    public ComResult IsExists(String paytype, String xiaoqu, String account) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytype", paytype);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("account", account);

        ComResult comResult;
        try {
            JSONObject jb;
            String result = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/IsExists", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                jb = new JSONObject(result);
                boolean success = jb.getBoolean("success");
                if (success) {
                    comResult = new ComResult(success, jb.getString("msg"), null);
                } else {
                    comResult = new ComResult(false, jb.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Each argument is sent as a request value under the key shown; bankPwd goes out under the key
     * "bankpwd". The outcome is the success flag plus the server msg, with no payload.
     */
    @Override
    public ComResult DoPay(String paytype, String pwd, String xiaoqu, String xiaoquName, String sno, String account,
            String amount, String cardNO,String iPlanetDirectoryPro,String smsCode,String bankPwd) {

        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytype", paytype);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("xiaoquName", xiaoquName);
        httpHelper.Put("sno", sno);
        httpHelper.Put("account", account);
        httpHelper.Put("amount", amount);
        httpHelper.Put("cardNO", cardNO);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        httpHelper.Put("smsCode", smsCode);
        httpHelper.Put("bankpwd", bankPwd);

        ComResult comResult;
        try {
            JSONObject jb;
            String result = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/DoPay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                jb = new JSONObject(result);
                boolean success = jb.getBoolean("success");
                if (success) {
                    comResult = new ComResult(success, jb.getString("msg"), null);
                } else {
                 comResult = new ComResult(false, jb.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

	/**
	 * Request and reply handling match the other DoPay, with payAcc sent as an extra value. Both
	 * overloads post to the same DoPay endpoint.
	 */
	@Override
    public ComResult DoPay(String paytype, String payAcc, String pwd, String xiaoqu, String xiaoquName, String sno, String account,
						   String amount, String cardNO,String iPlanetDirectoryPro,String smsCode,String bankPwd) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("payAcc", payAcc);
		httpHelper.Put("paytype", paytype);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("sno", sno);
		httpHelper.Put("account", account);
		httpHelper.Put("amount", amount);
		httpHelper.Put("cardNO", cardNO);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("smsCode", smsCode);
		httpHelper.Put("bankpwd", bankPwd);

		ComResult comResult;
		try {
			JSONObject jb;
			String result = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/DoPay", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(result)) {
				comResult = new ComResult(false, "网络异常，请稍后再试");
			} else {
				jb = new JSONObject(result);
				boolean success = jb.getBoolean("success");
				if (success) {
					comResult = new ComResult(success, jb.getString("msg"), null);
				} else {
					comResult = new ComResult(false, jb.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

    /**
     * Returns null for an empty array rather than an empty list. Entries rejected by
     * getLookUpFromJson are dropped, so a three-element array with one bad entry gives two items.
     * An element that is not a JSON object makes getJSONObject throw, which aborts the whole list.
     */
    private List<LookUp> getLookUpsFromJsonArray(JSONArray jr) throws JSONException {
        int len = jr.length();
        if (len > 0) {
            List<LookUp> lookUps = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                LookUp lookUp = getLookUpFromJson(jr.getJSONObject(i));
                if (lookUp != null) {
                    lookUps.add(lookUp);
                }
            }
            return lookUps;
        }
        return null;
    }

    /**
     * A missing ID, Code, Value or Name makes getString throw, and the entry is skipped as null.
     * ID is read as text and then parsed, so both 7 and "7" give 7. A non-numeric ID throws
     * NumberFormatException, which is not caught here and fails the whole GetNetFeeType call with
     * the network-error message.
     */
    private LookUp getLookUpFromJson(JSONObject jb) {
        try {
            LookUp lookUp = new LookUp();
            lookUp.setID(Integer.parseInt(jb.getString("ID")));
            lookUp.setCode(jb.getString("Code"));
            lookUp.setValue(jb.getString("Value"));
            lookUp.setName(jb.getString("Name"));
            return lookUp;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

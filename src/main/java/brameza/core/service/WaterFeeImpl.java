/*
 * Wraps the water-fee HTTP endpoints under /Api/WaterFee behind IPowerFeeService and turns each
 * JSON reply into a ComResult. Each public method that makes a request builds a new HttpHelper in
 * the inherited httpHelper field, Puts its form parameters, and calls DoConnection on serverUrl
 * with the inherited request method and content type. The lookup calls (pay types, xiaoqu, build)
 * read a success/msg/obj envelope and map obj through getLookUpsFromJsonArray, while the balance
 * calls parse obj as a float. IsExist and the pay methods pass the raw reply to
 * GetResultFromNormalJsonString. Each request apart from GetPayTypeList also sends the caller's
 * token under the iPlanetDirectoryPro key.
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
import brameza.core.IService.IPowerFeeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;

public class WaterFeeImpl extends BaseService implements IPowerFeeService
{
	/**
	 * These flags tell getLookUpFromJson which keys to read. Only POWERFEE_TYPE, XIAOQU and BUILD
	 * are compared there.
	 */
	private static int POWERFEE_TYPE=1;
	private static int XIAOQU=2;
	private static int BUILD=3;
	private static int ISEXIST=4;
	private static int BLANCE=5;
	private static int DOPAY=6;
	public WaterFeeImpl(String server, Context context) {
		super(server, context);
	}
	/**
	 * 获取支付方式
	 */
	@Override
	public ComResult GetPayTypeList() {
		// Replaces the helper that the previous call filled, so this request is built on a new
		// object rather than the one held in the field before.
		httpHelper = new HttpHelper(context);
		ComResult comResult = null;
		String json = null;
		try {
			String url="/Api/WaterFee/GetPayTypeList";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
	        JSONObject jsonObject = null;
	        boolean success = false;
	        // A null or empty reply counts as a network failure and returns at once, before any
	        // JSON parsing.
	        if (StringUtil.isNullOrEmpty(json)) {
	        	comResult = new ComResult(false,"网络异常，请稍后再试");
	        	return comResult;
			}
	        else
	        {
	        	jsonObject = new JSONObject(json);
	        	// getBoolean throws JSONException if "success" is absent or cannot be read as a
	        	// boolean, so the catch below turns that case into the network-error message as
	        	// well.
	        	success = jsonObject.getBoolean("success");
	        	if (success) {
	        		// org.json's getString renders a JSON null as the text "null", so this test
	        		// catches an explicit null obj, and also the string "null" in any letter case.
	        		// A missing obj key throws instead and ends in the catch.
	        		if (!jsonObject.getString("obj").equalsIgnoreCase("null") ) {
	        			// getJSONArray throws if obj is present but is not an array, for example
	        			// an object, and that also ends in the catch as a network error.
	        			List<LookUp> lookUps = getLookUpsFromJsonArray(jsonObject.getJSONArray("obj"),POWERFEE_TYPE);
	        			// getLookUpsFromJsonArray returns null for an empty array and an empty
	        			// list when it drops every element. Both cases give success with the
	        			// empty-data message.
	        			if (lookUps!=null&&!lookUps.isEmpty()) {
	        				comResult = new ComResult(success, "", lookUps);
						}
	        			else
	        			{
	        				comResult = new ComResult(success, "获取数据为空");
	        			}
	        			
					}
	        		else
	        		{
	        			comResult = new ComResult(success, "获取数据为空");
	        		}
				}
	        	else
	        	{
	        		// A server-side failure passes its msg through to the caller. If msg is
	        		// missing, getString throws and the catch replaces it with the network-error
	        		// message.
	        		comResult = new ComResult(false, jsonObject.getString("msg"));
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including parse errors raised while mapping elements, becomes this
			// same network-error result, so callers cannot tell a malformed reply from a lost
			// connection.
			comResult = new ComResult(false,"网络异常，请稍后再试");
		}
		return comResult;
	}

	@Override
	public ComResult GetXiaoQu(String paytypecode,String token) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		// The caller's token goes out under this key here and in every later request.
		httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult comResult = null;
		String json = null;
		try {
			String url="/Api/WaterFee/GetXiaoQu";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
	        JSONObject jsonObject = null;
	        boolean success = false;
	        if (StringUtil.isNullOrEmpty(json)) {
	        	comResult = new ComResult(false,"网络异常，请稍后再试");
	        	return comResult;
			}
	        else
	        {
	        	jsonObject = new JSONObject(json);
	        	success = jsonObject.getBoolean("success");
	        	if (success) {
	        		if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
	        			// The envelope handling is the same as in GetPayTypeList. XIAOQU makes
	        			// each element read only Name and Value.
	        			List<LookUp> lookUps = getLookUpsFromJsonArray(jsonObject.getJSONArray("obj"),this.XIAOQU);
	        			if (lookUps!=null&&!lookUps.isEmpty()) {
	        				comResult = new ComResult(success, "", lookUps);
						}
	        			else
	        			{
	        				comResult = new ComResult(success, "获取数据为空");
	        			}
					}
	        		else
	        		{
	        			comResult = new ComResult(success, "获取数据为空");
	        		}
				}
	        	else
	        	{
	        		comResult = new ComResult(false, jsonObject.getString("msg"));
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");

		}
		return comResult;
	}

	@Override
	public ComResult GetBuild(String paytypecode,String xiaoqu,String token) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult comResult = null;
		String json = null;
		try {
			String url="/Api/WaterFee/GetBuild";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
	        JSONObject jsonObject = null;
	        boolean success = false;
	        if (StringUtil.isNullOrEmpty(json)) {
	        	comResult = new ComResult(false,"网络异常，请稍后再试");
	        	return comResult;
			}
	        else
	        {
	        	jsonObject = new JSONObject(json);
	        	success = jsonObject.getBoolean("success");
	        	if (success) {
	        		if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
	        			// BUILD maps elements the same way as XIAOQU, reading Name and Value only.
	        			List<LookUp> lookUps = getLookUpsFromJsonArray(jsonObject.getJSONArray("obj"),this.BUILD);
	        			if (lookUps!=null&&!lookUps.isEmpty()) {
	        				comResult = new ComResult(success, "", lookUps);
						}
	        			else
	        			{
	        				comResult = new ComResult(success, "获取数据为空");
	        			}
					}
	        		else
	        		{
	        			comResult = new ComResult(success, "获取数据为空");
	        		}
				}
	        	else
	        	{
	        		comResult = new ComResult(false, jsonObject.getString("msg"));
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");
			
		}
		return comResult;
	}

	@Override
	public ComResult IsExist(String paytypecode,String xiaoqu,String build,String room,String token) {
		// The new helper carries the full room address. Unlike the lookups, this method does not
		// parse the reply itself.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("build", build);
		httpHelper.Put("room", room);
		httpHelper.Put("iPlanetDirectoryPro", token);
		String json =null;
		try {
			String url="/Api/WaterFee/IsExist";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
		} catch (Exception e) {
			// If DoConnection throws, json stays null, and that null is what gets passed on below.
			e.printStackTrace();
		}
		return GetResultFromNormalJsonString(json);
	}

	@Override
	public ComResult GetBalance(String paytypecode,String xiaoqu,String build,String room,String token,String buildName) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("build", build);
		httpHelper.Put("room", room);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("buildname", buildName);

		ComResult comResult = null;
		String json = null;
		try {
			// Both GetBalance overloads post to this same path, so a change to it must be made in
			// both.
			String url="/Api/WaterFee/GetBanlace";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
	        JSONObject jsonObject = null;
	        boolean success = false;
	        if (StringUtil.isNullOrEmpty(json)) {
	        	comResult = new ComResult(false,"网络异常，请稍后再试");
	        	return comResult;
			}
	        else
	        {
	        	jsonObject = new JSONObject(json);
	        	success = jsonObject.getBoolean("success");
	        	if (success) {
	        		if (!jsonObject.getString("obj").equalsIgnoreCase("null") ) {
						// obj is read as a string and then parsed, so a JSON number 12.5 and a
						// string "12.5" both give 12.5f. A non-numeric value throws
						// NumberFormatException, which the catch reports as a network error.
						float balance = Float.parseFloat(jsonObject.getString("obj"));
						comResult = new ComResult(success, "", Float.valueOf(balance));
					}
	        		else
	        		{
	        			comResult = new ComResult(success, "获取数据为空");
	        		}
				}
	        	else
	        	{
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
	 * Uses the same request and parsing as the six-argument GetBalance, plus a unit parameter Put
	 * between room and the token.
	 */
	public ComResult GetBalance(String paytypecode,String xiaoqu,String build,String room,String unit,String token,String buildName) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("build", build);
		httpHelper.Put("room", room);
		httpHelper.Put("unit",unit);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("buildname", buildName);

		ComResult comResult = null;
		String json = null;
		try {
			String url="/Api/WaterFee/GetBanlace";
			json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
			JSONObject jsonObject = null;
			boolean success = false;
			if (StringUtil.isNullOrEmpty(json)) {
				comResult = new ComResult(false,"网络异常，请稍后再试");
				return comResult;
			}
			else
			{
				jsonObject = new JSONObject(json);
				success = jsonObject.getBoolean("success");
				if (success) {
					if (!jsonObject.getString("obj").equalsIgnoreCase("null") ) {
						float balance = Float.parseFloat(jsonObject.getString("obj"));
						comResult = new ComResult(success, "", Float.valueOf(balance));
					}
					else
					{
						comResult = new ComResult(success, "获取数据为空");
					}
				}
				else
				{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");
		}
		return comResult;
	}

	@Override
	public ComResult DoPay(String paytypecode, String pwd, String xiaoqu,String xiaoquName,
			String build, String buildName, String room, String amount,String token) {
		// Sends the account password and the amount as form fields. The amount goes out as the
		// text given, with no parsing or range check here.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("build", build);
		httpHelper.Put("buildName", buildName);
		httpHelper.Put("room", room);
		httpHelper.Put("amount", amount);
		httpHelper.Put("iPlanetDirectoryPro", token);
		String json =null;
		try {
			String url="/Api/WaterFee/DoPay";
	        json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the connection throws, this gets the same null json as IsExist does.
		return GetResultFromNormalJsonString(json);
	}
    /**
     * Maps each element of a lookup array through getLookUpFromJson and skips any element it
     * rejects. It returns null, not an empty list, when the array has no elements. getJSONObject
     * throws when an element is not an object, and that exception reaches the caller instead of
     * skipping the element.
     */
    private List<LookUp> getLookUpsFromJsonArray(JSONArray jsonArray,int flag) throws JSONException
    {
    	List<LookUp> lookUps = null;
        
        int iCount = jsonArray.length();
        if (iCount > 0) {
            lookUps = new ArrayList<LookUp>();
            for (int i = 0; i < iCount; i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);                
                LookUp lookUp = getLookUpFromJson(jObj,flag);
                if (lookUp != null)
                {
                	lookUps.add(lookUp);
                }
            }
        }
        return lookUps;
    }
    
    /**
     * Builds one LookUp according to flag. POWERFEE_TYPE reads ID, Code, Value and Name, XIAOQU
     * and BUILD read only Name and Value, and any other flag gives null. For example,
     * {"Name":"A","Value":"1"} gives name A and value 1 under XIAOQU. Under POWERFEE_TYPE the same
     * object throws JSONException because ID is missing, so the element is dropped.
     */
    private LookUp getLookUpFromJson(JSONObject jsonObject,int flag)
    {
    	LookUp lookUp = null;
    	try {
    		if (flag==POWERFEE_TYPE) {
        		lookUp = new LookUp();
                // ID is read as text and then parsed. A non-numeric ID throws
                // NumberFormatException, which the catch below does not handle, so it escapes to
                // the calling service method and becomes its network-error result.
                lookUp.setID(Integer.parseInt(jsonObject.getString("ID")));
                lookUp.setCode(jsonObject.getString("Code"));
                lookUp.setValue(jsonObject.getString("Value"));
                lookUp.setName(jsonObject.getString("Name"));
			}
    		else if (flag==XIAOQU||flag==BUILD) {
    			lookUp = new LookUp();
                lookUp.setName(jsonObject.getString("Name"));
                lookUp.setValue(jsonObject.getString("Value"));
			}
    	} catch (JSONException e) {
			e.printStackTrace();
			lookUp = null;
		}
        return lookUp;
    }

	@Override
	public ComResult DoPay(String paytypecode, String pwd, String xiaoqu,String xiaoquName,
						   String build, String buildName, String room, String amount, String token, String unit,String premium) {
		return null;
	}

	@Override
	public ComResult DoPay(String paytypecode, String pwd, String xiaoqu,String xiaoquName,
						   String build, String buildName, String room, String amount, String token, String unit,String premium,String storageid) {
		return null;
	}
	/**
	 * Sends the same parameters to the same path as the nine-argument DoPay and handles the result
	 * the same way.
	 */
	public ComResult DoWaterPay(String paytypecode, String pwd, String xiaoqu,String xiaoquName,
								String build, String buildName, String room, String amount,String token) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("build", build);
		httpHelper.Put("buildName", buildName);
		httpHelper.Put("room", room);
		httpHelper.Put("amount", amount);
		httpHelper.Put("iPlanetDirectoryPro", token);
		String json =null;
		try {
			String url="/Api/WaterFee/DoPay";
			json = httpHelper.DoConnection(serverUrl+url,this.requestMethod,this.contentType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return GetResultFromNormalJsonString(json);
	}
	/**
	 * Like DoWaterPay above, but also sends unit and the bank password, added after the token.
	 */
	public ComResult DoWaterPay(String paytypecode, String pwd, String xiaoqu, String xiaoquName,
								String build, String buildName, String room, String amount, String token, String unit, String bankpwd) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("build", build);
		httpHelper.Put("buildName", buildName);
		httpHelper.Put("room", room);
		httpHelper.Put("amount", amount);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("unit", unit);
		httpHelper.Put("bankpwd", bankpwd);
		String json = null;
		try {
			String url = "/Api/WaterFee/DoPay";
			json = httpHelper.DoConnection(serverUrl + url, this.requestMethod, this.contentType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Result handling matches the other pay methods, including passing a null json when the
		// connection throws.
		return GetResultFromNormalJsonString(json);
	}
}

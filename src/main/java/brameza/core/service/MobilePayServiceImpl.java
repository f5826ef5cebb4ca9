/*
 * Wraps the server's order and merchant-payment endpoints as calls that each return a ComResult.
 * Every public method builds a fresh HttpHelper on the inherited context and puts the session id
 * under the iPlanetDirectoryPro key, along with its own parameters. It then sends the request to
 * serverUrl plus an endpoint path, using the inherited requestMethod and contentType, and parses
 * the JSON reply. A reply carries a success flag, a msg used on failure and an obj payload; list
 * payloads pass through the private array and item parsers into Merchants or Orders lists. An
 * empty response or any exception becomes a false result with the network-error message.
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
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MercInfo;
import brameza.core.domain.Merchants;
import brameza.core.domain.Orders;

/**
 * No fields are declared here; every request reads serverUrl, requestMethod, contentType and
 * context from the superclass.
 */
public class MobilePayServiceImpl extends BaseService implements
		IMobilePayService {

	public MobilePayServiceImpl(String sessionid, Context ctx) {
		super(sessionid, ctx);
	}

	/**
	 * Fetches one page of merchants for a school code, passing pageIndex and pageSize through as
	 * given. There are four outcomes: a list in the data slot; success with the empty-data message
	 * when obj is null or yields no merchants; false with the server's msg; or false with the
	 * network-error message.
	 */
	@Override
	public ComResult GetMerchants(String sessionid, String schoolcode,
			int pageIndex, int pageSize) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("schoolcode", schoolcode);
		helper.Put("pageIndex", pageIndex);
		helper.Put("pageSize", pageSize);
		String url = serverUrl + "/Api/Order/GetMerchants";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			// A null or empty body is reported as a network error without being parsed, since new
			// JSONObject would throw on an empty string anyway.
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			// getBoolean throws if success is absent or not a boolean, and the catch turns that
			// into the network-error result.
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				// A JSON null in obj reads back through getString as the text null, so this
				// case-insensitive test catches an absent payload before getJSONArray would throw
				// on it; a missing obj key throws into the catch instead.
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					List<Merchants> mers = getMerchantsListFromJsonArray(jobj
							.getJSONArray("obj"));
					// The helper returns null for a zero-length array, and it returns an empty
					// list when every entry fails to parse, so both cases count as empty data with
					// success still true.
					if (mers != null && !mers.isEmpty()) {
						result = new ComResult(success, "", mers);
					} else {
						result = new ComResult(success, "获取数据为空");
					}
				}
			} else {
				// On failure the server's msg is passed through; if msg itself is missing, the
				// exception lands in the catch.
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Returns null rather than an empty list when the array has no elements; otherwise it returns
	 * a list of the entries that parsed, in array order. A non-object element makes getJSONObject
	 * throw, and that propagates to the caller's catch.
	 */
	private List<Merchants> getMerchantsListFromJsonArray(JSONArray jarry)
			throws JSONException {
		int count = jarry.length();
		if (count > 0) {
			List<Merchants> list = new ArrayList<Merchants>();
			for (int i = 0; i < count; i++) {
				JSONObject jobj = jarry.getJSONObject(i);
				Merchants m = getMerchantsFromJson(jobj);
				// Entries missing a required field come back null and are skipped, so one bad
				// merchant does not fail the whole page.
				if (m != null) {
					list.add(m);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * ID (read as an int), Name, MerAcc, Logo and Info are required: if any one is missing or of
	 * the wrong type, the method logs the exception and returns null. Logo is stored through
	 * setLogoUrl.
	 */
	private Merchants getMerchantsFromJson(JSONObject jobj) {
		Merchants m = new Merchants();
		try {
			m.setId(jobj.getInt("ID"));
			m.setName(jobj.getString("Name"));
			m.setMerAcc(jobj.getString("MerAcc"));
			m.setLogoUrl(jobj.getString("Logo"));
			m.setInfo(jobj.getString("Info"));
			// Address is optional
			try{
				// If this fails, the address stays unset and the merchant is still returned.
				m.setAddress(jobj.getString("Address"));
			}
			catch(Exception ex){
			}
			return m;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends a merchant payment with the payer account, password, amount string, remark and SMS
	 * code, with no checks here. In both branches the result's message is the server's msg, so
	 * only the success flag tells acceptance from rejection.
	 */
	@Override
	public ComResult DoMercPay(String sessionid, String merID, String payAcc,
			String pwd, String amt, String remark, String smsCode) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("merID", merID);
		helper.Put("payAcc", payAcc);
		helper.Put("pwd", pwd);
		helper.Put("amt", amt);
		helper.Put("remark", remark);
		helper.Put("smsCode", smsCode);
		String url = serverUrl + "/Api/SynPay/DoMercPay";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				// A missing msg makes getString throw even when success is true, so the caller
				// then sees the network-error result.
				result = new ComResult(success, jobj.getString("msg"));
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Same request fields and reply handling as DoMercPay, sent to the DoMercPayPlus endpoint
	 * instead.
	 */
	@Override
	public ComResult DoMercPayPlus(String sessionid, String merID,
			String payAcc, String pwd, String amt, String remark, String smsCode) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("merID", merID);
		helper.Put("payAcc", payAcc);
		helper.Put("pwd", pwd);
		helper.Put("amt", amt);
		helper.Put("remark", remark);
		helper.Put("smsCode", smsCode);
		String url = serverUrl + "/Api/SynPay/DoMercPayPlus";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				result = new ComResult(success, jobj.getString("msg"));
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Loads the summary for the merchant merID into a MercInfo placed in the result's data slot.
	 */
	@Override
	public ComResult GetMercInfo(String sessionid, String merID) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("merID", merID);
		String url = serverUrl + "/Api/Order/GetMercInfo";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					MercInfo merinfo = new MercInfo();
					// jobj is reused for the payload object. All six fields below are required,
					// and a missing one throws into the catch, so the caller gets the
					// network-error result rather than a partial MercInfo.
					jobj = jobj.getJSONObject("obj");
					// getString also accepts a numeric TotalAmt and returns its text form, so the
					// amount is kept as a string.
					String totalAmt = jobj.getString("TotalAmt");
					boolean isadmin = jobj.getBoolean("IsAdmin");
					String info = jobj.getString("Info");
					String name = jobj.getString("Name");
					String merAcc = jobj.getString("MerAcc");
					String logo = jobj.getString("Logo");
					merinfo.setInfo(info);
					merinfo.setLogo(logo);
					merinfo.setMerAcc(merAcc);
					merinfo.setName(name);
					merinfo.setTotalAmt(totalAmt);
					merinfo.setAdmin(isadmin);
					result = new ComResult(success, "", merinfo);
				}
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Pages through the current user's orders between startDate and endDate, which are sent as
	 * strings unchanged. Null, empty and failure handling match GetMerchants, but the list holds
	 * Orders.
	 */
	@Override
	public ComResult GetMyOrders(String sessionid, String startDate,
			String endDate, int pageIndex, int pageSize) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("startDate", startDate);
		helper.Put("endDate", endDate);
		helper.Put("pageIndex", pageIndex);
		helper.Put("pageSize", pageSize);
		String url = serverUrl + "/Api/Order/GetMyOrders";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					List<Orders> mers = getOrdersListFromJsonArray(jobj
							.getJSONArray("obj"));
					if (mers != null && !mers.isEmpty()) {
						result = new ComResult(success, "", mers);
					} else {
						result = new ComResult(success, "获取数据为空");
					}
				}
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Same contract as the merchant list parser: null for an empty array, otherwise only the
	 * entries that parsed.
	 */
	private List<Orders> getOrdersListFromJsonArray(JSONArray jarr)
			throws JSONException {
		int count = jarr.length();
		if (count > 0) {
			List<Orders> list = new ArrayList<Orders>();
			for (int i = 0; i < count; i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				Orders m = getOrdersFromJson(jobj);
				if (m != null) {
					list.add(m);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * List entries fill only Date, Amt, ID, Name and Status, and all five are required; here ID is
	 * read as a string. Acc, SN, PayType and Address are filled only by the single-order lookups
	 * below.
	 */
	private Orders getOrdersFromJson(JSONObject jobj) {
		Orders m = new Orders();
		try {
			m.setDate(jobj.getString("Date"));
			m.setAmt(jobj.getString("Amt"));
			m.setId(jobj.getString("ID"));
			m.setName(jobj.getString("Name"));
			m.setStatus(jobj.getString("Status"));
			return m;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Like GetMyOrders, but scoped to the merchant merID and sent to GetMercOrders.
	 */
	@Override
	public ComResult GetMercOrders(String sessionid, String merID,
			String startDate, String endDate, int pageIndex, int pageSize) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("merID", merID);
		helper.Put("startDate", startDate);
		helper.Put("endDate", endDate);
		helper.Put("pageIndex", pageIndex);
		helper.Put("pageSize", pageSize);
		String url = serverUrl + "/Api/Order/GetMercOrders";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					List<Orders> mers = getOrdersListFromJsonArray(jobj
							.getJSONArray("obj"));
					if (mers != null && !mers.isEmpty()) {
						result = new ComResult(success, "", mers);
					} else {
						result = new ComResult(success, "获取数据为空");
					}
				}
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Fetches one order by id and returns it as a single Orders in the data slot, adding Acc and
	 * SN to the fields the list parser fills.
	 */
	@Override
	public ComResult GetCusOrder(String sessionid, String id) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("ID", id);
		String url = serverUrl + "/Api/Order/GetCusOrder";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					Orders m = new Orders();
					jobj = jobj.getJSONObject("obj");
					m.setDate(jobj.getString("Date"));
					m.setAmt(jobj.getString("Amt"));
					m.setId(jobj.getString("ID"));
					m.setName(jobj.getString("Name"));
					m.setStatus(jobj.getString("Status"));
					// Acc and SN are required here; if either is missing, the whole call fails
					// with the network-error result.
					m.setAcc(jobj.getString("Acc"));
					m.setSn(jobj.getString("SN"));
					// PayType and Address are optional
					try {
						// Both optional fields share one try block, so a missing PayType skips the
						// Address read as well, leaving both unset even when Address is present.
						m.setPaytype(jobj.getString("PayType"));
						m.setAddress(jobj.getString("Address"));
					} catch (Exception ex) {
					}
					result = new ComResult(success, "", m);
				}
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Same request and parsing as GetCusOrder, sent to the GetMercOrder endpoint.
	 */
	@Override
	public ComResult GetMercOrder(String sessionid, String id) {
		ComResult result = null;
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", sessionid);
		helper.Put("ID", id);
		String url = serverUrl + "/Api/Order/GetMercOrder";
		try {
			String response = helper.DoConnection(url, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(response)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jobj = new JSONObject(response);
			boolean success = jobj.getBoolean("success");
			if (success == true) {
				String objstr = jobj.getString("obj");
				if (objstr.equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
				} else {
					Orders m = new Orders();
					jobj = jobj.getJSONObject("obj");
					m.setDate(jobj.getString("Date"));
					m.setAmt(jobj.getString("Amt"));
					m.setId(jobj.getString("ID"));
					m.setName(jobj.getString("Name"));
					m.setStatus(jobj.getString("Status"));
					m.setAcc(jobj.getString("Acc"));
					m.setSn(jobj.getString("SN"));
					// PayType and Address are optional
					try {
						m.setPaytype(jobj.getString("PayType"));
						m.setAddress(jobj.getString("Address"));
					} catch (Exception ex) {
					}
					result = new ComResult(success, "", m);
				}
			} else {
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

}

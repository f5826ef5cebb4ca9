/*
 * Wraps the payment endpoints under /Api/BocPay: paged order history, a transaction journal for an
 * item and amount, the fee list and one fee's detail. Each call sends the token under
 * iPlanetDirectoryPro, makes one blocking request and passes the JSON to JsonHelper or
 * GetResultFromNormalJsonString to build a ComResult. The order and journal calls reuse the
 * inherited httpHelper field, while the fee calls keep their helper in a local variable. Two
 * private helpers map a JSON array of fee entries into FeeBase objects.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.bocpay.FeeBase;
import brameza.core.domain.bocpay.FeeDetail;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

public class PayService extends BaseService {

	private final String getMyOrderList = serverUrl + "/Api/BocPay/GetMyOrderLists";
	private final String getUnironJnl = serverUrl + "/Api/BocPay/GetUnicornJnl";

	private final String getFeeList = serverUrl + "/Api/BocPay/GetMyFeeList";
	private final String getFeeDetial = serverUrl + "/Api/BocPay/GetFeeDetail";

	public PayService(String schoolCode, Context ctx) {
		super(schoolCode, ctx);

	}

	/**
	 * pageIndex and pageSize go out as ints. There is no try block, so exceptions reach the
	 * caller.
	 */
	public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String token) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("startDate", startDate);
		httpHelper.Put("endDate", endDate);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		String strReturn = httpHelper.DoConnection(getMyOrderList, requestMethod, contentType);
		return JsonHelper.GetItemList(strReturn, PaymentQuerySub.class);
	}

	/**
	 * Sends itemID, amt, the token and a fixed clientType of Android. On any exception, the result
	 * carries the exception's own message instead of the network-error text.
	 */
	public ComResult GetTradeJnl(String itemID, String amt, String StudentType, String schoolCode, String token) {
		ComResult result = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("itemID", itemID);
		httpHelper.Put("amt", amt);
		httpHelper.Put("clientType", "Android");
		try {
			String strReturn = httpHelper.DoConnection(getUnironJnl, requestMethod, contentType);
			result = GetResultFromNormalJsonString(strReturn);
		} catch (Exception ex) {
			result = new ComResult(false, ex.getMessage());
		}
		return result;
	}

	public ComResult GetMyFeeList(String token) {
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", token);
		try {
			String jsondata = helper.DoConnection(getFeeList, requestMethod, contentType);
			return JsonHelper.GetItemList(jsondata, FeeBase.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}

	}

	/**
	 * The reply is parsed as a single FeeDetail rather than a list.
	 */
	public ComResult GetFeeTermDetail(String token, int itemID) {
		HttpHelper helper = new HttpHelper(context);
		helper.Put("iPlanetDirectoryPro", token);
		helper.Put("ItemID", itemID);
		try {
			String jsondata = helper.DoConnection(getFeeDetial, requestMethod, contentType);
			return JsonHelper.GetOneItem(jsondata, FeeDetail.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	/**
	 * Returns null for an empty array. Entries that fail to map are dropped: for example, three
	 * entries with one lacking Qfje give a two-element list.
	 */
	private List<FeeBase> getAgentFeeListFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<FeeBase> agentFees = null;
		int arrayCount = jsonArray.length();
		if (arrayCount > 0) {
			agentFees = new ArrayList<FeeBase>();
			FeeBase agentFee = null;
			for (int i = 0; i < arrayCount; i++) {
				JSONObject jsonItem = jsonArray.getJSONObject(i);
				agentFee = getAgentFeeFromJson(jsonItem);
				if (agentFee != null)
					agentFees.add(agentFee);
			}
		}
		return agentFees;
	}

	/**
	 * Returns null if ID, Qfje or Name is missing, and the list helper uses that null as its
	 * signal to skip the entry.
	 */
	private FeeBase getAgentFeeFromJson(JSONObject jsonobj) {
		FeeBase agentFee = new FeeBase();
		try {
			agentFee.setID(jsonobj.getString("ID"));
			agentFee.setQfje(jsonobj.getString("Qfje"));
			agentFee.setName(jsonobj.getString("Name"));
		} catch (JSONException e) {
			agentFee = null;
			e.printStackTrace();
		}
		return agentFee;
	}
}

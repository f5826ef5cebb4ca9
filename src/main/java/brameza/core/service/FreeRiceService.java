/*
 * Fetches a user's free meal-card records and their count and sum from the server's Card API. Both
 * methods put the account, the token as iPlanetDirectoryPro, and the date parameters into a fresh
 * HttpHelper. Each then reads the same success, obj and msg reply into a ComResult. Empty bodies
 * and any exception become a failed result with the generic network-error text.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IFreeRiceService;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;

public class FreeRiceService extends BaseService implements IFreeRiceService {

	public FreeRiceService(String serviceurl, Context c) {
		super(serviceurl, c);
	}

	/**
	 * 获取免费领取饭卡记录
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ComResult GetRiceList(String token, String userName,
			String startDate, String signType, int pageIndex, int pageSize) {
		ComResult mes = null;
		List<TrjnInfo> list;
		httpHelper = new HttpHelper(context);
		boolean result = false;
		// userName, startDate and signType are trimmed here, before the try block, so a null
		// argument throws NullPointerException to the caller instead of becoming a failed result.
		httpHelper.Put("account", userName.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("startDate", startDate.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		try {
			String value = httpHelper.DoConnection(serverUrl
					+ "/Api/Card/GetMFTrjns", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(value)) {
				mes = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject localJSONObject = new JSONObject(value);
				result = localJSONObject.getBoolean("success");

				if (result) {
					String obj = localJSONObject.getString("obj");
					if (!obj.equalsIgnoreCase("null")) {
						JSONArray jsonarray = localJSONObject
								.getJSONArray("obj");
						// Both a null and an empty conversion result are reported below as success
						// with the empty-data message.
						list = getTrjnInfosFromJsonArray(jsonarray);
						if (list != null && !list.isEmpty()) {
							mes = new ComResult(result, "", list);
						} else {
							mes = new ComResult(result, "获取数据为空");
						}
					} else {
						mes = new ComResult(result, "获取数据为空");
					}
				} else {
					String msg = localJSONObject.getString("msg");
					mes = new ComResult(false, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false, "网络异常，请稍后再试");
		}
		return mes;
	}

	/**
	 * 返回免费饭卡领取记录统计
	 */
	@Override
	public ComResult GetRiceCountAndSum(String token, String userName,
			String startDate, String endDate) {
		ComResult mes = null;
		List<Long> list;
		httpHelper = new HttpHelper(context);
		boolean result = false;
		// The same trimming happens outside the try, so null userName, startDate or endDate throws
		// straight to the caller.
		httpHelper.Put("account", userName.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("startDate", startDate.trim());
		httpHelper.Put("endDate", endDate.trim());
		// Created up front but filled only when the reply succeeds with a non-null obj; every
		// other path returns without it.
		list = new ArrayList<Long>();
		try {
			String value = httpHelper.DoConnection(serverUrl
					+ "/Api/Card/GetMFCountAndSum", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(value)) {
				mes = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject localJSONObject = new JSONObject(value);
				result = localJSONObject.getBoolean("success");

				if (result) {
					String obj = localJSONObject.getString("obj");
					if (!obj.equalsIgnoreCase("null")) {
						JSONObject jsonObject = localJSONObject
								.getJSONObject("obj");
						// count is read as an int and widened to long. The list always holds count
						// first, then sum. Example: {"count":3,"sum":1500} gives [3, 1500].
						long count = jsonObject.getInt("count");
						long sum = jsonObject.getLong("sum");
						list.add(count);
						list.add(sum);
						mes = new ComResult(true, "", list);
					} else {
						mes = new ComResult(result, "获取数据为空");
					}
				} else {
					String msg = localJSONObject.getString("msg");
					mes = new ComResult(false, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false, "网络异常，请稍后再试");
		}
		return mes;
	}
}

/*
 * Client calls to the server's CampRound API: shop types, paged shop listings, bus stations with
 * their lines, and a single bus line. Each request method builds a new HttpHelper, puts its form
 * parameters, and sends them to serverUrl plus an endpoint path, using the requestMethod and
 * contentType inherited from BaseService. Type and shop lists are decoded by
 * JsonHelper.GetItemList. Bus data is parsed by hand from a reply holding success, obj and msg.
 * Any exception, from the connection or from parsing, ends as a failed ComResult carrying the
 * generic network-error text.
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
import brameza.common.utils.LogUtil;
import brameza.core.IService.IFoHoShopService_new;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.domain.FoHoShopType;
import brameza.core.utils.JsonHelper;

/**
 * 校内商店
 */
public class FoHoShopService_newImpl extends BaseService implements IFoHoShopService_new{
	public FoHoShopService_newImpl(String serviceurl, Context c) {
		super(serviceurl, c);
	}

	/**
	 * Replaced with a fresh helper at the start of every request method, so parameters put by an
	 * earlier call are not sent again.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";

	private final String TAG = "FoHoShopService";

	/**
	 * 获取商户类型
	 */
	public ComResult getTypes(String schcode) {
		ComResult mes = null;

		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", schcode);

			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/CampRound/GetTypes", requestMethod, contentType);
			// How an empty, malformed or unsuccessful reply is reported is decided inside
			// JsonHelper.GetItemList, not here.
			mes = JsonHelper.GetItemList(value, FoHoShopType.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Catches connection and parsing failures alike, so the caller only ever sees a failed
			// result with the user-facing message, never an exception.
			mes = new ComResult(false,"网络异常，请稍后再试");
		}
		return mes;
	}

	/**
	 * 获取圈圈
	 */
	public ComResult getCampRounds(String typeCode, int pageIndex, int pageSize) {
		ComResult mes = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("typeCode", typeCode);
			// The paging values are passed through unchecked, so zero or negative numbers reach
			// the server as they are.
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/CampRound/GetCampRounds", requestMethod,
					contentType);
			mes = JsonHelper.GetItemList(value, FoHoShop.class);
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false,"网络异常，请稍后再试");
			LogUtil.i(TAG, "mes----------------------------->" + mes);
		}
		return mes;
	}

	/**
	 * 获取线路站点
	 */
	@Override
	public ComResult GetBusStationList(String schcode, int pindex, int psize) {
		ComResult mes = null;
		List<BusInfo> list;
		httpHelper = new HttpHelper(context);
		boolean result = false;
		httpHelper.Put("schcode", schcode);
		httpHelper.Put("pindex", pindex);
		httpHelper.Put("psize", psize);
		try {
			String value = httpHelper.DoConnection(serverUrl
					+ "/Api/CampRound/GetBusStationList", requestMethod,
					contentType);

			// A null or empty body is reported as a network failure before any JSON parsing is
			// tried.
			if (StringUtil.isNullOrEmpty(value)) {
				mes = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject localJSONObject = new JSONObject(value);
				// getBoolean throws if "success" is absent or not boolean, and that lands in the
				// catch below as a network error.
				result = localJSONObject.getBoolean("success");

				if (result) {
					// Android's org.json getString turns a JSON null into the text "null", so this
					// test tells a null obj apart from an array before getJSONArray is called.
					String obj = localJSONObject.getString("obj");
					if (!obj.equalsIgnoreCase("null")) {
						JSONArray jsonarray = localJSONObject
								.getJSONArray("obj");
						list = getBusStationlistFromJsonArray(jsonarray);
						// The converter returns null for a zero-length array, so both null and
						// empty mean no data. The result still reports success, with an empty-data
						// message.
						if (list != null && !list.isEmpty()) {
							mes = new ComResult(result, "", list);
						} else {
							mes = new ComResult(result, "获取数据为空");
						}
					} else {
						mes = new ComResult(result, "获取数据为空");
					}
				} else {
					// The server's own msg is shown on failure; if msg is missing, getString
					// throws and the generic message is used instead.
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
	 * Turns the obj array into stations and returns null rather than an empty list when the array
	 * has no elements. A station whose fields fail to parse is skipped. A non-object element makes
	 * getJSONObject throw, which aborts the whole request in the caller. Example: three stations
	 * where the second lacks "Remark" give a list of two.
	 */
	@SuppressWarnings("unchecked")
	private List<BusInfo> getBusStationlistFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<BusInfo> result = null;
		BusInfo info;
		JSONObject jsonObject;

		int jsonarraySize = jsonArray.length();
		if (jsonarraySize > 0) {
			result = new ArrayList<BusInfo>();
			for (int j = 0; j < jsonarraySize; j++) {
				jsonObject = jsonArray.getJSONObject(j);
				info = getBusInfoFromJson(jsonObject);
				if (info != null) {
					result.add(info);
				}
			}
		}
		return result;
	}

	/**
	 * ID, Name, Remark, Address and BusLines are all required. A failure while parsing the nested
	 * lines is also caught here, so one bad line drops the whole station (null). An empty BusLines
	 * array leaves the station's list null.
	 */
	private BusInfo getBusInfoFromJson(JSONObject jsonobject) {
		BusInfo info = new BusInfo();
		try {
			info.setBusStationId(jsonobject.getString("ID"));
			info.setBusStationName(jsonobject.getString("Name"));
			info.setRemark(jsonobject.getString("Remark"));
			info.setAddress(jsonobject.getString("Address"));
			info.setList(getBusStationlistFromJsonArray2(jsonobject
					.getJSONArray("BusLines")));
		} catch (JSONException e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Same pattern one level down: each line of a station becomes its own BusInfo. A zero-length
	 * array gives null, and lines that fail to parse are skipped.
	 */
	@SuppressWarnings("unchecked")
	private List<BusInfo> getBusStationlistFromJsonArray2(JSONArray jsonArray)
			throws JSONException {
		List<BusInfo> result = null;
		BusInfo info;
		JSONObject jsonObject;

		int jsonarraySize = jsonArray.length();
		if (jsonarraySize > 0) {
			result = new ArrayList<BusInfo>();
			for (int j = 0; j < jsonarraySize; j++) {
				jsonObject = jsonArray.getJSONObject(j);
				info = getBusInfoFromJson2(jsonObject);
				if (info != null) {
					result.add(info);
				}
			}
		}
		return result;
	}

	/**
	 * Line ID and Name are stored through the station id and name setters. All four keys must be
	 * present, or the line is dropped.
	 */
	private BusInfo getBusInfoFromJson2(JSONObject jsonobject) {
		BusInfo info = new BusInfo();
		try {
			info.setBusStationId(jsonobject.getString("ID"));
			info.setBusStationName(jsonobject.getString("Name"));
			info.setStartStation(jsonobject.getString("StartStation"));
			info.setEndStation(jsonobject.getString("EndStation"));
		} catch (JSONException e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取线路
	 */
	@Override
	public ComResult GetBusLineByID(int id) {
		// Unlike the list parsers, a missing key in this single object is not skipped: getString
		// throws, and the catch turns it into the network-error result. All nine fields are
		// required.
		ComResult mes = null;
		httpHelper = new HttpHelper(context);
		boolean result = false;
		httpHelper.Put("id", id);
		try {
			String value = httpHelper.DoConnection(serverUrl
					+ "/Api/CampRound/GetBusLineByID", requestMethod,
					contentType);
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
						BusInfo info = new BusInfo();
						info.setBusLineId(jsonObject.getString("ID"));
						info.setBusLineName(jsonObject.getString("Name"));
						info.setRunSTime(jsonObject.getString("RunSTime"));
						info.setRunETime(jsonObject.getString("RunETime"));
						info.setStartStation(jsonObject
								.getString("StartStation"));
						info.setEndStation(jsonObject.getString("EndStation"));
						info.setBusStationId(jsonObject
								.getString("BusStationID"));
						info.setBusForLine(jsonObject.getString("BusForLine"));
						info.setRemark(jsonObject.getString("Remark"));
						mes = new ComResult(result, "", info);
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

	@Override
	public ComResult getCampRound(String schoolCode, String campRoundCode) {
		return null;
	}

	

}

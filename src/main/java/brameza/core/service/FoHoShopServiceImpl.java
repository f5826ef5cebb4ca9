/*
 * Fetches campus-round categories, rounds, bus stations and bus lines from the CampRound endpoints
 * under serverUrl. The three string methods log the raw response body and return it, or null when
 * the request throws. The two ComResult methods parse the success and obj envelope themselves.
 * Station replies are arrays of stations, each with a nested BusLines array, which the private
 * helpers map into BusInfo objects on two levels. Each call replaces the httpHelper field with a
 * fresh instance before adding its form parameters, so the field reflects only the most recent
 * request.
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
import brameza.core.IService.IFoHoShopService;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;

public class FoHoShopServiceImpl extends BaseService implements IFoHoShopService {
	/**
	 * Declared again here, so these two fields hide the base class fields of the same names within
	 * this class.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	private final String TAG = "FoHoShopService";
	
	public FoHoShopServiceImpl(String url, Context context) {
		super(url, context);
	}

	@Override
	public String getTypes() {
		String mes = null;
		// Exceptions are swallowed, so a failed request shows up as a null return and a logged
		// null.
		try {
			httpHelper = new HttpHelper(context);
			String url = serverUrl+"/Api/CampRound/GetTypes";
			mes = httpHelper.DoConnection(url, requestMethod, contentType);
		} catch (Exception e) {

		}
		LogUtil.i(TAG, "mes---------------------------->" + mes);
		return mes;
	}

	@Override
	public String getCampRounds(String TypeCode, int PindexN, int PsizeN) {
		String mes = null;
		try {
			httpHelper = new HttpHelper(context);
			// Paging keys here are pageIndex and pageSize, while the station list below uses
			// pindex and psize.
			httpHelper.Put("typeCode", TypeCode);
			httpHelper.Put("pageIndex", PindexN);
			httpHelper.Put("pageSize", PsizeN);
			String url = serverUrl+"/Api/CampRound/GetCampRounds";
			mes = httpHelper.DoConnection(url, requestMethod, contentType);
		} catch (Exception e) {
		}
		LogUtil.i(TAG, "mes----------------------------->" + mes);
		return mes;
	}

	@Override
	public String getCampRound(String ProId) {

		String mes = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("ID", ProId);
			String url = serverUrl+"/Api/CampRound/GetCampRound";
			mes = httpHelper.DoConnection(url, requestMethod, contentType);
		} catch (Exception e) {

		}
		LogUtil.i(TAG, "mes----------------------------->" + mes);
		return mes;
	}

	@Override
	public ComResult GetBusStationList(String schcode, int pindex,
			int psize) {
		ComResult comResult = null;
		// The helper is created outside the try, so an exception from its setup propagates instead
		// of becoming a failure result.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schcode", schcode);
		httpHelper.Put("pindex", pindex);
		httpHelper.Put("psize", psize);
		try {
			String url = serverUrl+"/Api/CampRound/GetBusStationList";
			String reString = httpHelper.DoConnection(url, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(reString)) {
				comResult =new ComResult(false, netException);
			}
			else {
				JSONObject jObject=new JSONObject(reString);
				boolean ifSuccess=jObject.getBoolean(successTag);
				if (ifSuccess) {
					// A JSON null obj reads back as the string "null", which this comparison
					// catches; e.g. {"success":true,"obj":null} gives a successful result with the
					// empty-data message. A missing obj key throws and becomes the network-error
					// failure.
					if (!jObject.getString(objTag).equalsIgnoreCase(nullTag)) {
						JSONArray ja=jObject.getJSONArray(objTag);						
						List<BusInfo> busStationInfos=this.getBusStationlistFromJsonArray(ja);
						// A success with an empty or null station list is still reported as
						// success, carrying the empty-data message and no list.
						if (busStationInfos!=null&&!busStationInfos.isEmpty()) {
							comResult =new ComResult(ifSuccess, "", busStationInfos);
						}
						else {
							comResult =new ComResult(ifSuccess, "获取数据为空");
						}
					}
					else {
						comResult =new ComResult(ifSuccess, "获取数据为空");
					}
					
					
				}
				else {
					// When the server reports failure, its msg is passed through unchanged.
					comResult =new ComResult(false, jObject.getString(msgTag));
				}
			}	
		} catch (Exception e) {
			// Parse errors, missing keys and connection failures all map to the same network-error
			// message.
			e.printStackTrace();
			comResult =new ComResult(false, netException);
		}
		return comResult;
	
	}
	
	private List<BusInfo>  getBusStationlistFromJsonArray(JSONArray ja) throws JSONException {
		int reslen=ja.length();
		// Returns null for an empty array; stations that fail to map are omitted from the list.
		if(reslen>0){
			List<BusInfo> busInfos=new ArrayList<BusInfo>();  	
			for (int i=0,l=reslen;i < l; i++) {
	    		JSONObject jo = ja.getJSONObject(i);
	    		BusInfo busInfo=this.getBusInfoFromJson(jo);
	    		if(busInfo!=null )
	    			busInfos.add(busInfo);
			}
	    	return busInfos;
		}	 
		return null;
	}
	
	private  BusInfo getBusInfoFromJson(JSONObject jo){
		BusInfo busInfo= new BusInfo();
		try {
			busInfo.setBusStationId(jo.getString("ID"));
			busInfo.setBusStationName(jo.getString("Name"));	
			busInfo.setRemark(jo.getString("Remark"));
			busInfo.setAddress(jo.getString("Address"));
			// Each station needs a BusLines array; a missing one, or any missing key, makes the
			// station null so it is skipped, while an empty BusLines gives a null line list.
			JSONArray jArray=jo.getJSONArray("BusLines");
			busInfo.setList(getBusStationlistFromJsonArray2(jArray));
			return  busInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
	return null;
		
	}
	
	private List<BusInfo>  getBusStationlistFromJsonArray2(JSONArray ja) throws JSONException {
		int reslen=ja.length();
		if(reslen>0){
			List<BusInfo> busInfos=new ArrayList<BusInfo>();  	
			for (int i=0,l=reslen;i < l; i++) {
	    		JSONObject jo = ja.getJSONObject(i);
	    		BusInfo busInfo=this.getBusInfoFromJson2(jo);
	    		if(busInfo!=null )
	    			busInfos.add(busInfo);
			}
	    	return busInfos;
		}	 
		return null;
	}
	
	private  BusInfo getBusInfoFromJson2(JSONObject jo){
		BusInfo busInfo= new BusInfo();
		try {
			// Lines reuse BusInfo, storing the line's ID and Name in the station id and name
			// fields.
			busInfo.setBusStationId(jo.getString("ID"));
			busInfo.setBusStationName(jo.getString("Name"));	
			busInfo.setStartStation(jo.getString("StartStation"));
			busInfo.setEndStation(jo.getString("EndStation"));
			return  busInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
	return null;
		
	}

	@Override
	public ComResult GetBusLineByID(int id) {
		ComResult comResult = null;
		String url=null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("id", id);
		try {
			url = serverUrl+"/Api/CampRound/GetBusLineByID";
			String reString = httpHelper.DoConnection(url, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(reString)) {
				comResult =new ComResult(false, netException);
			}
			else {
				JSONObject jObject=new JSONObject(reString);
				boolean ifSuccess=jObject.getBoolean(successTag);
				if (ifSuccess) {
					if (!jObject.getString(objTag).equalsIgnoreCase(nullTag)) {							
						// obj must be a JSON object here; an array or other value throws and is
						// reported as the network-error failure.
						jObject=jObject.getJSONObject(objTag);
						BusInfo busInfo=new BusInfo();
						// All nine keys are required; unlike the list helpers, a missing one fails
						// the whole call rather than dropping a single record.
						busInfo.setBusLineId(jObject.getString("ID"));
						busInfo.setBusLineName(jObject.getString("Name"));
						busInfo.setRunSTime(jObject.getString("RunSTime"));
						busInfo.setRunETime(jObject.getString("RunETime"));
						busInfo.setStartStation(jObject.getString("StartStation"));
						busInfo.setEndStation(jObject.getString("EndStation"));
						busInfo.setBusStationId(jObject.getString("BusStationID"));
						busInfo.setBusForLine(jObject.getString("BusForLine"));
						busInfo.setRemark(jObject.getString("Remark"));
						
						comResult =new ComResult(ifSuccess, "", busInfo);
					}
					else {
						comResult =new ComResult(ifSuccess, "获取数据为空");
					}
				}
				else {
					comResult =new ComResult(false, jObject.getString(msgTag));
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
			comResult =new ComResult(false, netException);
		}
		return comResult;
	}

}

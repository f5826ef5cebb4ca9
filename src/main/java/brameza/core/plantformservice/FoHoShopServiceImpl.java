/*
 * Wraps shop and bus-station requests to the platform server. Every request method stores a newly
 * built HttpHelper in the shared httpHelper field, puts the instance SchoolCode plus its own
 * parameters, and sends them to the inherited endpoint field named like the method with the shared
 * requestMethod and contentType. The three shop methods log the raw reply text and return it, or
 * null when the request throws. The two bus methods parse the JSON envelope of success, msg and
 * obj into BusInfo objects inside a ComResult, mapping empty replies and every exception to one
 * network-error message.
 */
package brameza.core.plantformservice;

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

/**
 * 微商城业务实现类
 */
public class FoHoShopServiceImpl extends BaseService implements
        IFoHoShopService {

    protected String getNotificationLm = "";

    /**
     * Replaced by each request method before use, so it only ever holds the helper of the most
     * recent call on this instance.
     */
    protected HttpHelper httpHelper;
    private final String TAG = "FoHoShopService";
    /**
     * 构造函数 初始化以下信息
     * 
     * @param schoolCode
     *            学校代码
     * @param platformCode
     *            平台代码
     * @param context
     *            上下文对象
     */
    public FoHoShopServiceImpl(String schoolCode, String platformCode,
            Context context) {
        super(schoolCode, platformCode, context);
    }
    /**
     * 获取商品类型
     * @return
     */
    @Override
    public String getTypes(){
    	
    	String mes = null;
    	
		// Any exception is swallowed and mes stays null, so a null return means the request
		// failed.
		try {
			httpHelper = new HttpHelper(context);
	    	httpHelper.Put("schoolCode", SchoolCode);
			mes = httpHelper.DoConnection(GetTypes, requestMethod,
	                contentType);
        } catch (Exception e) {
        }
    	// Logs the reply before returning it; on failure the log shows the text null.
    	LogUtil.i(TAG, "mes---------------------------->"+mes);
    	return mes;
    	
    }
    /**
     * 根据商品种类获取所有的活动
     * @param typeCode 类型代码
     * @param pageIndex   页数
     * @param pageSize    每页条数
     * @return
     */
    @Override
    public String getCampRounds(String typeCode, int pageIndex, int pageSize){
    	
    	String mes = null;
    	
        try {
			httpHelper = new HttpHelper(context);
	    	httpHelper.Put("schoolCode", SchoolCode);
	    	httpHelper.Put("typeCode", typeCode);
	    	// Page numbers are passed to Put as int values, whereas DaTingServiceImpl passes them
	    	// as strings.
	    	httpHelper.Put("pageIndex", pageIndex);
	    	httpHelper.Put("pageSize", pageSize);
			mes = httpHelper.DoConnection(GetCampRounds, requestMethod,
	                contentType);
        } catch (Exception e) {
        }
    	LogUtil.i(TAG, "mes----------------------------->"+mes);
    	return mes;
    
    }
    /**
     * 根据商品ID获取具体的要求
     * @param id       商品ID
     * @return
     */
    @Override
    public String getCampRound(String id){
    	
    	String mes = null;
    	
		try {
			httpHelper = new HttpHelper(context);
	    	httpHelper.Put("schoolCode", SchoolCode);
	    	// The id argument is sent under the upper-case key ID, while the other parameters use
	    	// camel case.
	    	httpHelper.Put("ID", id);
			mes = httpHelper.DoConnection(GetCampRound, requestMethod,
	                contentType);
        } catch (Exception e) {
        }
    	LogUtil.i(TAG, "mes----------------------------->"+mes);
    	return mes;
    	
    }
    
    /**
     * 智能巴士获取某一学校的所有站点
     * @param schCode  学校代码 
     * @param pageIndex   页数
     * @param pageSize    每页条数
     * @return
     */
    @Override
    public ComResult GetBusStationList(String schCode, int pageIndex, int pageSize) {
        ComResult comResult = null;
        httpHelper = new HttpHelper(context);
        // Both the instance SchoolCode and the schCode argument are sent, under the keys
        // schoolCode and schcode, with paging under pindex and psize.
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("schcode", schCode);
        httpHelper.Put("pindex", pageIndex);
        httpHelper.Put("psize", pageSize);
        try {
            String msg = this.httpHelper.DoConnection(GetBusStationList, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                // {"obj":{},"success":true,"msg":""}
                JSONObject jsonObj = new JSONObject(msg);
                boolean success = jsonObj.getBoolean("success");
                if (success) {
                    // A JSON null obj reads back as the text null, so that case reports empty data
                    // with success true instead of failing in getJSONArray; a missing obj key
                    // throws and ends in the network-error result.
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        List<BusInfo> busInfos = getBusStationlistFromJsonArray(jsonObj
                                .getJSONArray("obj"));
                        // An empty obj array makes the parser return null, and an array whose
                        // entries all fail to parse gives an empty list; both report the
                        // empty-data message. Example: obj [] gives ComResult(true, "获取数据为空").
                        comResult = busInfos != null && !busInfos.isEmpty() ? new ComResult(
                                success, "", busInfos) : new ComResult(success, "获取数据为空");
                    }
                } else {
                    // When success is false, the server's msg text is passed through as the
                    // failure message.
                    comResult = new ComResult(false, jsonObj.getString("msg"));
                }
            }
        } catch (Exception e) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
            e.printStackTrace();
        }
        return comResult;
    }
    /**
     * 解析获取某一学校的所有站点
     * @param jArray
     * @return 返回站点列表实体类对象
     * @throws JSONException 
     */
    private List<BusInfo> getBusStationlistFromJsonArray(JSONArray jArray) throws JSONException {
        // Returns null rather than an empty list when the array has no entries, and skips entries
        // the per-object parser rejects, so the list can be shorter than the array.
        int count = jArray.length();
        if (count > 0) {
            List<BusInfo> trjnList = new ArrayList<BusInfo>();
            for (int i = 0; i < count; i++) {
                BusInfo trjnInfo = getBusInfoFromJson(jArray.getJSONObject(i));
                if (trjnInfo != null)
                    trjnList.add(trjnInfo);
            }
            return trjnList;
        }
        return null;
    }
    /**
     * 解析获取某一学校的所有站点
     * @param obj
     * @return 返回站点实体类对象
     */
    private BusInfo getBusInfoFromJson(JSONObject obj) {
        // Returns null when ID, Name, Remark, Address or BusLines is missing, which makes the
        // caller drop this station; a JSONException thrown by the nested line parsing is caught
        // here too.
        BusInfo busInfo = new BusInfo();
        try {
            busInfo.setBusStationId(obj.getString("ID"));
            busInfo.setBusStationName(obj.getString("Name"));
            busInfo.setRemark(obj.getString("Remark"));
            busInfo.setAddress(obj.getString("Address"));
            // An empty BusLines array stores a null list, not an empty one.
            busInfo.setList(getBusStationlistFromJsonArray2(obj.getJSONArray("BusLines")));
            return busInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解析获取某一站点的所有的公交线路
     * @param jArray
     * @return 返回某一站点的公交线路列表实体类对象
     * @throws JSONException 
     */
    private List<BusInfo> getBusStationlistFromJsonArray2(JSONArray jArray) throws JSONException {
        int count = jArray.length();
        // Follows the same contract as the station-level parser: null for an empty array, with
        // rejected entries skipped.
        if (count > 0) {
            List<BusInfo> trjnList = new ArrayList<BusInfo>();
            for (int i = 0; i < count; i++) {
                BusInfo trjnInfo = getBusInfoFromJson2(jArray.getJSONObject(i));
                if (trjnInfo != null)
                    trjnList.add(trjnInfo);
            }
            return trjnList;
        }
        return null;
    }
    /**
     * 解析获取某一站点的所有的公交线路
     * @param obj
     * @return 返回某一站点的公交列表实体类对象
     */
    private BusInfo getBusInfoFromJson2(JSONObject obj) {
        BusInfo busInfo = new BusInfo();
        try {
            // A line's ID and Name are stored through the station ID and name setters, so readers
            // of these nested BusInfo objects must take them from those fields.
            busInfo.setBusStationId(obj.getString("ID"));
            busInfo.setBusStationName(obj.getString("Name"));
            busInfo.setStartStation(obj.getString("StartStation"));
            busInfo.setEndStation(obj.getString("EndStation"));
            return busInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 智能巴士通过线路ID获取线路详情
     * @param id                           公交线路ID
     * @return
     */
    @Override
    public ComResult GetBusLineByID(int id) {
        ComResult comResult = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("id", id);
        try {
            String msg = this.httpHelper.DoConnection(GetBusLineByID, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObj = new JSONObject(msg);
                boolean success = jsonObj.getBoolean("success");
                if (success) {
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        // getJSONObject throws if obj is an array or plain text, which ends in the
                        // network-error result.
                        JSONObject obj=jsonObj.getJSONObject("obj");
                        BusInfo info = new BusInfo();
                        // Unlike the list parsers, a single missing key here fails the whole call
                        // with the network-error message instead of dropping one entry.
                        info.setBusLineId(obj.getString("ID"));
                        info.setBusLineName(obj.getString("Name"));
                        info.setRunSTime(obj.getString("RunSTime"));
                        info.setRunETime(obj.getString("RunETime"));
                        info.setStartStation(obj.getString("StartStation"));
                        info.setEndStation(obj.getString("EndStation"));
                        info.setBusStationId(obj.getString("BusStationID"));
                        info.setBusForLine(obj.getString("BusForLine"));
                        info.setRemark(obj.getString("Remark"));
                        comResult = new ComResult(success, "", info);
                    }
                } else {
                    comResult = new ComResult(false, jsonObj.getString("msg"));
                }
            }
        } catch (Exception e) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
            e.printStackTrace();
        }
        return comResult;
    }

}

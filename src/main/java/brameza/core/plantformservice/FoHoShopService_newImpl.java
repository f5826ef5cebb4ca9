/*
 * Provides a second client for shop and bus-station requests, with each method that calls the
 * server returning a ComResult. Each such method stores a new HttpHelper in the shared httpHelper
 * field, adds its parameters and sends them to the inherited endpoint field named like the method
 * with the shared requestMethod and contentType. The shop list calls hand the reply to
 * JsonHelper.GetItemList with FoHoShopType or FoHoShop as the item type and turn any exception
 * into a network-error result. The bus calls parse the success, msg and obj envelope into BusInfo
 * objects: stations first, then each station's BusLines array.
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
import brameza.core.IService.IFoHoShopService_new;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.domain.FoHoShopType;
import brameza.core.utils.JsonHelper;

/**
 * 微商城业务实现类
 */
public class FoHoShopService_newImpl extends BaseService implements IFoHoShopService_new {

    protected String getNotificationLm = "";

    /**
     * Overwritten at the start of every request, so it holds only the helper of the latest call.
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
    public FoHoShopService_newImpl(String schoolCode, String platformCode,
            Context context) {
        super(schoolCode, platformCode, context);
    }
    /**
     * 获取微商城商品类型
     * @return 商品类型实体类对象
     */
    @Override
    public ComResult getTypes(String schoolCode) {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            // Uses the schoolCode argument rather than the instance SchoolCode, under the
            // lower-case key schoolcode.
            httpHelper.Put("schoolcode", schoolCode);
            String msg = this.httpHelper.DoConnection(GetTypes, requestMethod,
                    contentType);
            // Exceptions thrown while parsing inside GetItemList are caught below; whatever
            // GetItemList returns for a null or empty reply is passed through unchanged.
            return JsonHelper.GetItemList(msg, FoHoShopType.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the exception path sets comResult, so it is non-null whenever the method falls
            // through to the final return.
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }
    /**
     * 根据商品种类获取微商城商品
     * @param typeCode 商品类型
     * @param pageIndex 当前页
     * @param pageSize 每一页的个数
     * @return 商品实体类对象
     */
    @Override
    public ComResult getCampRounds(String typeCode, int pageIndex, int pageSize) {
        ComResult comResult = null;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolCode", SchoolCode);
            httpHelper.Put("typeCode", typeCode);
            httpHelper.Put("pageIndex", pageIndex);
            // Paging is sent as int values next to the instance SchoolCode and the type code.
            httpHelper.Put("pageSize", pageSize);
            String msg = this.httpHelper.DoConnection(GetCampRounds, requestMethod,
                    contentType);
            return JsonHelper.GetItemList(msg, FoHoShop.class);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
            // Logs the failure result object itself, not a server reply.
            LogUtil.i(TAG, "mes----------------------------->"+comResult);
        }
        return comResult;
       
    
    }
    @Override
    public ComResult getCampRound(String typeCode, String id) {
        return null;
    }
    /**
     * 获取某一学校的所有站点
     * @param schCode 学校代码
     * @param pageIndex  当前页
     * @param pageSize   每一页的个数
     * @return 返回站点列表实体类对象
     */
    @Override
    public ComResult GetBusStationList(String schCode, int pageIndex, int pageSize) {
        ComResult comResult = null;
        httpHelper = new HttpHelper(context);
        // Only the schCode argument is sent as the school, under schoolcode; the instance
        // SchoolCode is not added here, unlike in GetBusLineByID.
        httpHelper.Put("schoolcode", schCode);
        httpHelper.Put("pindex", pageIndex);
        httpHelper.Put("psize", pageSize);
        try {
            String msg = this.httpHelper.DoConnection(GetBusStationList, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                
                JSONObject jsonObj = new JSONObject(msg);
                boolean success = jsonObj.getBoolean("success");
                if (success) {
                    // A JSON null obj reads back as the text null and is reported as empty data
                    // with success true; a missing obj key throws into the network-error branch.
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        List<BusInfo> busInfos = getBusStationlistFromJsonArray(jsonObj
                                .getJSONArray("obj"));
                        // Example: obj [] makes the array parser return null, so the result is
                        // ComResult(true, "获取数据为空"); the same happens when every station fails to
                        // parse.
                        comResult = busInfos != null && !busInfos.isEmpty() ? new ComResult(
                                success, "", busInfos) : new ComResult(success, "获取数据为空");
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
    /**
     * 解析获取某一学校的所有站点
     * @param jArray
     * @return 返回站点列表实体类对象
     * @throws JSONException 
     */
    private List<BusInfo> getBusStationlistFromJsonArray(JSONArray jArray) throws JSONException {
        // Gives null for a zero-length array and leaves out entries the object parser rejects.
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
        // A missing ID, Name, Remark, Address or BusLines key makes this return null, so the whole
        // station is skipped by the list parser.
        BusInfo busInfo = new BusInfo();
        try {
            busInfo.setBusStationId(obj.getString("ID"));
            busInfo.setBusStationName(obj.getString("Name"));
            busInfo.setRemark(obj.getString("Remark"));
            busInfo.setAddress(obj.getString("Address"));
            // An empty BusLines array leaves the station with a null line list.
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
        if (count > 0) {
            List<BusInfo> trjnList = new ArrayList<BusInfo>();
            for (int i = 0; i < count; i++) {
                // A line missing one of its four keys is dropped by the parser below without
                // failing the station.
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
            // Line ID and Name go into the station ID and name fields of the nested BusInfo.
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
        // Sends the instance SchoolCode, not an argument, together with the line id.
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
                // When success is false, the server msg becomes the failure text; when success is
                // true, the single obj is read field by field.
                if (success) {
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        // Any missing key among the nine read below, or an obj that is not an
                        // object, fails the whole call with the network-error message.
                        JSONObject obj=jsonObj.getJSONObject("obj");
                        BusInfo info = new BusInfo();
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

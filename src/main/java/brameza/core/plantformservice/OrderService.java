/*
 * Queries the platform for a student's orders, the available fee types and the order count, and
 * turns each JSON reply into a ComResult. Each public method fills a fresh HttpHelper with the
 * inherited school code plus its own parameters and sends it to an endpoint named by an inherited
 * field. It then checks the reply in a fixed order: empty text, the success flag, a JSON null obj,
 * and finally the payload. The private helpers turn the obj array into domain objects item by
 * item, dropping items that lack a key. Any exception, including malformed JSON, becomes the same
 * failed result with the network-error message.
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
import brameza.core.IService.IOrderService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeType;
import brameza.core.domain.Order;

public class OrderService extends BaseService implements IOrderService {

    public OrderService(String plantformUrl, String appCode, Context context) {
        super(plantformUrl, appCode, context);
    }

    @Override
    public ComResult GetOrderList(String sno, String feeType, String startDate, String endDate, int pageindex, int pageSize, String iPlanetDirectoryPro) {
        ComResult comResult;
        // A new helper replaces the inherited field on every call, so parameters put by an earlier
        // request on this instance are not sent again.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("sno", sno);
        httpHelper.Put("feeType", feeType);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        httpHelper.Put("pageIndex", pageindex);
        httpHelper.Put("pageSize", pageSize);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        try {
            String result = httpHelper.DoConnection(GetOrderList, requestMethod, contentType);
            // A null or empty reply is reported as a network failure without any attempt to parse
            // it.
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean throws if success is missing or not a boolean, and the catch below
                // turns that into the network-error result.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // getString renders a JSON null obj as the text "null", so this check
                    // separates a null payload from an array; a missing obj throws and is caught
                    // below.
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        List<Order> orders = getOrdersFromJsonArray(jsonObject.getJSONArray("obj"));
                        // The helper returns null for an empty array and an empty list when every
                        // item was dropped; both count as success with the empty-data message and
                        // no payload.
                        if (orders != null && !orders.isEmpty()) {
                            comResult = new ComResult(success, "", orders);
                        } else {
                            comResult = new ComResult(success, "获取数据为空");
                        }
                    } else {
                        comResult = new ComResult(success, "获取数据为空");
                    }
                } else {
                    // On a reported failure the server's msg text is passed on; if msg is absent,
                    // the JSONException lands in the catch.
                    comResult = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Returns null rather than an empty list for an empty array, so callers must check both.
     * getJSONObject throws when an element is not an object, which aborts the whole list.
     */
    private List<Order> getOrdersFromJsonArray(JSONArray jsonArray) throws JSONException {
        int count = jsonArray.length();
        if (count > 0) {
            List<Order> result = new ArrayList<Order>();
            for (int i = 0; i < count; i++) {
                Order order = getOrderFromJson(jsonArray.getJSONObject(i));
                if (order != null) {
                    result.add(order);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * A missing key drops only this order by returning null. A non-numeric Amount throws
     * NumberFormatException, which this catch does not handle, so it reaches the caller's catch
     * and fails the whole request.
     */
    private Order getOrderFromJson(JSONObject jsonObject) {
        try {
            Order order = new Order();
            order.setSn(jsonObject.getString("SN"));
            order.setCode(jsonObject.getString("Code"));
            order.setNameMemo(jsonObject.getString("NameMemo"));
            order.setAmount(Float.parseFloat(jsonObject.getString("Amount")));
            // Boolean.parseBoolean yields true only for "true" in any letter case, so values such
            // as "1" or "yes" become false.
            order.setPayState(Boolean.parseBoolean(jsonObject.getString("PayState")));
            order.setFeeState(Boolean.parseBoolean(jsonObject.getString("FeeState")));
            order.setStrCreateTime(jsonObject.getString("StrCreateTime"));
            return order;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取缴费类型
     */
    @Override
    public ComResult GetFeeTypeList() {
        ComResult comResult;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        try {
            String result = httpHelper.DoConnection(GetFeeTypeList, requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        List<FeeType> FeeTypes = getFeeTypesFromJsonArray(jsonObject.getJSONArray("obj"));
                        if (FeeTypes != null && !FeeTypes.isEmpty()) {
                            comResult = new ComResult(success, "", FeeTypes);
                        } else {
                            comResult = new ComResult(success, "获取数据为空");
                        }
                    } else {
                        comResult = new ComResult(success, "获取数据为空");
                    }
                } else {
                    comResult = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Same contract as the order helper: null for an empty array, and items that
     * getFeeTypeFromJson returned as null are skipped.
     */
    private List<FeeType> getFeeTypesFromJsonArray(JSONArray jsonArray) throws JSONException {
        int count = jsonArray.length();
        if (count > 0) {
            List<FeeType> result = new ArrayList<FeeType>();
            for (int i = 0; i < count; i++) {
                FeeType FeeType = getFeeTypeFromJson(jsonArray.getJSONObject(i));
                if (FeeType != null) {
                    result.add(FeeType);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Name and Value are both read as strings; if either key is missing this fee type is dropped.
     */
    private FeeType getFeeTypeFromJson(JSONObject jsonObject) {
        try {
            FeeType FeeType = new FeeType();
            FeeType.setName(jsonObject.getString("Name"));
            FeeType.setValue(jsonObject.getString("Value"));
            return FeeType;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ComResult GetOrderCount(String sno, String feeType, String startDate, String endDate) {
        ComResult comResult;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("sno", sno);
        httpHelper.Put("feeType", feeType);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);

        try {
            String result = httpHelper.DoConnection(GetOrderCount, requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {

                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        // The count becomes the payload as an int; a non-numeric obj throws and
                        // ends in the network-error result.
                        int orderCount = jsonObject.getInt("obj");
                        comResult = new ComResult(success, "", orderCount);
                    } else {
                        comResult = new ComResult(success, "获取数据为空");
                    }
                } else {
                    comResult = new ComResult(false, jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }


}

/*
 * Fetches a paged list of TrjnInfo records, plus a count and sum, for an account and date range
 * from the platform server. Both methods put the instance SchoolCode, the account and the
 * iPlanetDirectoryPro token into the inherited httpHelper field, send them to an inherited
 * endpoint with the shared requestMethod and contentType, and unpack the success, msg and obj
 * envelope into a ComResult. Empty replies and every exception become the same network-error
 * result.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IFreeRiceService;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;

/**
 * 免费就餐接口功能实现
 */
public class FreeRiceService extends BaseService implements IFreeRiceService {
    public FreeRiceService(String sc, String pc, Context con) {
        super(sc,pc,con);
    }

 

    /**
     * 获取食堂就餐列表
     * 
     * @param iPlanetDirectoryPro
     *            Token
     * @param userName
     *            用户名
     * @param pageIndex
     *            当前页
     * @param pageSize
     *            每页大小
     * @return 返回实体类对象
     */
    @Override
    public ComResult GetRiceList(String iPlanetDirectoryPro, String userName,
            String startDate, String endDate, int pageIndex, int pageSize) {
        ComResult comResult = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        // userName, startDate and endDate are trimmed before the try block, so a null in any of
        // them throws NullPointerException to the caller instead of giving a failed result; the
        // token is sent untrimmed.
        httpHelper.Put("account", userName.trim());
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        httpHelper.Put("startDate", startDate.trim());
        httpHelper.Put("signType", endDate.trim());
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        try {
            String msg = this.httpHelper.DoConnection(GetMFTrjns, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                // {"obj":{},"success":true,"msg":""}
                JSONObject jsonObj = new JSONObject(msg);
                boolean success = jsonObj.getBoolean("success");
                if (success) {
                    // A JSON null obj reads back as the text null and yields success true with the
                    // empty-data message.
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        List<TrjnInfo> trjnInfos = getTrjnInfosFromJsonArray(jsonObj
                                .getJSONArray("obj"));
                        // A null or empty list from the array parser also reports empty data
                        // rather than an empty success list.
                        comResult = trjnInfos != null && !trjnInfos.isEmpty() ? new ComResult(
                                success, "", trjnInfos) : new ComResult(success, "获取数据为空");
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
     * 获取免费就餐支出总金额与数量
     * 
     * @param iPlanetDirectoryPro
     *            Token
     * @param account
     *            用户名
     * @return 返回实体类对象
     */
    @Override
    public ComResult GetRiceCountAndSum(String iPlanetDirectoryPro, String account,
            String startDate, String endDate) {
        ComResult comResult = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("account", account.trim());
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        httpHelper.Put("startDate", startDate.trim());
        httpHelper.Put("endDate", endDate.trim());
        // Built before the request and filled only on the success path, where it receives exactly
        // two values in a fixed order.
        List<Long> list = new ArrayList<Long>();
        try {
            String msg = this.httpHelper.DoConnection(GetMFCountAndSum, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                // {"obj":{},"success":true,"msg":""}
                JSONObject jsonObj = new JSONObject(msg);
                boolean success = jsonObj.getBoolean("success");
                if (success) {
                    if (jsonObj.getString("obj").equalsIgnoreCase("null"))
                        comResult = new ComResult(success, "获取数据为空");
                    else {
                        jsonObj = jsonObj.getJSONObject("obj");
                        // count is read as an int and widened to long, and sum is read as a long;
                        // both keys must be present, or the call ends in the network-error result.
                        long count = jsonObj.getInt("count");
                        long sum = jsonObj.getLong("sum");
                        // Callers rely on the order: index 0 is the count and index 1 the sum, so
                        // obj {"count":3,"sum":1500} gives the list [3, 1500].
                        list.add(count);
                        list.add(sum);
                        comResult = new ComResult(true, "", list);
                    }
                } else {
                    // The server's msg text is passed through when success is false.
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

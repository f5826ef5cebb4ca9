/*
 * Queries the platform's app service: each method fills a new HttpHelper with the instance
 * SchoolCode and its own parameters, sends it to the inherited endpoint field named like the
 * method using the shared requestMethod and contentType, and returns a ComResult. GetAppList
 * leaves reply parsing to JsonHelper.GetItemList with ApkInfo as the item type, while DownLoad
 * reads only the success flag and msg text of the JSON reply.
 */
package brameza.core.plantformservice;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

/**
 * 大厅业务实现类
 */
public class DaTingServiceImpl extends BaseService implements IDaTingService {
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
    public DaTingServiceImpl(String schoolCode, String platformCode,
            Context context) {
        super(schoolCode, platformCode, context);
    }

    /**
     * 获取平台ApkList
     * 
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @Override
    public ComResult GetAppList(String pageIndex, String pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        // There is no try block here, so a runtime exception from DoConnection or GetItemList
        // reaches the caller, unlike DownLoad, which turns every exception into a failed result.
        String msg = httpHelper.DoConnection(GetAppList, requestMethod,
                contentType);
        return JsonHelper.GetItemList(msg, ApkInfo.class);
    }

    /**
     * 下载Apk并返回下载结果
     * 
     * @param verId
     * @return
     */
    @Override
    public ComResult DownLoad(int verId) {
        ComResult comResult = null;
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("verId", verId);
        try {
            String msg = httpHelper.DoConnection(DownLoad, requestMethod,
                    contentType);
            // A null or empty reply and any exception below give the same failed result, so
            // callers cannot tell them apart.
            if (StringUtil.isNullOrEmpty(msg)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObj = new JSONObject(msg);
                // For a reply {"success":true,"msg":"ok"} the result is ComResult(true, "ok"); a
                // missing success or msg key throws JSONException and lands in the catch.
                boolean success = jsonObj.getBoolean("success");
                comResult = new ComResult(success, jsonObj.getString("msg"));
            }
        } catch (Exception e) {
            comResult = new ComResult(false, "网络异常，请稍后再试");
            e.printStackTrace();
        }
        return comResult;
    }
}

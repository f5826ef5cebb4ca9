/*
 * Fetches one page of fee entries of a given feeType from /Api/Unicorn/GetYongYouFeeList and
 * returns them as PayTuitionContent items inside a ComResult.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IUnicornService;
import brameza.core.domain.ComResult;
import brameza.core.domain.PayTuitionContent;
import brameza.core.utils.JsonHelper;

public class UnicornServiceImpl extends BaseService implements IUnicornService {

    private static int PAGEINDEX = 1;
    private final String TAG = "CardServiceImpl";
    private final int CURRENT = 0;
    /**
     * This private field hides any same-named field inherited from BaseService, and the method
     * below assigns this one.
     */
    private HttpHelper httpHelper;


    public UnicornServiceImpl(String interfaceUrl, Context c) {
        super(interfaceUrl, c);
    }


    /**
     * Sends the cookie as iPlanetDirectoryPro together with feeType and the page. The reply is parsed into a
     * PayTuitionContent list, and any exception becomes a failed ComResult.
     */
    @Override
    public ComResult GetYongYouFeeList(String cookieName, String feeType, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookieName);
        httpHelper.Put("feeType", feeType);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Unicorn/GetYongYouFeeList", requestMethod, contentType);

            // Each reply item is mapped onto PayTuitionContent by JsonHelper.GetItemList and
            // returned inside the ComResult.
            result = JsonHelper.GetItemList(json, PayTuitionContent.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

}

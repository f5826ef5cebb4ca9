/*
 * Client calls for the SynNotice web API. Each method creates a new HttpHelper, puts its request
 * values, sends one request and hands the raw reply to JsonHelper. JsonHelper builds the
 * ComResult, either as a list of the given item class or as a plain result. Reply checking is left
 * to JsonHelper rather than done here.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.LookUp;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

public class NoticeServiceImpl extends BaseService implements INoticeService {
    private HttpHelper httpHelper;
    private final int CURRENT=0;
    private static int PAGEINDEX=1;
    public NoticeServiceImpl(String url, Context applicationContext) {
        super(url, applicationContext);
    }

    @Override
    public ComResult getCardNotificationLM() {
        httpHelper = new HttpHelper(context);
        // The card-type request always sends account as an empty string.
        httpHelper.Put("account", "");
        String result = httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetCardType", requestMethod, contentType);
        return JsonHelper.GetItemList(result, USearchType.class);
    }

    @Override
    public ComResult getCardNotificationList(String filter,int pageIndex,int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("lmid", filter);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        String result = httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetCardNoticeList", requestMethod, contentType);
        return JsonHelper.GetItemList(result, NoticeContent.class);
    }

    /**
     * queryLM is split on "&" into name=value pieces. The loop starts at index 1, so the first
     * piece is ignored, and only a typeCode piece is forwarded. If queryLM splits into "list",
     * "typeCode=12" and "x=3", the request carries typeCode=12 alone.
     */
    @Override
    public ComResult getCommonInfomation(String queryLM) {
        List<USearchType> retValue = new ArrayList<USearchType>();
        List<String> strs = new ArrayList<String>();

        List<String> query = StringUtil.split(queryLM, "&");
        httpHelper = new HttpHelper(context);
        for (int i = 1; i < query.size(); i++) {
            List<String> params = StringUtil.split(query.get(i), "=");
            if (params.get(0).equals("typeCode")) {
                httpHelper.Put(params.get(0), params.get(1));
            }
        }
        String result = httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetChildType", requestMethod, contentType);
        return JsonHelper.GetItemList(result, USearchType.class);
    }

    /**
     * Parses queryLM the same way as getCommonInfomation, but forwards both sysCode and typeCode.
     * A non-empty lmid replaces the typeCode value: with typeCode=12 and lmid "15" the request
     * sends 15. lmid must not be null whenever a typeCode piece exists, since equals is called on
     * it.
     */
    @Override
    public ComResult getCommonInfomationList(String queryLM, String lmid, int pageIndex,int pageSize) {
        List<USearchType> retValue = new ArrayList<USearchType>();
        List<String> strs = new ArrayList<String>();
        List<String> query = StringUtil.split(queryLM, "&");
        httpHelper = new HttpHelper(context);
        for (int i = 1; i < query.size(); i++) {
            List<String> params = StringUtil.split(query.get(i), "=");
            if (params.get(0).equals("sysCode")) {
                httpHelper.Put(params.get(0), params.get(1));
            }
            if (params.get(0).equals("typeCode")) {
                if (lmid.equals("")) {
                    httpHelper.Put(params.get(0), params.get(1));
                } else {
                    httpHelper.Put(params.get(0), lmid);
                }
            }
        }

        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        String result = httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetContents", requestMethod, contentType);
        return JsonHelper.GetItemList(result, FAQInfo.class);
    }

    /**
     * The reply is parsed as a list of LookUp items.
     */
    @Override
    public ComResult GetMyUnReadCount(String iPlanetDirectoryPro) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        return JsonHelper.GetItemList(httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetMyUnRead", requestMethod, contentType), LookUp.class);
    }

    /**
     * The reply goes through GetNormalResult instead of a typed list.
     */
    @Override
    public ComResult GetMyLossCard(String iPlanetDirectoryPro) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        return JsonHelper.GetNormalResult(httpHelper.DoConnection(serverUrl + "/Api/SynNotice/FindLostCard", requestMethod, contentType));
    }
}

/*
 * Client for the OASystem web API, with the ticket sent as iPlanetDirectoryPro. The count and task
 * calls leave reply parsing to JsonHelper. getMyOAInfo parses its reply by hand into OASystems
 * records, each holding a list of OAAttachm attachments. That method maps an empty reply and any
 * exception, including a missing field in any record, to a failed result with a fixed
 * network-error message.
 */
package brameza.core.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.OAAttachm;
import brameza.core.domain.OASystems;
import brameza.core.utils.JsonHelper;

public class OAsystemImpl extends BaseService implements IOAsystemService {
    public OAsystemImpl(String url, Context context)
    {
        super(url,context);
    }
    @Override
    public ComResult getOAUnreadCount(String ticket) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro",ticket);
        String result= httpHelper.DoConnection(serverUrl+"/Api/OASystem/GetFileCount",requestMethod,contentType);
        return JsonHelper.GetNormalResult(result);

    }

    @Override
    public ComResult getOATasks(String ticket, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro",ticket);
        httpHelper.Put("pageIndex",pageIndex);
        httpHelper.Put("pageSize",pageSize);
        String result = httpHelper.DoConnection(serverUrl+"/Api/OASystem/GetTasks",requestMethod,contentType);
        return JsonHelper.GetItemList(result,NewsNotice.class);
    }

    /**
     * Sends the ticket, paging numbers and oaType. The paged obj array is converted field by
     * field, keeping the order of the array.
     */
    @Override
    public ComResult getMyOAInfo(String iPlanetDirectoryPro, int pageIndex, int pageSize, String oaType) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
        httpHelper.Put("pageIndex",pageIndex);
        httpHelper.Put("pageSize",pageSize);
        httpHelper.Put("oaType",oaType);
        String result=httpHelper.DoConnection(serverUrl + "/Api/OASystem/GetMyOAInfo", requestMethod, contentType);
        ComResult comResult;
        try {
            if (StringUtil.isNullOrEmpty(result)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject resultJSON = new JSONObject(result);
                boolean success = resultJSON.getBoolean("success");
                if (success) {
                    // get throws if obj is absent. A JSON null obj prints as "null", so such
                    // replies take the msg branch and are still marked successful.
                    String obj = resultJSON.get("obj").toString();
                    if (obj!=null && !obj.equalsIgnoreCase("null")) {
                        JSONArray resObj = resultJSON.getJSONArray("obj");
                        //数据转换
                        List<OASystems> oaSystems = new ArrayList<>();
                        for(int i=0;i<resObj.length();i++){
                            JSONObject data=resObj.getJSONObject(i);
                            OASystems oaSystem = new OASystems();
                            // Every record must carry Title, DateTime, Name, Url and an
                            // Attachments array. One missing field throws and discards the whole
                            // page, not just that record.
                            oaSystem.setTitle(data.getString("Title"));
                            oaSystem.setDateTime(data.getString("DateTime"));
                            oaSystem.setName(data.getString("Name"));
                            oaSystem.setUrl(data.getString("Url"));
                            JSONArray attaches=data.getJSONArray("Attachments");
                            // A JSONArray always prints as at least "[]", so this branch runs for
                            // every record, and an empty Attachments array gives an empty list.
                            if (!TextUtils.isEmpty(attaches.toString())){
                                List<OAAttachm> oaAttachments=new ArrayList<>();
                                for(int j=0;j<attaches.length();j++)
                                {
                                    OAAttachm attachm=new OAAttachm();
                                    // The cast needs each attachment to be a JSON object. Anything
                                    // else throws ClassCastException, which the outer catch turns
                                    // into the network-error result.
                                    JSONObject o=(JSONObject)attaches.get(j);
                                    attachm.setTitle(o.getString("Title"));
                                    attachm.setUrl(o.getString("Url"));
                                    oaAttachments.add(attachm);
                                }
                                oaSystem.setAttachms(oaAttachments);
                            }
                            oaSystems.add(oaSystem);
                        }
                        comResult = new ComResult(success, "", oaSystems);
                    } else {
                        comResult = new ComResult(success, resultJSON.getString("msg"));
                    }
                } else {
                    comResult = new ComResult(success, resultJSON.getString("msg"));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            comResult= new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
    }
}

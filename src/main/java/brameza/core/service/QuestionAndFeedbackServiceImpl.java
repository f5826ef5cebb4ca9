/*
 * Sends user feedback and phone-number updates to the server. Each method fills a new HttpHelper,
 * calls an /Api path with the inherited requestMethod and contentType, and passes the reply to
 * JsonHelper.GetNormalResult. No method here wraps the call in try/catch, so anything thrown by
 * DoConnection or GetNormalResult reaches the caller.
 */
package brameza.core.service;

import android.content.Context;
import android.content.pm.PackageInfo;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IQuestionAndFeedbackService;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class QuestionAndFeedbackServiceImpl extends BaseService implements
        IQuestionAndFeedbackService {
    /**
     * This declaration hides any httpHelper inherited from BaseService. The methods below assign
     * and use this field.
     */
    protected HttpHelper httpHelper;

    public QuestionAndFeedbackServiceImpl(String appCode, Context context) {
        super(appCode, context);
    }

    @Override
    public ComResult submitQuestion(String username, String question, String qtype) {
        httpHelper = new HttpHelper(context);
        // The username is sent under the key id.
        httpHelper.Put("id", username);
        httpHelper.Put("question", question);
        httpHelper.Put("clienttype", qtype);
        String data = httpHelper.DoConnection(serverUrl
                        + "/Api/Question/AddQuestion", this.requestMethod,
                contentType);
        return JsonHelper.GetNormalResult(data);
    }

    @Override
    public ComResult submitQuestion(String username, String question, String clientType, String tel, String qq) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("id", username);
        httpHelper.Put("question", question);
        // Same endpoint as the three-argument overload, with phone and qq contact fields added.
        httpHelper.Put("clienttype", clientType);
        httpHelper.Put("phone", tel);   //用户电话
        httpHelper.Put("qq", qq);   //用户qq
        String data = httpHelper.DoConnection(serverUrl
                        + "/Api/Question/AddQuestion", this.requestMethod,
                contentType);
        return JsonHelper.GetNormalResult(data);
    }

    @Override
    public ComResult submitTel(String systemUserID, String tel, String JSessionID, String pwd) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("systemUserID", systemUserID);
        httpHelper.Put("phone", tel);
        // The account password goes with the session token, so the server can check it before
        // changing the phone.
        httpHelper.Put("iPlanetDirectoryPro", JSessionID);
        httpHelper.Put("password", pwd);
        String data = httpHelper.DoConnection(serverUrl
                        + "/Api/Account/UpdatePhone", this.requestMethod,
                contentType);

        return JsonHelper.GetNormalResult(data);
    }
    @Override
    public ComResult UpdatePhonePlus(String systemUserID, String tel, String JSessionID, String pwd) {//请求参数多了版本号
        httpHelper = new HttpHelper(context);
        httpHelper.Put("systemUserID", systemUserID);
        httpHelper.Put("phone", tel);
        httpHelper.Put("iPlanetDirectoryPro", JSessionID);
        httpHelper.Put("password", pwd);
        try {
            // The app's versionName from PackageManager is sent as version. If the lookup throws,
            // version is left out and the request is still sent.
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            httpHelper.Put("version", pi.versionName);

        } catch (Exception ex) {

        }
        String data = httpHelper.DoConnection(serverUrl
                        + "/Api/Account/UpdatePhonePlus", this.requestMethod,
                contentType);

        return JsonHelper.GetNormalResult(data);
    }


}

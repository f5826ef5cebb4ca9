/*
 * Asks the platform to send an SMS for a phone number and returns the reply as parsed by the
 * inherited GetResultFromNormalJsonString.
 */
package brameza.core.plantformservice;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISendSMSService;
import brameza.core.domain.ComResult;

/**
 * 发送短信
 */
public class Send_SMS_Server extends BaseService implements ISendSMSService {

    public Send_SMS_Server(String plantformUrl, String appCode, Context context) {
        super(plantformUrl, appCode, context);
    }
    
    @Override
    public ComResult Send_SMSs(String phoneNumber, String ipds) {
        ComResult setting;
        // A local helper is used here, so the inherited httpHelper field is left untouched.
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        // The trimmed phone number goes out under the appCode key. trim runs before the try, so a
        // null number throws to the caller instead of becoming a failed result.
        httpHelper.Put("appCode", phoneNumber.trim());
        httpHelper.Put("iPlanetDirectoryPro", ipds);
        try {
            String result = httpHelper.DoConnection(SendSms, requestMethod, contentType);
            setting = GetResultFromNormalJsonString(result);
        } catch (Exception e) {
            e.printStackTrace();
            setting = new ComResult(false, "网络异常，请稍后再试");
        }
        return setting;

    }

}

/*
 * Asks the server to send an SMS for the given app code and session, and returns the parsed
 * ComResult. If the request or parsing throws, it returns a fixed network-error result.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISendSMSService;
import brameza.core.domain.ComResult;

public class Send_SMS_Server extends BaseService implements ISendSMSService {

    public Send_SMS_Server(String appCode, Context context) {
        super(appCode, context);
    }

    @Override
    public ComResult Send_SMSs(String schtpno, String JSessionID) {
        HttpHelper h = new HttpHelper(context);

        String str = null;
        ComResult list = null;
        // trim removes surrounding whitespace. A null schtpno throws NullPointerException here,
        // outside the try, so it reaches the caller.
        h.Put("appCode", schtpno.trim());
        h.Put("iPlanetDirectoryPro", JSessionID);

        try {
            str = h.DoConnection(this.serverUrl
                            + "/Api/Account/SendSms", this.requestMethod,
                    contentType);

            // list is only assigned when no exception is thrown, and the catch returns before the
            // final return.
            list = GetResultFromNormalJsonString(str);

        } catch (Exception e) {

            e.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
        return list;
    }

}

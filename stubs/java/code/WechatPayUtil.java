// Stand-in for the app's WeChat pay wrapper (package code, not served by any registry): only the members this app calls.
package code;

import android.content.Context;

/**
 * WeChat pay. There is no WeChat here: pay() sends nothing and the order stays unpaid. A test may
 * set {@link #payHandler} to play the WeChat app's part.
 */
public class WechatPayUtil {

    /** What a pay request carries. */
    public static class PayRequest {
        public final String partnerId;
        public final String prepayId;
        public final String nonceStr;
        public final String timeStamp;
        public final String sign;

        PayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
            this.partnerId = partnerId;
            this.prepayId = prepayId;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.sign = sign;
        }
    }

    public interface PayHandler {
        void onPay(Context context, PayRequest request);
    }

    /** Null (the default): nothing is paid. */
    public static volatile PayHandler payHandler;

    /** The last request made, for tests. */
    public static volatile PayRequest lastRequest;

    private final Context context;

    private WechatPayUtil(Context context) {
        this.context = context;
    }

    public static WechatPayUtil getInstance(Context context) {
        return new WechatPayUtil(context);
    }

    public void pay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayRequest request = new PayRequest(partnerId, prepayId, nonceStr, timeStamp, sign);
        lastRequest = request;
        PayHandler handler = payHandler;
        if (handler != null) {
            handler.onPay(context, request);
        }
    }
}

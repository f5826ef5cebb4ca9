package brameza.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;
import brameza.common.utils.SharePreferenceUtil;

/**
 * 对 AsyncHttpClient 的封装：检查网络和地址后发出异步 POST，
 * 并带上网络层保存的会话 Cookie
 */
public class HttpClientAdapter {

    private static final String TAG = "HttpClientAdapter";

    /** 超时（毫秒） */
    private static final int TIME_OUT = 30 * 1000;

    private final Context context;
    private final AsyncHttpClient client;

    public HttpClientAdapter(Context context) {
        this.context = context;
        client = new AsyncHttpClient();
        client.setTimeout(TIME_OUT);
    }

    /**
     * 发送 POST 请求；没有网络时回调 onFailure(e, "no net wrok")，地址为空时回调 onFailure(e, "url is null")
     */
    public void requestPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (!NetUtil.checkNet(context)) {
            handler.onFailure(new Exception("no net wrok"), "no net wrok");
            handler.onFinish();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            handler.onFailure(new Exception("url is null"), "url is null");
            handler.onFinish();
            return;
        }
        String session = new SharePreferenceUtil(context, "sessionid").loadStringSharedPreference("sessionid");
        if (!TextUtils.isEmpty(session)) {
            client.addHeader("Cookie", session);
        }
        LogUtil.i(TAG, url);
        client.post(context, url, params, handler);
    }

    /**
     * 取消本上下文发出的所有请求
     */
    public void cancelRequest(boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }
}

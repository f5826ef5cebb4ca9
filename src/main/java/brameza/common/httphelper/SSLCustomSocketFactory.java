package brameza.common.httphelper;

import android.content.Context;

import org.apache.http.conn.ssl.SSLSocketFactory;

import brameza.common.utils.LogUtil;

/**
 * HttpClient 访问 https 时使用的 SSLSocketFactory：使用系统默认的证书校验和主机名校验
 */
public class SSLCustomSocketFactory {

    private static final String TAG = "SSLCustomSocketFactory";

    public static SSLSocketFactory getSocketFactory(Context context, String url) {
        LogUtil.i(TAG, "https: " + url);
        return SSLSocketFactory.getSocketFactory();
    }
}

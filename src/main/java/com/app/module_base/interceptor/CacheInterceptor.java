/*
 * OkHttp interceptor that forces cached responses when the device is offline and rewrites each
 * response's Cache-Control, so a response is kept 60 seconds while online or served stale for up
 * to 28 days while offline.
 */
package com.app.module_base.interceptor;

import android.content.Context;

import com.app.module_base.utils.TDevice;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存配置
 */

public class CacheInterceptor implements Interceptor {
    private final Context mContext;
    private final CacheControl cacheControl;

    public CacheInterceptor(Context context) {
        mContext = context;
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(60, TimeUnit.SECONDS);
        builder.maxStale(100, TimeUnit.SECONDS);
        cacheControl = builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Connectivity is checked before and after proceeding, so the two checks can disagree if
        // the network changes during the request.
        if (!TDevice.isNetworkConnected(mContext)) {//没网强制从缓存读取
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response response = chain.proceed(request);
        if (TDevice.isNetworkConnected(mContext)) {
            int maxAge = 60 * 1;
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();

        } else {
            // 60*60*24*28 = 2,419,200 seconds, which is 28 days.
            int maxStale = 60 * 60 * 24 * 28;
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }
}

/*
 * Lazily builds one shared Retrofit client that sends requests for a fixed set of hosts to a
 * server chosen in settings, signs each request through HttpInterceptor, caches up to 10 MB on
 * disk and logs bodies in debug builds. getRetrofit creates it on the first call under a class
 * lock and returns the same instance after that.
 */
package com.app.module_base.http;

import android.content.Context;
import android.text.TextUtils;

import com.app.module_base.global.AppContext;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.TDevice;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Created once by getRetrofit and reused; nothing here resets it.
     */
    private static Retrofit retrofit;
    /**
     * 模块固定的服务器，设置了服务器地址(setting/serviceIP)时改发到该地址
     */
    private static final List<String> FIXED_HOSTS = Arrays.asList("203.0.113.10", "m.splash-host.example", "m.example");

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // build only one client.
                if (retrofit == null) {
                    //构建缓存路径
                    File cacheFile = new File(AppContext.getContext().getExternalCacheDir(), "cache_log");
                    Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);//10M
                    //构建okHttp构建器
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    builder.addInterceptor(chain -> {
                        String ip = AppContext.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("serviceIP", "");
                        HttpUrl target = TextUtils.isEmpty(ip) ? null : HttpUrl.parse(ip.contains("://") ? ip : "http://" + ip);
                        HttpUrl url = chain.request().url();
                        if (target == null || !FIXED_HOSTS.contains(url.host())) {
                            return chain.proceed(chain.request());
                        }
                        HttpUrl newUrl = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        return chain.proceed(chain.request().newBuilder().url(newUrl).build());
                    });
                    // Added after the redirect, so signing sees the final URL; the logger below is
                    // added last and prints the signed body.
                    builder.addInterceptor(new HttpInterceptor());
                    //设置读取超时时间
                    builder.readTimeout(15, TimeUnit.SECONDS);
                    builder.connectTimeout(15, TimeUnit.SECONDS);
                    builder.cache(cache);
                    //在debug模式下打印所有log
                    if (TDevice.isDebug()) {
                        //打印Log信息
                        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        builder.addInterceptor(httpLoggingInterceptor);
                    }

                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://m.example/ApiServer/")
                            .client(builder.build())
                            .addConverterFactory(ResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
}

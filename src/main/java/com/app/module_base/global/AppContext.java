package com.app.module_base.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件化的Application基类：保存全局Context，并加载在AndroidManifest中以
 * meta-data(value="IModuleConfig")声明的各组件生命周期(IAppLife/ActivityLifecycleCallbacks)
 */
public class AppContext extends Application {

    private static final String MODULE_VALUE = "IModuleConfig";

    private static Context sContext;

    private final List<IAppLife> mAppLifes = new ArrayList<>();
    private final List<ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
        for (IModuleConfig config : parseModuleConfigs(base)) {
            config.injectAppLifecycle(base, mAppLifes);
            config.injectActivityLifecycle(base, mActivityLifecycles);
        }
        for (IAppLife appLife : mAppLifes) {
            appLife.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        });
        for (IAppLife appLife : mAppLifes) {
            appLife.onCreate(this);
        }
        for (ActivityLifecycleCallbacks callbacks : mActivityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IAppLife appLife : mAppLifes) {
            appLife.onTerminate(this);
        }
        for (ActivityLifecycleCallbacks callbacks : mActivityLifecycles) {
            unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * 读取meta-data中value为IModuleConfig的组件配置类
     */
    private static List<IModuleConfig> parseModuleConfigs(Context context) {
        List<IModuleConfig> configs = new ArrayList<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return configs;
            }
            for (String key : metaData.keySet()) {
                if (MODULE_VALUE.equals(metaData.get(key))) {
                    Object module = Class.forName(key).newInstance();
                    if (module instanceof IModuleConfig) {
                        configs.add((IModuleConfig) module);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }
}

/*
 * Per-module hooks matching Application's onCreate, attachBaseContext and onTerminate, so each
 * module can run its own startup and teardown.
 */
package com.app.module_base.global;

import android.app.Application;
import android.content.Context;

/**
 * 定义组件app生命周期回调
 */
public interface IAppLife {
     void onCreate(Application application);
     void attachBaseContext(Context base);
     void onTerminate(Application application);
}

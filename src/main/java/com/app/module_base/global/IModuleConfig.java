/*
 * Each module implements this to add its own IAppLife hooks and activity lifecycle callbacks to
 * lists that the caller supplies.
 */
package com.app.module_base.global;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * 组件过程实现创建用于存储组件的IAppLife和ActivityLifecycleCallbacks回调类
 */
public interface IModuleConfig {
     /**
      * Implementations append to the passed list rather than returning a new one.
      */
     void injectAppLifecycle(Context context, List<IAppLife> modules);
     void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> modules);
}

package com.app.module_base.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的Activity栈，用于一次关闭全部界面(退出程序)
 */
public class KJActivityStack {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final KJActivityStack instance = new KJActivityStack();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除(界面销毁时调用)
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}

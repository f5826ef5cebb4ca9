package brameza.common.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录已打开的 Activity，退出程序时统一关闭
 */
public class MyActivityManager {

    private static MyActivityManager instance;

    private final List<Activity> activityList = new LinkedList<Activity>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    /**
     * 添加 Activity；已关闭的会先被清除
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) {
                activityList.remove(i);
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public synchronized void exit() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}

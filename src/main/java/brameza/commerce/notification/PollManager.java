/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action. Both
 * methods build the same intent with request code 0, so stopPollingService cancels the alarm only
 * when passed the same class and action used to start it.
 */
package brameza.commerce.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 后台Alarm定时服务管理
 *
 */
public class PollManager {
    /**
     * 开启定时服务
     *
     * @param context
     * @param pollTime
     * @param cls
     * @param action
     */
    public static void startPollingService(Context context, int pollTime,
                                           Class<?> cls, String action) {
        // 获取AlarmManager系统服务
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // 包装需要执行Service的Intent
        Intent intent = new Intent(context, cls);
        // The action is part of intent matching, so start and stop must use the same one.
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so scheduling again replaces the
        // earlier alarm rather than adding a second one. The first trigger is now, and the
        // interval is pollTime seconds in milliseconds: 60 gives 60000. The product is computed in
        // int, so values above 2147483 overflow. On API 19 and later, repeating alarms are
        // inexact.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 使用AlarmManager.ELAPSED_REALTIME表示按开机后经过的时间触发，
        // 不唤醒设备。
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(),
                pollTime * 1000, pendingIntent);
    }

    /**
     * 停止定时服务
     *
     * @param context
     * @param cls
     * @param action
     */
    public static void stopPollingService(Context context, Class<?> cls,
                                          String action) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Must equal the PendingIntent built in startPollingService, or cancel finds no alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 取消正在执行的服务
        manager.cancel(pendingIntent);
    }

}

/*
 * Builds and posts one status-bar notification whose tap opens the activity class tar, passing the
 * notice id, a parameter string and an "isNotify" marker as extras. On Android 8.0 and later it
 * first registers a "default" channel, because the channel-aware builder needs one. The notice id
 * serves both as the notification id and as the PendingIntent request code. A second call with the
 * same id therefore replaces both the shown notification and its intent.
 */
package brameza.commerce.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 创建Notification
 *
 */
public class MyNotification {
    /**
     * Holds the manager from the most recent call; each call reassigns it.
     */
    private static NotificationManager nm;

    public static void createNotification(Context context, Class tar,
                                          int noticeid, String content, int drawable, String title,
                                          String detailcontext, String paras) {
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        /* 创建一个Notification */
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again does not add a second channel, so repeating
            // this on every call still leaves one channel.
            nm.createNotificationChannel(new NotificationChannel("default",
                    "default", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "default");
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setSmallIcon(drawable)
                .setContentTitle(title).setContentText(detailcontext).build();

        // 加滴答声提示音
        notification.defaults = Notification.DEFAULT_SOUND;

        // 加呼吸闪光
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // 点击后自动清除通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 设置状态栏的通知图标
        notification.icon = drawable;

        // 设置通知在状态栏的显示内容
        notification.tickerText = content;

        // 设置通知发生时间
        notification.when = System.currentTimeMillis();

        /* 设置notification发生时同时启动activity */
        Intent notificationIntent = new Intent(context, tar);
        // 是否显示用于直接点击跳转到自定义页面
        notificationIntent.putExtra("id", noticeid);
        notificationIntent.putExtra("Paras", paras);
        notificationIntent.putExtra("isNotify", "yes");

        // FLAG_CANCEL_CURRENT drops any earlier intent with the same request code, so the new
        // extras take effect; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        notification.contentIntent = PendingIntent.getActivity(context,
                noticeid, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        /* 将notification发送到状态栏 */
        nm.notify(noticeid, notification);
    }


}

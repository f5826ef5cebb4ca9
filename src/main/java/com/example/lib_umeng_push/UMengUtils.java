/*
 * Initializes the Umeng SDK from string resources, registers the device for push and installs two
 * handlers on the shared PushAgent: one that builds notifications and one that routes taps. The
 * register callback stores the returned device token in SharedPreferences. Messages with
 * builder_id 1 get a custom RemoteViews layout, which on Android O and later is posted through a
 * high-importance channel. Every other id falls back to the library's default notification. Taps
 * with a custom action go to UmengNotificationClickHelper, which picks a screen from the message
 * extras.
 */
package com.example.lib_umeng_push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/*
 * 获取友盟推送key，配置推送，消息接收点击后处理
 */
public class UMengUtils {

    /*
     * 友盟初始化
     * */
    public static void initUmengPushSDK(Context context) {



        /* 设置渠道 */
        String umeng_appkey = getStringForRes(R.string.umeng_key, context);
        // All three values come from getStringForRes, which throws if an id is missing, so the
        // resources must define umeng_key, umeng and umeng_secret.
        String umeng_channel = getStringForRes(R.string.umeng, context);
        String umeng_secret = getStringForRes(R.string.umeng_secret, context);
        // UMConfigure.init runs before the PushAgent is obtained and registered, so the agent
        // registers with this key, channel and secret already set.
        UMConfigure.init(context,umeng_appkey , umeng_channel,UMConfigure.DEVICE_TYPE_PHONE,umeng_secret);

        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The register callback fires on every register call, so each success overwrites
                // "deviceCode" in the "brameza_info" preferences with the latest token.
                SPUtils.getInstance("brameza_info").put("deviceCode",deviceToken);
                //注册成功会返回device token
            }

            // Failure is ignored, so no token is written and any deviceCode stored by an earlier
            // success stays in place.
            @Override
            public void onFailure(String s, String s1) {
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout; both branches of case 1 return, so
                // control never falls through into default.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = null;
                        // The custom view shows the message title and text, plus the large and
                        // small icons that the handler's own getLargeIcon and getSmallIconId
                        // derive from the message.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            //创建渠道
                            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Creating a channel whose id already exists keeps that channel, so
                            // repeating this for each notification reuses the same high-importance
                            // channel.
                            NotificationChannel channel = new NotificationChannel("channel_id","channel_name",NotificationManager.IMPORTANCE_HIGH);

                            if(manager!=null)
                                manager.createNotificationChannel(channel);
                            // From Android O a notification must name a channel, so the builder
                            // uses the id just registered.
                            builder = new Notification.Builder(context,"channel_id");
                            return builder.setContent(myNotificationView)
                                    .setSmallIcon(getSmallIconId(context, msg))
                                    .setWhen(System.currentTimeMillis())
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setAutoCancel(true)
                                    .build();
                        } else {
                            // Before O there are no channels, so the builder takes only the
                            // context and the rest of the chain is identical.
                            builder = new Notification.Builder(context);
                            return builder.setContent(myNotificationView)
                                    .setSmallIcon(getSmallIconId(context, msg))
                                    .setWhen(System.currentTimeMillis())
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setAutoCancel(true)
                                    .build();
                        }

                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        // Handlers are set after register is called and take effect for messages that arrive once
        // they are installed.
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setDisplayNotificationNumber(0);

        //消息点击回调，应用进程已经启动
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //处理消息，跳转到指定页面
                UmengNotificationClickHelper.getInstance().dispathRedirtMsg(msg);
            }
        };
        // Only custom actions are handled here, and dealWithCustomAction hands every one to the
        // helper whatever the message contains.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /*
     * 从资源文件中获取字符串
     * */

    public static String getStringForRes(int key, Context context) {
        // Resources.getString throws Resources.NotFoundException when the id has no string.
        return context.getResources().getString(key);
    }

}

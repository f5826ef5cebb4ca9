// Stand-in for the Umeng SDK (com.umeng, not served by any registry): only the members this app calls.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Push registration and the handlers it is given. There is no push service here: register answers
 * failure, so no device token is stored. A message reaches the handlers as the SDK hands it on:
 * deliver shows the notification that the message handler builds, click tells the click handler.
 */
public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private int displayNotificationNumber;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service not available");
        }
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    /** A message arrives: its notification, built by the message handler, is shown. */
    public void deliver(Context context, UMessage msg) {
        Notification n = (messageHandler != null ? messageHandler : new UmengMessageHandler()).getNotification(context, msg);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(msg.hashCode(), n);
    }

    /** The user taps the notification of a delivered message (a custom action): the click handler is told. */
    public void click(Context context, UMessage msg) {
        if (notificationClickHandler != null) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        }
    }
}

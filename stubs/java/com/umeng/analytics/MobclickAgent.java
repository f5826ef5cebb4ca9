// Stand-in for the Umeng SDK (com.umeng, not served by any registry): only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Analytics calls; nothing is recorded or sent. */
public class MobclickAgent {

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String provider, String id) {
    }

    public static void onProfileSignOff() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}

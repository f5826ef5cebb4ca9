/*
 * Static pass-through that sends an event id and its string attributes to MobclickAgent.onEvent.
 */
package com.brameza.lib_umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengAnslyticsUtil {

    public static void onAnslyticsEvent(Context context, String s, Map<String, String> map) {
        MobclickAgent.onEvent(context, s, map);

    }


}

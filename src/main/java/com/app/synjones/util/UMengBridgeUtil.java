package com.app.synjones.util;

import android.content.Context;
import android.os.Build;

import com.app.module_base.utils.SpManager;
import com.blankj.utilcode.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计的公共参数：每个统计事件都带上用户、学校、设备和版本信息
 */
public class UMengBridgeUtil {

    public static Map<String, String> getMapWithParams(Context context) {
        Map<String, String> map = new HashMap<>();
        String userId = SpManager.getSpUserInfo().getString("user_id");
        String mobile = SpManager.getSpUserInfo().getString("mobile");
        String schoolCode = context.getSharedPreferences("guide", Context.MODE_PRIVATE).getString("SchoolCode", "");
        map.put("userId", userId == null ? "" : userId);
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("schoolCode", schoolCode == null ? "" : schoolCode);
        map.put("model", Build.MODEL == null ? "" : Build.MODEL);
        map.put("appVersion", AppUtils.getAppVersionName());
        map.put("clientType", "Android");
        return map;
    }
}

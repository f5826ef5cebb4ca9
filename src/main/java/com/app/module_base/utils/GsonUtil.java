package com.app.module_base.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例
 */
public class GsonUtil {

    private static volatile Gson gson;

    private GsonUtil() {
    }

    public static Gson getInstance() {
        if (gson == null) {
            synchronized (GsonUtil.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}

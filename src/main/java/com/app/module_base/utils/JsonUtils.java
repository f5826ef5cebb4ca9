package com.app.module_base.utils;

import java.util.Map;

public class JsonUtils {

    /**
     * 把请求参数Map转为json字符串(作为接口的data字段)
     */
    public static String mapToJson(Map<String, ?> map) {
        return GsonUtil.getInstance().toJson(map);
    }
}

package com.app.module_base.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * SharedPreferences 管理：用户信息(退出登录时清空)与应用配置分文件存放
 */
public class SpManager {

    /**
     * 用户信息文件
     */
    private static final String SP_FILE_NAME_USER = "share_data";
    /**
     * 应用配置文件
     */
    private static final String SP_FILE_NAME_CONFIG = "brameza_info";

    private SpManager() {
    }

    public static SPUtils getSpUserInfo() {
        return SPUtils.getInstance(SP_FILE_NAME_USER);
    }

    public static SPUtils getSpConfig() {
        return SPUtils.getInstance(SP_FILE_NAME_CONFIG);
    }
}

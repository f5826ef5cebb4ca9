/*
 * String names for stored settings: two file names, SP_FILE_NAME_USER and SP_FILE_NAME_CONFIG, and
 * keys for the values kept in them.
 */
package com.app.module_base.data;

public interface SPConstant {
    String SP_KEY_USER_ID = "user_id";
    String SP_KEY_WECHAT_UNIONID="unionid";
    /**
     * Changing a file name or a key value leaves data already saved under the old string
     * unreachable.
     */
    String SP_FILE_NAME_USER = "share_data";
    String SP_FILE_NAME_CONFIG = "brameza_info";
    String SP_KEY_MOBILE="mobile";
    /**
     * This name breaks the SP_KEY_ pattern, but the stored key is still "deviceCode".
     */
    String device_Code = "deviceCode";
    String SP_KEY_SCHOOL_CODE="school_code";
    String KEY_TOKEN="token";
    String SP_KEY_MAP_STYLE_FILE_PATH="map_style_file_path";
    String IMEI="imei";
    String SP_KEY_GET_EXCLUSIVE_PRIVILEGE="Exclusive_privilege";
    String SP_KEY_NICK_NAME="nick_name";
    String SP_KEY_PORTRAIT_URL="portrait_url";
    String SP_KEY_CREATE_CHANNEL="create_channel";
    /**
     * Unlike most keys here, this value is upper case, so a lookup must match that exact case.
     */
    String SP_KEY_HOME_AD_PLACE="HOME_AD_PLACE";
    String SP_KEY_SERACH_GULID="serach_gulid";
    String SP_KEY_SPLASH_SCREEN="spalsh_screen";
    String KEY_UCARD_MANAGER="ucard_manager";
    String IS_SHCOOLCARD="isSchoolCard";
}

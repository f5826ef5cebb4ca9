/*
 * Response code strings the server returns: success, expired access token, and the
 * binding-required code.
 */
package com.app.module_base.http;

public interface Api {
    /**
     *服务器响应代码
     */
    String REQUEST_CODE_SUCCESS = "000000"; //0表示成功

    /**
    * ATOKEN过期处理
    * */
    String ATOKEN_INVALID = "100002"; //ATOKEN过期

    /**
     * 绑定微信返回码
     */
    String REQUEST_CODE_BIND_WX = "000021";
}

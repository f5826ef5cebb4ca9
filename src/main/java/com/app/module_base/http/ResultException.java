/*
 * Carries a server error message and code; as an Error, catch (Exception) blocks skip it.
 */
package com.app.module_base.http;

/**
 * 后台返回错误状态异常
 */

public class ResultException extends Error {
    public String responsemsg;
    public String responsecode;

    public ResultException(String responsemsg, String responsecode) {
        this.responsemsg = responsemsg;
        this.responsecode = responsecode;
    }
}

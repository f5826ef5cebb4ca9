/*
 * Route paths for ARouter navigation, written in its "/group/name" form.
 */
package com.app.module_base.data;

public interface ARouterConstant {
    String AUTH = "/app/auth";
    String LOGIN = "/app/login";
    String VERIFY_PAYMENT_SMS_CODE = "/wallet/payment_verify_sms_code";
}

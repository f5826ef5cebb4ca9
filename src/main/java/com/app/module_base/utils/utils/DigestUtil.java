package com.app.module_base.utils.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要算法工具
 */
public class DigestUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * HmacSHA1签名，结果为小写十六进制字符串
     */
    public static String hmacSha1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
        byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}

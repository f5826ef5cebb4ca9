/*
 * Encrypts and decrypts strings with AES, converting between UTF-8 text and URL-safe Base64
 * ciphertext. Both public methods build the key the same way and wrap checked crypto exceptions in
 * a RuntimeException.
 */
package com.app.module_base.utils.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AESUtils {
    /**
     * PKCS5 padding rounds the plaintext up to whole 16-byte blocks, so 5 bytes of "hello" become
     * one 16-byte block, which encodes to 24 Base64 characters.
     */
    private final static String AESTYPE = "AES/ECB/PKCS5Padding";


    /**
     * 加密为字符串
     *
     * @param sSrc    源字符串
     * @param sKey    密钥
     * @return URL安全的Base64编码密文
     */
    public static String encrypt2Str(String sSrc, String sKey) {
        byte[] result;
        try {
            Key key = generateKey(sKey);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(sSrc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                InvalidKeyException | IllegalBlockSizeException | BadPaddingException
                | UnsupportedEncodingException e) {
            throw new RuntimeException("加密出错！", e);
        }
        // The URL encoder uses '-' and '_' in place of '+' and '/' and keeps the '=' padding, so
        // decrypt must use the matching URL decoder.
        return Base64.getUrlEncoder().encodeToString(result);
    }

    /**
     * 解密字符串
     *
     * @param sSrc URL安全的Base64编码密文
     * @param sKey 密钥
     * @return 明文
     */
    public static String decrypt(String sSrc, String sKey)
            throws UnsupportedEncodingException {
        byte[] result;
        try {
            Key key = generateKey(sKey);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Malformed Base64 input raises IllegalArgumentException, which this catch does not
            // wrap.
            result = cipher.doFinal(Base64.getUrlDecoder().decode(sSrc));
        } catch (InvalidKeyException
                | NoSuchAlgorithmException
                | BadPaddingException
                | IllegalBlockSizeException
                | NoSuchPaddingException e) {
            throw new RuntimeException("解密出错！", e);
        }
        // trim strips leading and trailing whitespace from the decrypted text, so such characters
        // in the original plaintext do not survive a round trip.
        return new String(result, "UTF-8").trim();
    }

    private static Key generateKey(String key) {
        try {
            // The key bytes use the platform default charset, and AES accepts only 16, 24 or 32
            // bytes, so any other length fails later in cipher.init.
            return new SecretKeySpec(key.getBytes(), "AES");
        } catch (Exception e) {
            throw new RuntimeException("获取key出错！", e);
        }
    }

}

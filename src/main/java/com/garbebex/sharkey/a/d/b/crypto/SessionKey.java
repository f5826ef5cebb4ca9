/*
 * Derives session key bytes. A key saved in LocalKeyStore is preferred, and the local Bluetooth
 * address is used only when that yields nothing. Each source is trimmed of its first character
 * wherever it repeats at either end, hashed with HashUtil, and cut to its first 16 characters.
 * getKey reads that text as hex, and returns null when neither source produces any.
 */
package com.garbebex.sharkey.a.d.b.crypto;

import com.garbebex.sharkey.support.BluetoothUtil;
import com.garbebex.sharkey.support.HashUtil;
import com.garbebex.sharkey.support.HexUtils;
import com.garbebex.sharkey.support.LocalKeyStore;

import org.apache.commons.lang3.StringUtils;

/**
 * session密钥生成
 */
public class SessionKey {
    public final static byte[] getKey() {
        String key = resolveKey();
        if (StringUtils.isBlank(key)) {
            return null;
        }
        // The 16 hex characters become 8 bytes.
        return HexUtils.hexToBytes(key);
    }

    /**
     * 加载本地密钥 优先使用
     */
    private final static String loadLocalKey() {
        String key = LocalKeyStore.getSavedKey();
        if (!StringUtils.isBlank(key)) {
            // strip removes every copy of the first character from both ends, so "aa12a" becomes
            // "12". A string of one repeated character becomes empty and is rejected.
            String str = StringUtils.strip(key, String.valueOf(key.charAt(0)));
            if (!StringUtils.isBlank(str)) {
                key = HashUtil.hash(str).substring(0, 16);
                return key;
            }
        }
        return null;
    }

    /**
     * 由MAC地址生成密钥
     */
    private final static String loadDeviceKey() {
        String key = BluetoothUtil.getLocalAddress();
        if (!StringUtils.isBlank(key)) {
            //哈希后取前16位
            String str = StringUtils.strip(key, String.valueOf(key.charAt(0)));
            if (!StringUtils.isBlank(str)) {
                key = HashUtil.hash(str).substring(0, 16);
                return key;
            }
        }
        return null;
    }

    private final static String resolveKey() {
        String key = loadLocalKey();
        // The address is used only when the saved key is missing or trims to blank.
        if (StringUtils.isBlank(key)) {
            key = loadDeviceKey();
        }
        return key;
    }
}

/*
 * Holds one static cipher engine that init chooses from the Bluetooth protocol version, and uses
 * it for every transform. init must run with a non-blank version before process, encrypt or
 * decrypt; otherwise they throw IllegalStateException. A blank version keeps the previous engine,
 * or none. process hands a fixed key string, converted by AppContextHolder.toBytes, and the data
 * to engine.encrypt. encrypt and decrypt work on whole packets and pass only the body after the
 * header to the engine with the caller's key.
 */
package com.garbebex.sharkey.a.d.b.crypto;

import com.garbebex.sharkey.support.AppContextHolder;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProtocolCipher {
    /**
     * 现行所用 protocol ver
     */
    public final static String protocolVersion = "1.76";
    private static final Logger LOG = LoggerFactory.getLogger(ProtocolCipher.class.getSimpleName());
    private static CipherEngine engine;

    public static void init(String blProtocolVer){
        if (StringUtils.isBlank(blProtocolVer)){
            LOG.error("initAlgorithm blProtocolVer is blank!");
            return;
        }
        // 根据蓝牙协议版本切换加密、解密算法
        if (AppContextHolder.isVersionSupported(protocolVersion, blProtocolVer)) {
            engine = new AltCipherEngine();
        } else {
            engine = new RC4Engine();
        }
    }
    /**
     * 加解密数据流 固定密钥
     */
    public final static byte[] process(byte[] data) {
        if (engine == null) {
            throw new IllegalStateException("initAlgorithm() first!");
        }
        return engine.encrypt(AppContextHolder.toBytes("SHARED_KEY_PLACEHOLDER"), data);
    }

    /**package*/ static byte[] encrypt(byte[] packet, byte[] mainKey) {
        return cryptPacket(packet, mainKey, true);
    }

    /**package*/ static byte[] decrypt(byte[] packet, byte[] mainKey) {
        return cryptPacket(packet, mainKey, false);
    }

    private static byte[] cryptPacket(byte[] packet, byte[] mainKey, boolean encrypt) {
        if (engine == null) {
            throw new IllegalStateException("initAlgorithm() first!");
        }
        // 只有包头，无需处理
        if (packet.length <= 5) {
            return packet;
        }
        byte[] head;
        byte[] data;
        // 第5字节为0xff时包头为7字节
        if (packet[4] == (byte)0xff) {
            head = ArrayUtils.subarray(packet, 0, 7);
            data = ArrayUtils.subarray(packet, 7, packet.length);
        } else {
            head = ArrayUtils.subarray(packet, 0, 5);
            data = ArrayUtils.subarray(packet, 5, packet.length);
        }
        // The header stays as it was; only the body goes through the engine, and the two are
        // joined in order.
        return ArrayUtils.addAll(head, encrypt ? engine.encrypt(data, mainKey) : engine.decrypt(data, mainKey));
    }
}

/*
 * Static helpers for hashing, Base64 and UTF-8 conversion. A string hash goes from the string to
 * its UTF-8 bytes (null becomes an empty array), then to a murmur3 128-bit digest seeded with
 * "scc".hashCode(), then to URL-safe Base64 without padding. The length-limited variants keep the
 * leftmost characters. MD5 and SHA-1 results are returned as lowercase hex.
 */
package com.belnevia.scc.core.util;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.belnevia.scc.api.internal.core.ex.SccException;
import com.belnevia.scc.api.internal.core.util.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 各种编解码工具类
 */
public final class Codecs {

    /**
     * With a fixed seed, the same input gives the same 16-byte digest in every run, and 16 bytes
     * encode to 22 Base64 characters when padding is omitted.
     */
    private static HashFunction HF = Hashing.murmur3_128("scc".hashCode());
    private static BaseEncoding BE = BaseEncoding.base64Url().omitPadding();//避免url 编码问题

    public static byte[] hash(byte[] bytes) {
        return HF.hashBytes(bytes).asBytes();
    }

    public static String hash(String content) {
        return encode(hash(toBytes(content)));
    }

    /**
     * hash(content, 8) keeps the first 8 of the 22 characters; a len above 22 returns all of them.
     */
    public static String hash(String content, int len) {
        return StringUtils.left(hash(content), len);
    }

    public static String md5Hex(byte[] bytes) {
        return Hashing.md5().hashBytes(bytes).toString();
    }

    public static String md5Hex(String content) {
        return md5Hex(toBytes(content));
    }

    public static String sha1Hex(byte[] bytes) {
        return Hashing.sha1().hashBytes(bytes).toString();
    }

    public static String sha1Hex(String content) {
        return sha1Hex(toBytes(content));
    }

    public static String encode(byte[] bytes) {
        return BE.encode(bytes);
    }

    /**
     * putLong writes 8 big-endian bytes, which encode to 11 characters; for example, 0 becomes
     * eleven 'A' characters.
     */
    public static String encode(long l) {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.putLong(l);
        return encode(buf.array());
    }

    public static byte[] decode(String content) {
        return BE.decode(content);
    }

    public static String uuid() {
        return encode(UUID.bytes());
    }

    public static String uuid(int len) {
        return StringUtils.left(uuid(), len);
    }

    /**
     * Null maps to an empty array rather than throwing, so hashing null gives the same result as
     * hashing the empty string.
     */
    public static byte[] toBytes(String content) {
        if (content == null) {
            return ArrayUtils.EMPTY_BYTE_ARRAY;
        } else {
            try {
                return content.getBytes(Charsets.UTF8);
            } catch (UnsupportedEncodingException e) {
                throw new SccException(e);
            }
        }
    }

    public static String toString(byte[] bytes) {
        try {
            return new String(bytes, Charsets.UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new SccException(e);
        }
    }

}

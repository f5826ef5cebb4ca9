/*
 * Computes MD5 digests. md5Hex hashes a string's UTF-8 bytes and returns HexUtil's hex rendering
 * of the digest in upper case.
 */
package com.garbebex.sharkey.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * md5加密
 */
public class Md5Util {
	public static String md5Hex(String content) {
		return HexUtil.bytesToHex(md5(toUtf8Bytes(content))).toUpperCase();
	}

	public static final byte[] md5(final byte[] data) {
		try {
			// A new MessageDigest per call means concurrent callers never share digest state.
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.reset();

			messagedigest.update(data);
			return messagedigest.digest();
		} catch (Exception e) {
			throw new RuntimeException("md5 cal error!", e);
		}
	}

	public static byte[] toUtf8Bytes(String content) {
		try {
			return content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Java requires every platform to support UTF-8, so this null return is not expected in
		// practice.
		return null;
	}
}

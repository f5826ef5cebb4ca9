/*
 * Converts between text or bytes and Base64 with Android's codec. String input is first turned
 * into bytes with the given charset, and decoded bytes are turned back into a string the same way.
 * Null input and most failures give null instead of an exception.
 */
package brameza.common.extension;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import brameza.common.utils.LogUtil;

public class BASE64Helper {

	/** 将byte[]转成Base64 */
	public static String encode(byte[] data) {
		if (data == null)
			return null;
		// DEFAULT flags wrap the output into lines and end it with a newline.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	/* 将String转成BASE64 */
	public static String encode(String str, String charset) {
		if (str == null || charset == null)
			return null;
		try {
			// An unknown charset name throws UnsupportedEncodingException, which the catch turns
			// into null.
			byte[] data = str.getBytes(charset);
			return encode(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;

		}
	}

	/* 将BASE64的String转成String */
	public static String decode(String str, String charset) {
		if (str == null) {
			return null;
		}
		try {
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			// A null charset uses the platform default. Malformed Base64 throws
			// IllegalArgumentException, which becomes null.
			return (charset != null) ? new String(data, charset) : new String(
					data);
		} catch (Exception e) {
			return null;
		}
	}

	/* 将BASE64的String转成byte[] */
	public static byte[] decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			return Base64.decode(str, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) {
		LogUtil.i("BASE64Helper",encode("张三", "utf-8"));
	}

}

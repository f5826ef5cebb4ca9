/*
 * Converts between Android Bitmaps, JPEG bytes and Base64 text. Encoding compresses to JPEG at
 * quality 100 and uses Base64.DEFAULT, which wraps output lines, and the decoders accept that
 * form. Only decodeBitmapFromBase64 turns malformed Base64 into a null result. The other methods
 * let exceptions pass to the caller.
 */
package com.garbebex.sharkey.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BitmapUtil2 {
    private static final Logger log = LoggerFactory.getLogger(BitmapUtil2.class.getSimpleName());

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost, and quality 100 is still lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        return str;
    }

    public static String encodeBase64(byte[] input) {
        String str = Base64.encodeToString(input, Base64.DEFAULT);
        return str;
    }

    public static byte[] decodeBase64(String str) {
        byte[] output;
        output = Base64.decode(str, Base64.DEFAULT);
        return output;
    }

    public static Bitmap decodeBitmapFromBase64(String strBase64) {
        Bitmap bitmap;
        try {
            byte[] array = Base64.decode(strBase64, Base64.DEFAULT);
            log.debug("bitmap array LEN:{}", array.length);
            // decodeByteArray returns null rather than throwing when the bytes are not a decodable
            // image, so a null bitmap can leave here without an error log.
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
            log.debug("bitmap:{}", bitmap);
        } catch (IllegalArgumentException e) {
            log.error("bitmap null", e);
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(byte[] data) {
        // A null array fails at data.length with a NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Same JPEG quality-100 compression as encodeBitmapToBase64, but without the Base64 step.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

}

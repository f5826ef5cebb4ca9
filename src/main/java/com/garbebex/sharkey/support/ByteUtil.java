/*
 * Converts between Java primitives, strings and byte arrays, putting the lowest byte at index 0
 * for every multi-byte number. Each decoder pairs with an encoder (bytesToInt with intToBytes and
 * so on), and float and double travel as their raw IEEE 754 bit patterns so the bits survive a
 * round trip. The methods that take a charset name print the stack trace and return null when that
 * charset isn't supported.
 */
package com.garbebex.sharkey.support;

import java.io.UnsupportedEncodingException;

public class ByteUtil {
    public static String bytesToString(final byte[] bytes, final String charsetName) {
    	try {
			return new String(bytes,charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
        
    }
    /**
     * Takes bytes[0] as the low byte and bytes[1] as the high byte; the masks stop a negative byte
     * from sign-extending over its neighbour. Example: {0x34, 0x12} gives 0x1234. Needs at least
     * two bytes.
     */
    public static short bytesToShort(final byte[] bytes) {
        return (short) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
    }

    /**
     * Same layout over four bytes: {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
     */
    public static int bytesToInt(final byte[] bytes) {
        return (0xff & bytes[0]) |  (0xff00 & (bytes[1] << 8))
                | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
    }

    public static float bytesToFloat(final byte[] bytes) {
        return Float.intBitsToFloat(ByteUtil.bytesToInt(bytes));
    }

    /**
     * Each byte is widened to long before shifting because an int shift by 32 or more would wrap
     * around; needs at least eight bytes.
     */
    public static long bytesToLong(final byte[] bytes) {

        return (0xffL & (long) bytes[0]) | (0xff00L & (((long) bytes[1]) << 8))
            | (0xff0000L & (((long) bytes[2]) << 16))
            | (0xff000000L & (((long) bytes[3]) << 24)) | (0xff00000000L & (((long) bytes[4]) << 32))
            | (0xff0000000000L & (((long) bytes[5]) << 40))
            | (0xff000000000000L & (((long) bytes[6]) << 48))
            | (0xff00000000000000L & (((long) bytes[7]) << 56));
    }

    public static double bytesToDouble(final byte[] bytes) {
        long i = ByteUtil.bytesToLong(bytes);
        System.out.println(i);
        return Double.longBitsToDouble(i);
    }

    public static char bytesToChar(final byte[] bytes) {
        return (char) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
    }

    /**
     * Uses the platform default charset, so non-ASCII bytes can decode differently between
     * devices.
     */
    public static String bytesToString(final byte[] bytes) {
        return new String(bytes);
    }

    public static byte[] stringToBytes(final String s,final String charsetName) {
    	try {
			return s.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
    }
    public static byte[] shortToBytes(final short s) {
        byte[] targets = new byte[2];
        targets[0] = (byte) (s & 0xff);
        targets[1] = (byte) ((s >> 8) & 0xff);
        return targets;
    }

    public static byte[] intToBytes(final int s) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (s & 0xff);
        targets[1] = (byte) ((s >> 8) & 0xff);
        targets[2] = (byte) ((s >> 16) & 0xff);
        // The unsigned shift leaves only the top eight bits, so no mask is needed before the cast.
        targets[3] = (byte) (s >>> 24);
        return targets;
    }

    public static byte[] floatToBytes(final float s) {
        return ByteUtil.intToBytes(Float.floatToIntBits(s));
    }

    public static byte[] longToBytes(final long s) {

        byte[] targets = new byte[8];
        targets[0] = (byte) (s & 0xff);
        targets[1] = (byte) ((s >> 8) & 0xff);
        targets[2] = (byte) ((s >> 16) & 0xff);
        targets[3] = (byte) ((s >> 24) & 0xff);
        targets[4] = (byte) ((s >> 32) & 0xff);
        targets[5] = (byte) ((s >> 40) & 0xff);
        targets[6] = (byte) ((s >> 48) & 0xff);
        targets[7] = (byte) (s >>> 56);
        return targets;
    }

    public static byte[] doubleToBytes(final double s) {
        return ByteUtil.longToBytes(Double.doubleToLongBits(s));
    }

    public static byte[] stringToBytes(final String s) {
        return s.getBytes();
    }

    public static byte[] charToBytes(final char s) {
        byte[] bs = new byte[2];
        // The cast keeps the low eight bits and s >> 8 supplies the high eight, the order
        // bytesToChar reads back.
        bs[0] = (byte) s;
        bs[1] = (byte) (s >> 8);
        return bs;
    }
}

/*
 * Five-byte APDU-style command headers, as arrays and ten-digit hex strings, kept in public static
 * fields. The arrays are mutable and shared, so a changed element is seen by every caller.
 */
package brameza.common.utils.cos;

public class FmCosAPDU {
    public static byte[] getChallenge = { 0x00, (byte) 0x84, 0x00, 0x00, 0x04 };
    public static byte[] getBalance = { (byte) 0x80, 0x5c, 0x00, 0x01, 0x04 };
    public static byte[] readRecord = { 0x00, (byte) 0xB2, 0x01, 0x04, 0x00 };
    public static String getCommonFile = "00B0810000";
    public static String getUserFile1 = "00B0820000";
    public static String getUserFile2 = "00B0830000";
    public static String getCommonEacc = "00B2012400";
    public static byte[] writeCommonEacc = { (byte) 0x00, (byte) 0xDC, (byte) 0x01, (byte) 0x24, (byte) 0x12 };

}

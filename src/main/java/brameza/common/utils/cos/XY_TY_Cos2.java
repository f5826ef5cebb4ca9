/*
 * Public static command templates and builders like those in XY_TY_Cos, with different XyYktAID
 * and XyYktAQY values and one getWriteKey form. Fields are non-final and shared by all callers.
 * Each builder makes a new value per call, unchecked.
 */
package brameza.common.utils.cos;

import java.nio.ByteBuffer;

public class XY_TY_Cos2 {
	public static byte[] getChallenge = { 0x00, (byte) 0x84, 0x00, 0x00, 0x04 };
	public static byte[] getBalance = { (byte) 0x80, 0x5c, 0x00, 0x01, 0x04 };
	public static String getBalance_str = "805C000204";
	public static byte[] readRecord = { 0x00, (byte) 0xB2, 0x01, 0x04, 0x00 };
	public static String getCommonFile = "00B0860000";
	public static String getUserFile1 = "00B0870000";
	public static String updateUserFile1 = "00D68700"; // 02 00 01 BCKEY01-BCKEY0F(0F个KEY)
	public static String getUserFile2 = "00B0880000";
	public static String getCommonEacc = "00B2018C00";
	public static byte[] writeCommonEacc = { (byte) 0x00, (byte) 0xDC, (byte) 0x01, (byte) 0x8C, (byte) 0x12 };
	public static String update_MainKey = "000100080FFFFFFF";
	public static String update_KEY01 = "010100080F11FFFF";
	public static String update_KEY02 = "020100080F22FFFF";
	public static String update_KEY03 = "030100080F33FFFF";
	public static String update_KEY04 = "040100080F44FFFF";
	public static String update_KEY05 = "050100080F55FFFF";
	public static String update_KEY06 = "060100080F66FFFF";
	public static String update_KEY07 = "070100080F77FFFF";
	public static String update_KEY08 = "080100080F88FFFF";
	public static String update_KEY09 = "090100080F99FFFF";
	public static String update_KEY0A = "0A0100080FAAFFFF";
	public static String update_KEY0B = "0B0100080FBBFFFF";
	public static String update_KEY0C = "0C0100080FCCFFFF";
	public static String update_KEY0D = "0D0100080FDDFFFF";
	public static String update_KEY0E = "0E0100080FEEFFFF";
	public static String update_KEY0F = "0F0100080F00FFFF";
	public static String update_KEYA1 = "010100080F00FFFF";

	/**
	 * Fixed 01 and 00 fill the third and fourth bytes, with index last: index 0x0F gives 84 D4 01
	 * 00 0F.
	 */
	public static byte[] getWriteKey(byte index) {
		return new byte[] { (byte) 0x84, (byte) 0xD4, 0x01, (byte) 0x00, index };
	}

	/**
	 * x fills the third byte and x1 the fifth.
	 */
	public static byte[] updateBinary(byte x, byte x1) {
		return new byte[] { 0x00, (byte) 0xD6, x, 0x00, x1 };
	}

	/**
	 * x goes in the fourth byte after a fixed 00, unlike in updateBinary.
	 */
	public static byte[] appendRecord(byte x, byte x1) {
		return new byte[] { 0x00, (byte) 0xE2, 0x00, x, x1 };
	}

	public static String externAuthApdu(String x, String x1) {
		// x = "02" and a 16-digit x1 give 008200, 02, 08, then x1: 26 characters.
		return "008200" + x + "08" + x1;
	}

	public static String XyYktAID = "585A5859444E4643594B54";
	public static String XyYktAQY = "D1560001010001600000000100000000";
	public static String Select_ADF = "00A40000021008";
	public static String getfile0007 = "00B0870020";
	public static String getfile1101 = "00B2018C00";
	public static String getfile1102 = "00B2028C00";

	public static String defaultmainKey = "53594E4A4F4E45538000000000000000";
	public static String testMainKey = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

	public static String orginKey = "53594E4A4F4E4553424F438000000000";

	public static byte[] getSelectCommand(byte[] aid) {
		// Sized aid.length + 6 for four header bytes, a length byte, the identifier and a final
		// 00; an 11-byte aid gives 17 bytes.
		ByteBuffer data = ByteBuffer.allocate(aid.length + 6);
		data.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x00).put((byte) 0x00).put((byte) aid.length).put(aid)
				.put((byte) 0);
		return data.array();
	}
}

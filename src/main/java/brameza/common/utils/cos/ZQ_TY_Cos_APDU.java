/*
 * Command templates held as public static arrays and hex strings, with static builders for
 * five-byte write-key, update-binary and append-record headers and one hex-string builder. Two
 * write-key builders exist: getwriteKey takes the third byte as an argument, while getWriteKey
 * fixes it at 01. Fields are non-final and shared by all callers.
 */
package brameza.common.utils.cos;

import java.nio.ByteBuffer;

public class ZQ_TY_Cos_APDU {
	public static byte[] getChallenge = {(byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, (byte) 0x04};
	public static byte[] getBalance = {(byte) 0x80, (byte) 0x5C, (byte) 0x00, (byte) 0x01, (byte) 0x04};
	public static byte[] readRecord = {(byte) 0x00, (byte) 0xB2, (byte) 0x01, (byte) 0x04, (byte) 0x00};
	public static String getCommonFile = "00B0860000";
	public static String getUserFile1 = "00B0870000";
	public static String getUserFile2 = "00B0880000";
	public static String getCommonEacc = "00B2018C00";
	public static byte[] writeCommonEacc = {(byte) 0x00, (byte) 0xDC, (byte) 0x01, (byte) 0x8C, (byte) 0x12};

	public static String getFile0015 = "00B0950022";
	public static String getFile0016 = "00B0960020";
	public static String getFile0017 = "00B0970064";

	public static String getFile0005 = "00B20*8510";
	public static String getFile0005_01 = "00B2012C00";
	public static String getFile0005_02 = "00B2022C00";
	public static String getRand = "0084000004";
	

	public static String APDU_SafeArea = "D1560001010001600000000100000000";

	public static String APDU_Select_ADF = "00A40000021002";

	public static String APDU_update_Key_KEEPKEY = "010100050F0fFFFF";
	public static String APDU_update_Key_MONEYKEY = "020100080F0EFFFF";
	public static String APDU_update_Key_COUNTKEY = "030100080F0DFFFF";
	public static String APDU_update_Key_MAINKEY = "000100080F0FFFFF";
	public static String APDU_update_Key_AUTHKEY = "000100090F00FFFF";
	public static String APDU_Select_AID = "5A51594B54303031";

	public static String orginKey = "53594E4A4F4E4553424F438000000000";
	public static String defaultmainKey = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	
	/**
	 * The five puts fill the buffer exactly: getwriteKey((byte) 0x10, (byte) 0x03) gives 84 D4 10
	 * 00 03.
	 */
	public static byte[] getwriteKey(byte KeyLen, byte keyID) {
		ByteBuffer data = ByteBuffer.allocate(5);
		data.put((byte) 0x84).put((byte) 0xD4).put(KeyLen).put((byte) 0x00).put(keyID);
		return data.array();
	}

	/**
	 * x fills the third byte and x1 the fifth.
	 */
	public static byte[] updateBinary(byte x, byte x1) {
		return new byte[]{0x00, (byte) 0xD6, x, 0x00, x1};

	}

	/**
	 * x goes in the fourth byte here, after a fixed 00.
	 */
	public static byte[] appendRecord(byte x, byte x1) {
		return new byte[]{0x00, (byte) 0xE2, 0x00, x, x1};
	}
	
	/**
	 * Same bytes as getwriteKey((byte) 0x01, index); only the case of the w tells the two names
	 * apart.
	 */
	public static byte[] getWriteKey(byte index) {
		return new byte[] { (byte) 0x84, (byte) 0xD4, 0x01, (byte) 0x00, index };
	}

	/**
	 * Joins 008200, x, 08 and x1 as given, with no length checks.
	 */
	public static String externAuthApdu(String x, String x1) {
		return "008200" + x + "08" + x1;
	}

}

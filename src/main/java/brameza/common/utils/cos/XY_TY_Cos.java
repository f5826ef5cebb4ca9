/*
 * Command templates and key-update strings live in public static fields. Static builders assemble
 * five-byte command headers from their arguments, and a select command around a given identifier.
 * Every field is non-final, so a reassignment or a changed array element is seen by all callers.
 * The builders make a new array or string on each call and check no ranges or lengths.
 */
package brameza.common.utils.cos;

import java.nio.ByteBuffer;

public class XY_TY_Cos {
	public static byte[] getChallenge = { 0x00, (byte) 0x84, 0x00, 0x00, 0x04 };
	public static byte[] getBalance = { (byte) 0x80, 0x5c, 0x00, 0x01, 0x04 };
	/**
	 * Hex form of a balance command whose fourth byte is 02, where the getBalance array has 01.
	 */
	public static String getBalance_str = "805C000204";
	public static byte[] readRecord = { 0x00, (byte) 0xB2, 0x01, 0x04, 0x00 };
	public static String getCommonFile = "00B0860000";
	public static String getUserFile1 = "00B0870000";
	/**
	 * Matches the first four bytes of updateBinary((byte) 0x87, len).
	 */
	public static String updateUserFile1 = "00D68700";
	public static String getUserFile2 = "00B0880000";
	public static String getCommonEacc = "00B2018C00";
	public static byte[] writeCommonEacc = { (byte) 0x00, (byte) 0xDC, (byte) 0x01, (byte) 0x8C, (byte) 0x12 };
	public static byte[] writeCommonEacc2 = { (byte) 0x00, (byte) 0xDC, (byte) 0x02, (byte) 0x8C, (byte) 0x12 };
	public static String update_MainKey = "000100080FFFFFFF";
	/**
	 * update_KEY01 to update_KEY0F each begin with their own two-digit suffix; update_KEYA1 begins
	 * with 01.
	 */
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
	 * Index bytes paired by name with the strings above: update_KEY0A_bs is 0x0A, and
	 * update_KEYA1_bs is 0x01, like update_KEY01_bs.
	 */
	public static byte update_MainKey_bs = 0x00;
	public static byte update_KEY01_bs = 0x01;
	public static byte update_KEY02_bs = 0x02;
	public static byte update_KEY03_bs = 0x03;
	public static byte update_KEY04_bs = 0x04;
	public static byte update_KEY05_bs = 0x05;
	public static byte update_KEY06_bs = 0x06;
	public static byte update_KEY07_bs = 0x07;
	public static byte update_KEY08_bs = 0x08;
	public static byte update_KEY09_bs = 0x09;
	public static byte update_KEY0A_bs = 0x0A;
	public static byte update_KEY0B_bs = 0x0B;
	public static byte update_KEY0C_bs = 0x0C;
	public static byte update_KEY0D_bs = 0x0D;
	public static byte update_KEY0E_bs = 0x0E;
	public static byte update_KEY0F_bs = 0x0F;
	public static byte update_KEYA1_bs = 0x01;
	
	
	//0Eh内部认证密钥 
	public static byte update_miyao_0Eq_leixing=0x39;
	public static byte update_miyao_0Eh_leixing=0x30;

	
	

	/**
	 * Same bytes as getWriteKey(index, (byte) 0x00, (byte) 0x01), with index last.
	 */
	public static byte[] getWriteKey(byte index) {
		return new byte[] { (byte) 0x84, (byte) 0xD4, 0x01, (byte) 0x00, index };
	}

	/**
	 * Argument order differs from byte order: mykey_id fills the third byte and miyao_leixing the
	 * fourth. getWriteKey(0x05, 0x30, 0x01) gives 84 D4 01 30 05.
	 */
	public static byte[] getWriteKey(byte index, byte miyao_leixing, byte mykey_id) {
		return new byte[] { (byte) 0x84, (byte) 0xD4, mykey_id, miyao_leixing, index };
	}

	/**
	 * Same bytes as getWriteKey(index, miyao_leixing, (byte) 0x30).
	 */
	public static byte[] getWriteKey_30(byte index, byte miyao_leixing) {
		return new byte[] { (byte) 0x84, (byte) 0xD4, 0x30, miyao_leixing, index };
	}

	public static byte[] updateBinary(byte x, byte x1) {
		// x fills the third byte and x1 the fifth: updateBinary((byte) 0x87, (byte) 0x20) gives 00
		// D6 87 00 20.
		return new byte[] { 0x00, (byte) 0xD6, x, 0x00, x1 };
	}

	public static byte[] appendRecord(byte x, byte x1) {
		// Unlike updateBinary, x sits in the fourth byte, after a fixed 00.
		return new byte[] { 0x00, (byte) 0xE2, 0x00, x, x1 };
	}

	public static String externAuthApdu(String x, String x1) {
		// Plain concatenation: x = "01" and a 16-digit x1 give a 26-character string.
		return "008200" + x + "08" + x1;
	}

	public static String XyYktAID = "A00000000378677879";
	public static String XyYktAQY = "585A5844584E46434E4A59444458";
	public static String Select_ADF = "00A40000021008";
	public static String getfile0007 = "00B0870020";
	public static String getfile1101 = "00B2018C00";
	public static String getfile1102 = "00B2028C00";
	public static String getUID = "80F6000004";

	public static String defaultmainKey = "53594E4A4F4E45538000000000000000";
	public static String testMainKey = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

	public static String orginKey = "53594E4A4F4E4553424F438000000000";

	public static byte[] getSelectCommand(byte[] aid) {
		// Four header bytes, a length byte, the identifier and a final 00: a 9-byte aid gives 15
		// bytes, an empty one 6 bytes with length 0. The cast keeps only the low eight bits of the
		// length.
		ByteBuffer data = ByteBuffer.allocate(aid.length + 6);
		data.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x00).put((byte) 0x00).put((byte) aid.length).put(aid)
				.put((byte) 0);
		// allocate sized the buffer to its content exactly, so the backing array holds the whole
		// command.
		return data.array();
	}
}

/*
 * Declares the command-building operations an implementer must supply, returning bytes or hex
 * strings, beside shared constants. Interface fields are implicitly public static final, so none
 * can be reassigned. The elements of writeCommonEacc can still be changed by any caller.
 */
package brameza.common.utils.cos;

public interface IXYCos {
	public String XyYktAID = "A00000000378677879";
	public String XyYktAQY =  "D1560001010001600000000100000000";
	public  String Select_ADF= "00A40000021008";
	public  String getfile0007 = "00B0870020";
	public  String getfile1101 = "00B2018C00";
	public  String getfile1102 = "00B2028C00";
	/**
	 * Same string as getfile1101.
	 */
	public  String getCommonEacc = "00B2018C00";

	String getUserFile2 = "00B0880000";

	String getUserFile1();


	byte[] getChallenge();

	byte[] getBalance();

	String getBalance_str();

	byte[] getReadRecord();

	String getCommonFile();

	/**
	 * Abstract here; each implementing class decides the bytes returned.
	 */
	byte[] getWriteKey(byte index);

	/**
	 * The parameter names alone do not set byte positions; the implementing class decides them.
	 */
	byte[] updateBinary(byte x, byte x1);

	byte[] appendRecord(byte x, byte x1);

	byte[] getSelectCommand(byte[] x);

	String externAuthApdu(String x, String x1);

	String orginKey = "53594E4A4F4E4553424F438000000000";
	String defaultmainKey = "53594E4A4F4E45538000000000000000";
	String testMainKey = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	public String update_MainKey = "000100080FFFFFFF";
	String update_KEY01 = "010100080FFFFFFF";
	String update_KEY02 = "020100080F22FFFF";
	String update_KEY03 = "030100080F33FFFF";
	String update_KEY04 = "040100080F44FFFF";
	String update_KEY05 = "050100080F55FFFF";
	String update_KEY06 = "060100080F66FFFF";
	String update_KEY07 = "070100080F77FFFF";
	String update_KEY08 = "080100080F88FFFF";
	String update_KEY09 = "090100080F99FFFF";
	String update_KEY0A = "0A0100080FAAFFFF";
	String update_KEY0B = "0B0100080FBBFFFF";
	String update_KEY0C = "0C0100080FCCFFFF";
	String update_KEY0D = "0D0100080FDDFFFF";
	String update_KEY0E = "0E0100080FEEFFFF";
	String update_KEY0F = "0F0100080F00FFFF";
	String updateUserFile1 = "00D68700";
	public byte[] writeCommonEacc = { (byte) 0x00, (byte) 0xDC, (byte) 0x01, (byte) 0x8C, (byte) 0x12 };
}

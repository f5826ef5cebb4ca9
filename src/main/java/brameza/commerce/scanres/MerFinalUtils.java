/*
 * Parses a merchant string of "key=value" pairs joined by "&" into static fields, assembles a
 * token from them, and supplies helpers for random digit strings, local timestamps and the
 * device's IPv4 address. buildbPaySign has to run first; until then every getter returns "", and
 * afterwards the values stay until the next call replaces them. The fields are static, so every
 * caller in the process shares them.
 */
package brameza.commerce.scanres;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import brameza.commerce.application.MyApplication;

public class MerFinalUtils{
	
	// 新付宝支付
	public static final String OP_XINFUBAO_ADDRESS = "http://203.0.113.10:8080/paytrans-gateway-web-shared/smartPayCashier/smartPay.htm?versionNo=1.00";
	// 支付成功跳转网页
	public static final String RETURN_SUCCESS_URL = MyApplication.getBaseURL() + "/synpays/xzxpay/index";
	/**
	 * Like RETURN_SUCCESS_URL, this is fixed once, when the class is first loaded, from
	 * MyApplication.getBaseURL(); a later change to the base URL is not seen here.
	 */
	public static final String RETURN_URL = MyApplication.getBaseURL() + "/synpays/xzxpay/Finish";
	private static final String V_merCode = "merCode=";
	private static final String V_merId = "merId=";
	private static final String V_merName = "merName=";
	private static final String V_sign = "sign=";
	private static final String V_windowNo = "windowNo=";
	public static final String signInfo = "&signInfo=";
	public static String vendor = "YOUR_VENDOR_KEY";
	private static String V_and  = "&";

	private static String merCode = "";
	private static String merId= "";
	private static String merName = "";
	private static String mwindowNo= "";
	private static String mersign = "";

	public static String checkToken = "";
	
	/**
	 * Overwrites all five fields on each call, so a key absent from item resets its field to ""
	 * instead of keeping an old value; a null item throws NullPointerException inside getStrValue.
	 */
	public static void buildbPaySign(String item){
		merCode = getStrValue(V_merCode,item);
		merId = getStrValue(V_merId,item);
		merName = getStrValue(V_merName,item);
		mersign = getStrValue(V_sign,item);
		mwindowNo = getStrValue(V_windowNo, item);
		// The parsed sign is left out of the token; e.g. item
		// "merCode=A&merId=B&merName=C&windowNo=D" gives
		// "merCode=A&merId=B&merName=C&windowNo=D&vendor=" followed by vendor.
		checkToken = V_merCode + merCode + V_and + V_merId + merId + V_and + V_merName + merName
				+ V_and + V_windowNo + mwindowNo + V_and +"vendor=" + vendor;
	}
	
	/**
	 * Returns the text after the first occurrence of subStr, up to the next "&" or the end. E.g.
	 * subStr "merId=" in "merCode=A&merId=B&merName=C" is cut to "merId=B&merName=C", then to
	 * "merId=B", then the key is dropped to leave "B"; a missing key yields "".
	 */
	private static String getStrValue(String subStr,String subAllStr){
		String retStr = "";
		if (subAllStr.contains(subStr)){
			subAllStr = subAllStr.substring(subAllStr.indexOf(subStr), subAllStr.length());
			subAllStr = subAllStr.substring(subAllStr.indexOf(subStr), subAllStr.indexOf(V_and) > 0 ? subAllStr.indexOf(V_and) : subAllStr.length());
			retStr =  subAllStr.substring(subStr.length(),subAllStr.length());
		}
		return retStr;
	}
	
	public static String getmerToken(){
		return checkToken;
	}
	
	public static String getmerId(){
		return merId;
	}
	
	public static String getmerCode(){
		return merCode;
	}
	
	public static String getmerName(){
		return merName;
	}
	
	public static String getmersign(){
		return mersign;
	}
	
	public static String getwindowNo(){
		return mwindowNo;
	}
	
	/**
	 * Twenty characters, each a decimal digit 0–9 from Math.random(); leading zeros are kept
	 * because the result is a String.
	 */
	public static String getUUid(){
		String uuid="";
		for(int i=0;i<20;i++){
		    uuid+=String.valueOf((int)(Math.random()*10));
		}
		return uuid;
	}
	
	/**
	 * Same construction as getUUid, but eight digits.
	 */
	public static String getUUidLess(){
		String uuid="";
		for(int i=0;i<8;i++){
		    uuid+=String.valueOf((int)(Math.random()*10));
		}
		return uuid;
	}
	
	/**
	 * 当前系统时间（年月日时分秒）
	 * 
	 * @return 该时间字符串
	 */
	public static String currentTimeYMDHMS() {
		Date today = new Date();
		// Uses the device's default time zone and gives 14 digits, year through second.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = df.format(today);
		return dateString;
	}
	
	/**
	 * 返回IP
	 */
	public static String getPhoneIp() {
		// Returns the first address that is IPv4 and not loopback, in the order the system lists
		// interfaces; if there is none, or anything throws, such as a null interface list, the
		// result is "".
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}
	
	/**
	 * 当前系统时间（年月日）
	 * 
	 * @return 该时间字符串
	 */
	public static String currentTimeYMD() {
		Date today = new Date();
		// Eight digits, year, month and day, in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String dateString = df.format(today);
		return dateString;
	}

	/**
	 * 当前系统时间 (时分秒)
	 * 
	 * @return 该时间字符串
	 */
	public static String currentTimeHMS() {
		Date today = new Date();
		// Six digits on a 24-hour clock, in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("HHmmss");
		String dateString = df.format(today);
		return dateString;
	}
}

/*
 * Holds merchant values parsed from a "key=value&…" string, a separately set business id, and the
 * fixed query fragments and map keys that WalletScanPayAPI uses to build a signed payment URL.
 * buildbPaySign fills the parsed fields and the token, setBiz fills biz, and the getters read them
 * back. All of this is static state, shared across callers and kept until overwritten. Helpers
 * produce random digit strings, local timestamps and the device's IPv4 address.
 */
package brameza.commerce.scanres;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import brameza.commerce.application.MyApplication;

public class WalletFinalUtils{
	
	/**
	 * Fixed once when the class loads, from MyApplication.getBaseURL(); it is sent as the
	 * returnUrl value.
	 */
	public static final String WALLET_RETURN_SUCCESS_URL = MyApplication.getBaseURL() + "/synpays/xzxpay/index";
	/**
	 * Sent as the notifyUrl value in the payment URL.
	 */
	public static final String WALLET_RETURN_URL = "http://203.0.113.20:8080/PayNotify/GetPayNotify";
	/**
	 * Already ends in a query ("?versionNo=1.00"), so every fragment appended after it starts with
	 * "&".
	 */
	public static final String OP_WALLET_XINFUBAO_ADDRESS = "https://www.pay-gateway.example/paytrans-gateway-web-shared/smartPayCashier/smartPay.htm?versionNo=1.00";
	private static final String V_merCode = "merCode=";
	private static final String V_merName = "merName=";
	private static final String V_merpayUrl = "payUrl=";
	private static final String V_merUcode = "ucode=";
	private static final String V_sign = "sign=";
	private static final String V_windowNo = "windowNo=";
	public static String vendor = "YOUR_VENDOR_KEY";
	private static String V_and  = "&";
	private static final int CHANG_PAY_WAY = 1;
	
	/**
	 * WalletScanPayAPI concatenates these query fragments in order; a fragment ending in "=" is
	 * followed directly by its value, while one that already holds a value (acqId, txnTp, appId,
	 * chanId, chnlType, accountType, scene) stands alone.
	 */
	public static final String acqId = "&acqId=04";
	public static final String userPhone = "&userPhone=";
	public static final String onecardNo = "&onecardNo=";
	public static final String merchId = "&merchId=";
	public static final String schoolId = "&schoolId=";
	public static final String bizId = "&bizId=";
	public static final String txnTp = "&txnTp=20";
	public static final String sendTime = "&sendTime=";
	public static final String amount = "&amount=";
	public static final String returnUrl = "&returnUrl=";
	public static final String notifyUrl = "&notifyUrl=";
	public static final String userIp = "&userIp=";
	public static final String productInfo = "&productInfo=";
	public static final String productNum = "&productNum=";
	public static final String description = "&description=";
	public static final String appId = "&appId=99999997";
	public static final String remark = "&remark=";
	public static final String chanId = "&chanId=1000003";
	/**
	 * The bare value placed in the signed map; it has to equal the value inside chanId, or the
	 * signed and sent channel ids differ.
	 */
	public static final String chanId_v = "1000003";
	public static final String chnlType = "&chnlType=03";
	public static final String accountType = "&accountType=101";
	public static final String scene = "&scene=barcode";
	public static final String scene_v = "barcode";
	public static final String posId = "&posId=";
	public static final String signInfo = "&signInfo=";
	
	/**
	 * Keys of the eight entries WalletScanPayAPI signs with RSASign; the other query fields are
	 * sent unsigned.
	 */
	public static final String AMOUNT = "amount";
	public static final String MERCHID = "merchId";
	public static final String CHANID = "chanId";
	public static final String SENDTIME = "sendTime";
	public static final String BIZID = "bizId";
	public static final String ACQID = "acqId";
	public static final String TXNTP = "txnTp";
	public static final String USERPHONE = "userPhone";

	private static String merCode = "";
	private static String merName = "";
	private static String merpayUrl = "";
	private static String merUcode = "";
	private static String mersign = "";
	private static String mwindowNo= "";
	/**
	 * buildbPaySign does not touch this field; only setBiz changes it, so it holds "" or the last
	 * value set.
	 */
	private static String biz = "";

	public static String checkToken = "";
	
	/**
	 * Replaces all six parsed fields on every call, so a key missing from item resets its field to
	 * "".
	 */
	public static void buildbPaySign(String item){
		merCode = getStrValue(V_merCode,item);
		merName = getStrValue(V_merName,item);
		merpayUrl = getStrValue(V_merpayUrl,item);
		merUcode = getStrValue(V_merUcode, item);
		mersign = getStrValue(V_sign,item);
		mwindowNo = getStrValue(V_windowNo, item);
		// Joins the parsed values in a fixed order, leaves out sign and adds vendor; e.g.
		// "merCode=A&merName=B&payUrl=C&ucode=D&windowNo=E" comes back as that same string
		// followed by "&vendor=" and vendor.
		checkToken = V_merCode + merCode + V_and + V_merName + merName + V_and + V_merpayUrl + merpayUrl + V_and + V_merUcode + merUcode 
				+ V_and + V_windowNo + mwindowNo + V_and +"vendor=" + vendor;
	}
	
	/**
	 * Takes the text after the first occurrence of subStr, up to the next "&" or the end. E.g.
	 * "ucode=" in "payUrl=C&ucode=D" gives "D"; a missing key gives "", and a null string throws
	 * NullPointerException.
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
	
	public static String getBiz() {
		return biz;
	}

	public static void setBiz(String biz) {
		WalletFinalUtils.biz = biz;
	}
	
	public static String getmerToken(){
		return checkToken;
	}
	
	public static String getmerCode(){
		return merCode;
	}
	
	public static String getmerName(){
		return merName;
	}
	
	public static String getmerpayUrl(){
		return merpayUrl;
	}
	
	public static String getmerucode(){
		return merUcode;
	}
	
	public static String getmersign(){
		return mersign;
	}
	
	public static String getwindowNo(){
		return mwindowNo;
	}
	
	/**
	 * Twenty random decimal digits; leading zeros are kept because the result is a String.
	 */
	public static String getUUid(){
		String uuid="";
		for(int i=0;i<20;i++){
		    uuid+=String.valueOf((int)(Math.random()*10));
		}
		return uuid;
	}
	
	/**
	 * Eight random decimal digits, built the same way as getUUid.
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
		// Returns the first non-loopback IPv4 address in the system's interface order; if there is
		// none, or anything throws, such as a null interface list, the result is "".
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
		// Eight digits, year, month and day.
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
		// Six digits on a 24-hour clock.
		SimpleDateFormat df = new SimpleDateFormat("HHmmss");
		String dateString = df.format(today);
		return dateString;
	}
}

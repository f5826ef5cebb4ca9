/*
 * Builds the same payment URL as WalletScanPayAPI but writes keys and fixed values as literals. It
 * parses the merchant string through WalletFinalUtils, signs eight fields with RSASign, and
 * appends all fields plus the signature to the gateway address. Only signInfo comes from
 * MerFinalUtils. bizId comes from WalletFinalUtils.setBiz, which has to be called earlier, or ""
 * or a stale id is sent.
 */
package brameza.commerce.scanres;

import java.util.HashMap;

import brameza.common.security.RSASign;
import brameza.core.domain.User_Scan;

public class MerScanPayAPI {
	
	public static String scanPayUrlBuild(String content,User_Scan user_Scan, String price) {
		WalletFinalUtils.buildbPaySign(content);
		String bizId =WalletFinalUtils.getBiz();
		HashMap<String, String> paramsMap = new HashMap<String, String>();		
		paramsMap.put("acqId","04");
		paramsMap.put("amount",price);
		paramsMap.put("bizId", bizId);
		paramsMap.put("chanId","1000003");
		paramsMap.put("merchId", WalletFinalUtils.getmerCode());
		String sendTime = WalletFinalUtils.currentTimeYMDHMS();
		paramsMap.put("sendTime", sendTime);
		paramsMap.put("txnTp", "20");
		paramsMap.put("userPhone", user_Scan.getPhoneNumber());
		String sign = RSASign.makeRSAsign(paramsMap);
		sign = removeAndStr(sign);
		// sendTime and bizId are read once, so the signed map and the URL carry identical values.
		String build = WalletFinalUtils.OP_WALLET_XINFUBAO_ADDRESS+"&acqId=04"+"&userPhone="+user_Scan.getPhoneNumber()+"&onecardNo="+user_Scan.getOneCardId()+
		"&merchId="+WalletFinalUtils.getmerCode()+"&schoolId="+user_Scan.getSchoolId()+"&bizId="+bizId+"&txnTp=20&sendTime="
		+sendTime+"&amount="+price+"&returnUrl="
		+ WalletFinalUtils.WALLET_RETURN_SUCCESS_URL +"&notifyUrl=http://203.0.113.20:8080/PayNotify/GetPayNotify&userIp="+WalletFinalUtils.getPhoneIp()+"&productInfo="+WalletFinalUtils.getmerName()+"&productNum=1&description=&appId=99999997&remark=&chanId=1000003&chnlType=03&accountType=101&scene=barcode"
		+"&posId="+WalletFinalUtils.getwindowNo()+ MerFinalUtils.signInfo + sign;
		return build;
	}
	
	/**
	 * Turns each "+" into "%2B" so the signature is not decoded as a space in the query string.
	 */
	private static String removeAndStr(String str) {
		StringBuilder sBuilder = new StringBuilder(str);
		str = sBuilder.toString();
		str = str.replace("+", "%2B");
		return str;

	}
}

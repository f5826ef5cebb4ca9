/*
 * Builds a payment URL from a scanned merchant string, a user and a price. The merchant string is
 * parsed into WalletFinalUtils' shared fields, eight values are signed with RSASign, and every
 * field plus the signature, as signInfo, is appended to the gateway address. The business id has
 * to be set through WalletFinalUtils.setBiz beforehand, or "" or the last id set is sent.
 */
package brameza.commerce.scanres;

import java.util.HashMap;

import brameza.common.security.RSASign;
import brameza.core.domain.User_Scan;

public class WalletScanPayAPI {
	
	public static String scanPayUrlBuild(String content,User_Scan user_Scan, String price) {
		WalletFinalUtils.buildbPaySign(content);
		String bizId =WalletFinalUtils.getBiz();
		HashMap<String, String> paramsMap = new HashMap<String, String>();		
		paramsMap.put(WalletFinalUtils.ACQID, "04");
		paramsMap.put(WalletFinalUtils.AMOUNT,price);
		paramsMap.put(WalletFinalUtils.BIZID, bizId);
		paramsMap.put(WalletFinalUtils.CHANID,WalletFinalUtils.chanId_v);
		paramsMap.put(WalletFinalUtils.MERCHID, WalletFinalUtils.getmerCode());
		// Read once and reused in the URL below, so the signed and the sent time are the same.
		String sendTime = WalletFinalUtils.currentTimeYMDHMS();
		paramsMap.put(WalletFinalUtils.SENDTIME, sendTime);
		paramsMap.put(WalletFinalUtils.TXNTP, "20");
		paramsMap.put(WalletFinalUtils.USERPHONE, user_Scan.getPhoneNumber());
		String sign = RSASign.makeRSAsign(paramsMap);
		// Replaces each "+" with "%2B" so the signature survives query-string decoding, where a
		// bare "+" becomes a space.
		sign = removeAndStr(sign);
		// Price and the user's fields are appended exactly as passed, in the order of
		// WalletFinalUtils' fragments, with signInfo last.
		String build = WalletFinalUtils.OP_WALLET_XINFUBAO_ADDRESS+WalletFinalUtils.acqId+WalletFinalUtils.userPhone+user_Scan.getPhoneNumber()+
				WalletFinalUtils.onecardNo+user_Scan.getOneCardId()+
		WalletFinalUtils.merchId+ WalletFinalUtils.getmerCode()+WalletFinalUtils.schoolId+user_Scan.getSchoolId()
		+WalletFinalUtils.bizId+bizId+WalletFinalUtils.txnTp+
		WalletFinalUtils.sendTime+sendTime+WalletFinalUtils.amount+price+
		WalletFinalUtils.returnUrl+WalletFinalUtils.WALLET_RETURN_SUCCESS_URL+WalletFinalUtils.notifyUrl+
		WalletFinalUtils.WALLET_RETURN_URL+WalletFinalUtils.userIp+WalletFinalUtils.getPhoneIp()
		+WalletFinalUtils.productInfo+WalletFinalUtils.getmerName()+WalletFinalUtils.productNum+"1"
		+WalletFinalUtils.description+WalletFinalUtils.appId+WalletFinalUtils.remark+WalletFinalUtils.chanId+
		WalletFinalUtils.chnlType+WalletFinalUtils.accountType+WalletFinalUtils.scene+WalletFinalUtils.posId
		+WalletFinalUtils.getwindowNo()+WalletFinalUtils.signInfo + sign;
		return build;
	}
	
	private static String removeAndStr(String str) {
		StringBuilder sBuilder = new StringBuilder(str);
		str = sBuilder.toString();
		str = str.replace("+", "%2B");
		return str;

	}
}

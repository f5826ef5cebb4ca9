/*
 * Client for the payment and air-transfer endpoints: paged order lists, a single order's detail,
 * and the apply, confirmation and correction steps of an air transfer. Each method puts its fields
 * into a new HttpHelper, sends one request and, for the air steps, checks the reply's success flag
 * before copying named fields from obj into a result object. The three air methods turn an empty
 * reply or any exception into a failed ComResult with the generic network message; the two order
 * queries handle errors differently, as noted on each.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.zqykt.IZqYktPayService;
import brameza.core.domain.AirAapplyRetInfo_ZqYkt;
import brameza.core.domain.AirCorrectionRetInfo_ZqYkt;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

/**
 * 描述：支付接口
 */
public class ZqYktPayService extends BaseService_zq implements IZqYktPayService {
	/**
	 * Replaced by a new instance at the start of every method, so no field from a previous request
	 * is carried over.
	 */
	protected HttpHelper httpHelper;

	public ZqYktPayService(String _serverUrl, Context _context) {
		super(_serverUrl, _context);
	}

	/**
	 * 描述：获取订单记录列表
	 */
	@Override
	public ComResult GetMyOrderLists(String beginDate, String endDate, int index,
			int pagecount, String SECRET) {
		// No try block: an exception from the request or from GetItemList reaches the caller. The
		// request goes to the same card history path as CardServiceImpl_ZqYkt.GetHistoryTrjns, but
		// with startDate and endDate keys and items read as PaymentQuerySub.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", SECRET);
		httpHelper.Put("startDate", beginDate);
		httpHelper.Put("endDate", endDate);
		httpHelper.Put("pageIndex", index);
		httpHelper.Put("pageSize", pagecount);
		String urlpath = serverUrl + "/Zqykt/Card/GetHistoryTrjns";
		String retString = httpHelper.DoConnection(urlpath, requestMethod,
				contentType);
		return JsonHelper.GetItemList(retString, PaymentQuerySub.class);
	}

	@Override
	public String GetMyOrderDetail(String SnjSerial_no, String SECRET) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", SECRET);
		httpHelper.Put("Jnl", SnjSerial_no);
		try {
			String urlpath = serverUrl + "/Api/SynPay/GetMyOrderDetail";
			String retString = httpHelper.DoConnection(urlpath, requestMethod,
					contentType);
			// The raw reply string is returned unparsed; null comes back only when an exception is
			// thrown, so callers must handle both null and whatever the server sent.
			return retString;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public ComResult air_apply(String secret, String phone, String orderno, String amt, String visaInfo,
			String visaInfo2, String cardFile05, String cardFile0502, String orderNo, String payType,
			String payPwd) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", secret);
			httpHelper.Put("PHONE", phone);
			// Two similarly named arguments go to different keys: orderno is sent as CARDID and
			// orderNo as RAND.
			httpHelper.Put("CARDID", orderno);
			httpHelper.Put("TRANAMT", amt);
			httpHelper.Put("FILE15", visaInfo);
			httpHelper.Put("FILE16", visaInfo2);
			httpHelper.Put("FILE0501", cardFile05);
			httpHelper.Put("FILE0502", cardFile0502);
			httpHelper.Put("RAND", orderNo);
			httpHelper.Put("payType", payType);
			httpHelper.Put("pwd", payPwd);
			String retString = httpHelper.DoConnection(serverUrl + "/zqykt/nfc/AirTransfer", requestMethod, contentType);
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				JSONObject resultObjVisaInfo;
				resultObjVisaInfo = jsonObject.getJSONObject("obj");

				AirAapplyRetInfo_ZqYkt resultInfo = new AirAapplyRetInfo_ZqYkt();
				// Only these five keys are read from obj; a missing one throws and is reported as
				// the generic network failure.
				resultInfo.setCARDID(resultObjVisaInfo.getString("CARDID"));
				resultInfo.setACCNO(resultObjVisaInfo.getString("ACCNO"));
				resultInfo.setAPDUNO(resultObjVisaInfo.getString("APDUNO"));
				resultInfo.setAPDU(resultObjVisaInfo.getString("APDU"));
				resultInfo.setSN(resultObjVisaInfo.getString("SN"));
				return new ComResult(success, "", resultInfo);
			} else {
				return new ComResult(success, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult air_confirmation(String secret, String phone, String orderno, String result,
			String cardFile05, String cardFile0502, String cardSn) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", secret);
			httpHelper.Put("PHONE", phone);
			httpHelper.Put("CARDID", orderno);
			httpHelper.Put("RESULT", result);
			httpHelper.Put("FILE0501", cardFile05);
			httpHelper.Put("FILE0502", cardFile0502);
			httpHelper.Put("SN", cardSn);
			String retString = httpHelper.DoConnection(serverUrl + "/zqykt/nfc/AirTransferVerify", requestMethod,
					contentType);
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				JSONObject resultObjVisaInfo;
				resultObjVisaInfo = jsonObject.getJSONObject("obj");

				// The confirmation reply is stored in the same AirAapplyRetInfo_ZqYkt type as the
				// apply reply, with only CARDID and ACCNO filled.
				AirAapplyRetInfo_ZqYkt resultInfo = new AirAapplyRetInfo_ZqYkt();
				resultInfo.setCARDID(resultObjVisaInfo.getString("CARDID"));
				resultInfo.setACCNO(resultObjVisaInfo.getString("ACCNO"));
				return new ComResult(success, "", resultInfo);
			} else {
				return new ComResult(success, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult air_correction(String secret, String phone, String orderno, String amt, String visaInfo,
			String visaInfo2, String cardFile05, String cardFile0502, String cardSn, String ordermId) {
		try {
			httpHelper = new HttpHelper(context);
			// Unlike the other requests here, the secret goes under the key sk and the path is
			// under /Api rather than /zqykt; cardSn is sent as RAND and ordermId as OMID.
			httpHelper.Put("sk", secret);
			httpHelper.Put("PHONE", phone);
			httpHelper.Put("CARDID", orderno);
			httpHelper.Put("TRANAMT", amt);
			httpHelper.Put("FILE15", visaInfo);
			httpHelper.Put("FILE16", visaInfo2);
			httpHelper.Put("FILE0501", cardFile05);
			httpHelper.Put("FILE0502", cardFile0502);
			httpHelper.Put("RAND", cardSn);
			httpHelper.Put("OMID", ordermId);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/AirTransferReversal",
					requestMethod, contentType);
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				JSONObject resultObjVisaInfo;
				resultObjVisaInfo = jsonObject.getJSONObject("obj");

				AirCorrectionRetInfo_ZqYkt resultInfo = new AirCorrectionRetInfo_ZqYkt();
				resultInfo.setCARDID(resultObjVisaInfo.getString("CARDID"));
				resultInfo.setACCNO(resultObjVisaInfo.getString("ACCNO"));
				return new ComResult(success, "", resultInfo);
			} else {
				return new ComResult(success, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
}

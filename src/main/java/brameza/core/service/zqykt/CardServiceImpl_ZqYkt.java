/*
 * Client-side wrapper for the card endpoints of the server at serverUrl: card loss, query-password
 * change, same-day and historical transaction pages, subsidy pages, transaction counts, card
 * sub-account lookup and card opening. Each method fills an HttpHelper with the user secret and
 * its form fields, sends one request and turns the JSON reply into a ComResult, an int or a domain
 * object. Most methods catch every exception and return a failed ComResult with the generic
 * network message, so callers see parse failures and network failures alike.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.zqykt.ICardService_ZqYkt;
import brameza.core.domain.CardInfo_Zq;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.OpenCardInfo_ZqYkt;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

/**
 * 描述：一卡通接口实现
 */
public class CardServiceImpl_ZqYkt extends BaseService_zq implements ICardService_ZqYkt {

	/**
	 * Shared by the request methods, each of which replaces it with a new HttpHelper before adding
	 * fields, so fields from an earlier request are not resent; GetCardEaccInfo uses a local
	 * instance instead.
	 */
	private HttpHelper httpHelper;

	public CardServiceImpl_ZqYkt(String _serverUrl, Context _context) {
		super(_serverUrl, _context);
	}
// 	一个常量字段，值为0
	private final int CURRENT = 0;
// 	分页字段，初始值为1
	private static int PAGEINDEX = 1;
// 	一个字符串常量，值为"CardServiceImpl"，作为日志记录的标签
	private final String TAG = "CardServiceImpl";

	/**
	 * 描述：挂失卡
	 */
	@Override
	public ComResult SetCardLoss(String SECRET, String pwd, String smscode) {
		try {
			httpHelper = new HttpHelper(context);
			// This call and ChangeQueryPwd pass only the URL to DoConnection, while the other
			// requests here also pass requestMethod and contentType.
			httpHelper.Put("password", pwd);

			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			httpHelper.Put("smsCode", smscode);
			String retString = httpHelper
					.DoConnection(serverUrl + "/Zqykt/Card/SetCardLost");
			// The reply is parsed by the inherited GetResultFromNormalJsonString; an exception
			// from it or from the request becomes the generic failure below.
			return GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	/**
	 * 描述：修改查询密码
	 */
	@Override
	public ComResult ChangeQueryPwd(String SECRET, String oldpwd,
			String newpwd, String smscode) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			httpHelper.Put("oldpwd", oldpwd);
			httpHelper.Put("newpwd", newpwd);
			httpHelper.Put("smsCode", smscode);
			String retString = httpHelper
					.DoConnection(serverUrl + "/Zqykt/Card/ChangeQueryPwd");
			return GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	/**
	 * 描述：根据SECRET去请求服务器，分页获取卡的当日交易流水
	 *
	 * @return 成功或失败信息  如果成功的话 则返回的objects是TrjnInfo
	 */
	@Override
	public ComResult GetCurrentDayTrjn(String SECRET,String trancode,int pageIndex,int pageSize) {
		@SuppressWarnings("unused")
		Boolean bResult = false;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String urlpath = serverUrl + "/Zqykt/Card/GetCurrentDayTrjns";
			String retString = httpHelper.DoConnection(urlpath, requestMethod,
					contentType);
			return JsonHelper.GetItemList(retString, TrjnInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	/**
	 * 描述：根据SECRET去请求服务器，分页获取历史流水
	 *
	 * @param SECRET
	 *            标示用户
	 * @param data1
	 *            起始时间
	 * @param data2
	 *            终止时间
	 * @return 成功或失败信息  如果成功的话 则返回的objects是TrjnInfo
	 */
	@Override
	public ComResult GetHistoryTrjns(String SECRET, String data1, String data2,String trancode, int pageIndex ,int pageSize) {

		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			// The dates go out under begindate and enddate exactly as given; no format check or
			// ordering of the two is done here.
			httpHelper.Put("begindate", data1);
			httpHelper.Put("enddate", data2);
			httpHelper.Put ("trancode" , trancode);
			httpHelper.Put( "pageIndex" , pageIndex);
			httpHelper.Put( "pageSize" ,pageSize);
			String urlpath = serverUrl + "/Zqykt/Card/GetHistoryTrjns";
			String retString = httpHelper.DoConnection(urlpath, requestMethod,
					contentType);
			return JsonHelper.GetItemList(retString, TrjnInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult getAllSubsidyTrjn(String SECRET, int startRow, int PageSize) {
		// There is no try block here, so a failure in the request or in GetItemList reaches the
		// caller as an exception instead of a failed ComResult. The startRow argument is sent
		// under the pageIndex key.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex",startRow);
		httpHelper.Put("pageSize",PageSize);
		httpHelper.Put("iPlanetDirectoryPro", SECRET);
		String urlpath=serverUrl+"/Zqykt/Card/GetSubsidyPerPage";
		String retString=httpHelper.DoConnection(urlpath,requestMethod, contentType);
		return JsonHelper.GetItemList(retString, SidyTrjnSub.class);
	}
	
	@Override
	public int GetTrjnCount(String SECRET, String startdate, String enddate, String trancode, int type) {
		// Stays 0 when the reply is empty, when success is false, or when anything throws, so a 0
		// result does not tell an empty range from a failed call.
		int count = 0;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("begindate", startdate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("type", type);
			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			String urlpath=serverUrl+"/Zqykt/Card/GetMyTrjnsCount";
			String retString=httpHelper.DoConnection(urlpath,requestMethod, contentType);

			LogUtil.i("retString",retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					// The count is the obj field of the reply read as an int; a missing or
					// unreadable obj throws and leaves count at 0.
					count = jsonObject.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 从 JSON 中解析卡子账户的金额与名称信息，解析失败时返回 null
	 */
	protected EaccInfo getEaccInfoFromJson2(JSONObject json) {
		// The amount is taken from the Code key. If Code or Name is missing, the partly filled
		// object is dropped and null is returned, which GetCardEaccInfo skips.
		EaccInfo eaccInfo = new EaccInfo();
		try {
			eaccInfo.setAccamt(json.getString("Code"));
			eaccInfo.setName(json.getString("Name"));
			return eaccInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public ComResult GetCardEaccInfo(String SECRET, String cardNo) {
		// Holds the parsed sub-accounts; it is set on the card even when the array is empty.
		List<EaccInfo> eaccInfos=new ArrayList<>();
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", SECRET);
			httpHelper.Put("sno", cardNo);
			String urlpath = serverUrl + "/Zqykt/Card/GetCardEaccInfo";
			String retString = httpHelper.DoConnection(urlpath, requestMethod, contentType);
			// The reply is parsed twice: once here into CardInfo_Zq, then again below as raw JSON
			// to fill the sub-account list.
			ComResult result=JsonHelper.GetOneItem(retString, CardInfo_Zq.class);
			if (result.isSuccess()&&result.getObject() != null) {
				CardInfo_Zq cardInfo = (CardInfo_Zq)result.getObject();
				// 重新从原始 JSON 中解析 eaccinfos 子账户列表
				JSONObject jsonObject = new JSONObject(retString);
				JSONObject jsonObjCard;
				jsonObjCard = jsonObject.getJSONObject("obj");
				JSONArray jsonArray;
				try {
					// If obj has no eaccinfos array, the inner catch absorbs it and the card is
					// returned as parsed above, still successful. Example: an array of three
					// entries where the second lacks Name yields a list of two.
					jsonArray = jsonObjCard.getJSONArray("eaccinfos");
					int arrSize = jsonArray.length();
					if (arrSize > 0) {
						for (int i = 0; i < arrSize; i++) {
							EaccInfo eaccInfo= getEaccInfoFromJson2(jsonArray.getJSONObject(i));
							if(eaccInfo!=null)
								eaccInfos.add(eaccInfo);
						}
					}
					cardInfo.setEaccinfos(eaccInfos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				result.setObject(cardInfo);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult OpenUserCard(String secret, String phone, String orderno) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", secret);
			httpHelper.Put("PHONE", phone);
			// The orderno argument is sent as CARDID.
			httpHelper.Put("CARDID", orderno);
			String retString = httpHelper.DoConnection(serverUrl + "/zqykt/nfc/OpenCard", requestMethod, contentType);
			// 网络异常
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false, "网络异常，请稍后再试");
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				JSONObject resultObjVisaInfo;
				resultObjVisaInfo = jsonObject.getJSONObject("obj");

				OpenCardInfo_ZqYkt resultInfo = new OpenCardInfo_ZqYkt();
				// Each key is read with getString, so if any one is missing the JSONException is
				// caught below and the call reports the generic network message rather than the
				// server's.
				resultInfo.setCORPID(resultObjVisaInfo.getString("CORPID"));
				resultInfo.setCARDID(resultObjVisaInfo.getString("CARDID"));
				resultInfo.setMAINKEY(resultObjVisaInfo.getString("MAINKEY"));
				resultInfo.setKEEPKEY(resultObjVisaInfo.getString("KEEPKEY"));
				resultInfo.setAUTHKEY(resultObjVisaInfo.getString("AUTHKEY"));
				resultInfo.setMONEYKEY(resultObjVisaInfo.getString("MONEYKEY"));
				resultInfo.setCOUNTKEY(resultObjVisaInfo.getString("COUNTKEY"));
				resultInfo.setFILE15(resultObjVisaInfo.getString("FILE15"));
				resultInfo.setFILE16(resultObjVisaInfo.getString("FILE16"));
				resultInfo.setFILE17(resultObjVisaInfo.getString("FILE17"));
				resultInfo.setFILE05(resultObjVisaInfo.getString("FILE05"));
				resultInfo.setFILE03(resultObjVisaInfo.getString("FILE03"));
				resultInfo.setFILE14(resultObjVisaInfo.getString("FILE14"));
				return new ComResult(success, "", resultInfo);
			} else {
				// A failed reply must carry msg; without it getString throws and the generic
				// message is returned instead.
				return new ComResult(success, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
}

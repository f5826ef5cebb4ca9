/*
 * Wraps a set of card, power-fee, entrance and door-control server calls. Each method packs its
 * arguments into an HttpHelper as named request parameters, usually with the iPlanetDirectoryPro
 * session value, and posts them to a URL built from inherited base strings. It then turns the
 * reply into a ComResult, an int count or a String. Replies are hand-parsed as JSON with a success
 * flag, handed to JsonHelper.GetItemList to become lists of domain objects, or passed to the
 * inherited GetResultFromNormalJsonString for operations such as loss reports, transfers and
 * password changes. Most methods catch every exception and return a failed ComResult with the
 * network-error message, while count methods fall back to 0 and the two first-element lookups to
 * an empty string. The httpHelper field is overwritten by most calls, and getTrjns moves a static
 * page counter before delegating to the current-day or history transaction query.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.ICardService;
import brameza.core.domain.AllDoorsInfo;
import brameza.core.domain.Buildinginfo;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.Entranceinfo;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.domain.OperatorsInfo;
import brameza.core.domain.Payqueryinfo;
import brameza.core.domain.Powereleinfo;
import brameza.core.domain.SearchType;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.utils.JsonHelper;

/**
 * Implements ICardService on top of BaseService, which supplies the context, the URL bases and the
 * requestMethod and contentType values that the requests below use.
 */
public class CardServiceImpl extends BaseService implements ICardService {
	/**
	 * Most methods assign a new HttpHelper here before adding parameters, so one request's
	 * parameters are not mixed into the next. GetCardInfo and GetCardEaccInfo use a local helper
	 * instead and leave this field as it was.
	 */
	private HttpHelper httpHelper;
	/**
	 * getTrjns compares its type argument with this value: 0 selects the current-day query, and
	 * any other value selects the history query.
	 */
	private final int CURRENT = 0;
	/**
	 * Static, so one page position is shared by every instance of this class. getTrjns sets it to
	 * 1 for a first page and adds 1 for each next-page request.
	 */
	private static int PAGEINDEX = 1;
	private final String TAG = "CardServiceImpl";

	/**
	 * The context and session value go to BaseService unchanged; this class keeps no copy of its
	 * own.
	 */
	public CardServiceImpl(String iPlanetDirectoryPro, Context context) {
		super(iPlanetDirectoryPro, context);
	}

	/**
	 * Builds a CardInfo by hand from the reply's "msg" object. An empty reply, a success flag of
	 * false, or any exception while reading fields gives a failed ComResult instead. Missing keys
	 * other than cardstatus throw, so the whole call then reports the network-error message.
	 */
	@Override
	public ComResult GetCardInfo(String iPlanetDirectoryPro) {
		ComResult result = null;
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetCardInfo", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				// getBoolean throws when "success" is absent or not a boolean, and the outer catch
				// turns that into a network-error result.
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					// On success the card fields are read from "msg" as an object. On failure the
					// same key is read as a plain message string.
					JSONObject j_Obj = obj.getJSONObject("msg");
					CardInfo cardinfo = new CardInfo();
					String tmpStr;
					cardinfo.setName(j_Obj.getString("name"));
					cardinfo.setBankNo(j_Obj.getString("bankno"));
					cardinfo.setCardNo(j_Obj.getString("cardno"));
					cardinfo.setSno(j_Obj.getString("sno"));
					// The bank balance text is fetched here but converted only after cardstatus is
					// read. A missing "bankbalance" key aborts the parse before any balance is
					// set.
					tmpStr = j_Obj.getString("bankbalance");
					// 卡状态
					try {
						// Only cardstatus is optional: a missing key throws, and the inner catch
						// stores an empty string while the other fields continue to load.
						cardinfo.setCardstatus(j_Obj.getString("cardstatus"));
					} catch (Exception e) {
						cardinfo.setCardstatus("");
					}
					// An empty value or the literal text null stores -10000 instead of a parsed
					// value. Any other text goes through Float.valueOf, so "12.50" becomes 12.5f.
					// Non-numeric text such as "abc" throws NumberFormatException, which ends the
					// whole call with the network-error result.
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setBankBalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setBankBalance((float) -10000);
					}
					tmpStr = j_Obj.getString("cardbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setCardBalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setCardBalance((float) -10000);
					}
					tmpStr = j_Obj.getString("tmpbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setTmpbalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setTmpbalance((float) -10000);
					}
					tmpStr = j_Obj.getString("pretmpbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setPretembalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setPretembalance((float) -10000);
					}
					// frozen and state are true only for the exact text "1". "0", "true" or " 1"
					// all give false.
					cardinfo.setFrozen(j_Obj.getString("frozen").equals("1"));
					cardinfo.setState(j_Obj.getString("state").equals("1"));
					cardinfo.setShowBankBalance(j_Obj.getBoolean("showbankbalance"));
					cardinfo.setShowBankNo(j_Obj.getBoolean("showbankno"));
					cardinfo.setShowCardNo(j_Obj.getBoolean("showcardno"));
					cardinfo.setShowUserType(j_Obj.getBoolean("showusertype"));
					cardinfo.setDeptName(j_Obj.getString("deptname"));
					cardinfo.setStandingname(j_Obj.getString("standingname"));
					// The message is empty on success, and the parsed CardInfo travels as the
					// result object.
					result = new ComResult(success, "", cardinfo);
					LogUtil.i("showbank", cardinfo.isShowBankBalance() + "");
				} else {
					result = new ComResult(success, obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			// Catches JSON, number-format and connection failures alike, so the caller sees the
			// same message for every kind of failure.
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Sends the session value, the transaction code, the paging values and the card number to
	 * GetCurrentTrjn. The reply goes to JsonHelper.GetItemList, which builds TrjnInfo items, and
	 * whatever ComResult it produces is returned as is.
	 */
	@Override
	public ComResult GetCurrentDayTrjn(String cookie, String searchType, int pageIndex, int pageSize, String cardNo) {
		// This flag never changes. It is used only to build the failure result in the catch.
		Boolean success = false;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("trancode", searchType);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("cardno", cardNo);
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetCurrentTrjn", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, TrjnInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(success, "网络异常，请稍后再试");
		}
	}

	/**
	 * Uses the same keys as GetCurrentDayTrjn plus begindate and enddate, and the same TrjnInfo
	 * list parsing, so both queries yield the same item type.
	 */
	@Override
	public ComResult GetHistoryTrjns(String cookie, String beginDate, String endDate, String searchType, int pageIndex, int pageSize, String cardNo) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("begindate", beginDate);
			httpHelper.Put("enddate", endDate);
			httpHelper.Put("trancode", searchType);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("cardno", cardNo);
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetHistoryTrjn", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, TrjnInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	/**
	 * Entrance records use baseEntranceUrlString and the keys beginTime and endTime. These differ
	 * from the begindate and enddate keys used for transactions.
	 */
	@Override
	public ComResult GetEntrance(String cookie, String beginDate, String endDate, int pageIndex, int pageSize) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("beginTime", beginDate);
			httpHelper.Put("endTime", endDate);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String retString = httpHelper.DoConnection(baseEntranceUrlString + "GetDoorWaterList", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, Entranceinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

    /**
     * Keeps paging state across calls. For example, a call with isNextPage false requests page 1,
     * and two later calls with true request pages 2 and 3, always 10 per page. isNextPage is a
     * Boolean that is unboxed here, so passing null throws NullPointerException.
     */
    public ComResult getTrjns(int type, String cookie, String searchType, Boolean isNextPage,
                            String  beginDate,String endDate, String tempCard) {
		if (isNextPage) {
			PAGEINDEX++;
		} else {
			PAGEINDEX = 1;
		}
		// Only the history branch passes beginDate and endDate. For the current-day query they are
		// ignored.
		if (type == CURRENT) {
// 当日交易
			return GetCurrentDayTrjn(cookie, searchType, PAGEINDEX, 10, tempCard);
		} else {
			return GetHistoryTrjns(cookie, beginDate,endDate, searchType, PAGEINDEX, 10,tempCard);
		}
	}
// 获取查询条目
	public List<SearchType> getType() {
		ComResult result = GetSearchType();
		// If the server sends an empty list, GetSearchType returns null and an empty list is
		// returned here. When the result is a failure, getObject is returned unchecked and
		// may not be a list.
		if (result == null) {
			return new ArrayList<SearchType>();
		}
		return (List<SearchType>) result.getObject();
	}

	/**
	 * Returns the integer in "obj" when the reply says success. An empty reply, a success flag of
	 * false, a non-integer "obj" or any exception all leave the count at 0.
	 */
	@Override
	public int GetTrjnCount(String cookie, String beginDate, String endDate, String searchType, int type, String cardNo) {
		int count = 0;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("begindate", beginDate);
			httpHelper.Put("enddate", endDate);
			httpHelper.Put("trancode", searchType);
			httpHelper.Put("type", type);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("cardno", cardNo);
			// Unlike the list queries, the count endpoints are addressed from serverUrl with a
			// full path rather than from baseCardUrlString.
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Card/GetTrjnCount", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					// getInt throws when "obj" is missing or not integer-valued, and the catch
					// then returns 0. A reply with obj 25 gives 25.
					count = obj.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Sends the same filter keys that GetPowerele uses for its list: powerType, roomId, loudongId,
	 * beginDate and endDate. allfee goes out as powerType, buildingfee as roomId and buildingId as
	 * loudongId.
	 */
	@Override
	public int GetPowereleCount(String cookie, String allfee, String buildingfee, String buildingId,String beginDate, String endDate) {
		int count = 0;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("beginDate", beginDate);
			httpHelper.Put("endDate", endDate);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("powerType", allfee);
			httpHelper.Put("roomId", buildingfee);
			httpHelper.Put("loudongId", buildingId);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetUseElecInfoCount", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					count = obj.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}
	/**
	 * Uses the same beginTime and endTime keys as GetEntrance. Failures and non-success replies
	 * return 0.
	 */
	@Override
	public int GetEntranceCount(String cookie, String beginDate, String endDate) {
		int count = 0;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("beginTime", beginDate);
			httpHelper.Put("endTime", endDate);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			String retString = httpHelper.DoConnection(serverUrl + "/api/Entrance/GetDoorWaterListCount", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					count = obj.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Returns the "Code" of the first element of the "obj" array, so obj
	 * [{"Code":"01"},{"Code":"02"}] gives "01". An empty array makes getString(0) throw, and that
	 * failure, like a non-success reply, returns an empty string.
	 */
	@Override
	public String GetPowerType(String cookie) {
		String count = "";
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetPayTypeList", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					JSONArray jsonArr =obj.getJSONArray("obj");
					// getString renders the first element as text, which is then parsed again as a
					// JSONObject. This accepts either an object element or a string element
					// holding JSON.
					String code = jsonArr.getString(0);
					JSONObject allfeecount = new JSONObject(code);
					count = allfeecount.getString("Code");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			count="";
		}

		return count;
	}
	/**
	 * Sends allfee as paytypecode and buildingfee as xiaoqu, and lists the reply as Buildinginfo
	 * items. The paytypecode key is the same one Getxiaoqu sends.
	 */
	@Override
	public ComResult GetPowereleBuild(String cookie, String allfee, String buildingfee) {
		ComResult retString = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("paytypecode", allfee);
			httpHelper.Put("xiaoqu", buildingfee);
			String retString1 = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetBuild", requestMethod,contentType);
			LogUtil.i("retString", retString1);
			retString = JsonHelper.GetItemList(retString1,Buildinginfo.class);
 		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return retString;
	}
	/**
	 * Counts with the single powerType filter that GetPayquery also sends. It returns 0 on any
	 * failure.
	 */
	@Override
	public int GetPayqueryCount(String cookie, String allfee) {
		int count = 0;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("powerType", allfee);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetPowerChargeHisCount", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					count = obj.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Same first-element read as GetPowerType, but it takes "Value" instead of "Code" and sends
	 * allfee as paytypecode. An empty array or any failure gives an empty string.
	 */
	@Override
	public String Getxiaoqu(String cookie, String allfee) {
		String count = "";
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("paytypecode", allfee);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetXiaoQu", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					JSONArray jsonArr =obj.getJSONArray("obj");
					String code = jsonArr.getString(0);
					JSONObject allfeecount = new JSONObject(code);
					count = allfeecount.getString("Value");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			count="";
		}

		return count;
	}
	/** 查询电费 */
	@Override
	public ComResult GetPowerele(String cookie, String allfee, String buildingfee, String buildingId,String beginDate, String endDate, int pageIndex, int pageSize) {
		// Pages through the same filters that GetPowereleCount counts with, and builds
		// Powereleinfo items from the reply.
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("powerType", allfee);
			httpHelper.Put("roomId", buildingfee);
			httpHelper.Put("loudongId", buildingId);
			httpHelper.Put("beginDate", beginDate);
			httpHelper.Put("endDate", endDate);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetUseElecInfoList", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, Powereleinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
	/** 缴费-查询电费 */
	@Override
	public ComResult GetPayquery(String cookie, String allfee,int pageIndex, int pageSize) {
		// Pages through history filtered only by powerType, the same filter GetPayqueryCount
		// sends, and builds Payqueryinfo items.
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("powerType", allfee);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/PowerFee/GetPowerChargeHisList", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, Payqueryinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
	/** 查询电控系统门 */
	@Override
	public ComResult GetAllDoors(String iPlanetDirectoryPro, String roomNo) {
		// Sends only the session value and lists the reply as AllDoorsInfo items.
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/DoorControl/GetAllDoors", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, AllDoorsInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
	@Override
	public ComResult GetOperators(String iPlanetDirectoryPro, String roomNo, String fanghao) {
		// fanghao is sent under the key QueryInfo, and the reply is listed as OperatorsInfo items.
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("QueryInfo", fanghao);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/DoorControl/GetOperators", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, OperatorsInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}
	
	/**
	 * Reads the reply as plain text, not JSON. Any non-empty reply yields a ComResult whose
	 * success flag is true, and the message then distinguishes "true", "false" (case-insensitive)
	 * and any other text. An empty reply leaves the result null, and only an exception produces a
	 * false flag.
	 */
	@Override
	public ComResult OpenCloseDoor(String iPlanetDirectoryPro, String room,	String orc, String doorid) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("OrC", orc);
			httpHelper.Put("doorid", doorid);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/DoorControl/OpenCloseDoor", requestMethod, contentType);
			LogUtil.i("retString", retString);
			if (!StringUtil.isNullOrEmpty(retString)) {			
				// The raw reply is set as the first message, but each of the three branches below
				// replaces it.
				result = new ComResult(true, retString);
				if(retString.toString().equalsIgnoreCase("false"))
					result.setMessage("操作失败");
				else if(retString.toString().equalsIgnoreCase("true"))
					result.setMessage("操作成功");
				else
					result.setMessage("接口链接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Uses the DoConnection overload that takes only a URL, so requestMethod and contentType are
	 * not passed. The reply is interpreted by the inherited GetResultFromNormalJsonString.
	 */
	@Override
	public ComResult SetCardLoss(String iPlanetDirectoryPro, String password, String smsCode, String cardno) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "SetCardLost");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Sends the same four keys as SetCardLoss but to SetCardLostPlus. Parsing and failure handling
	 * are identical.
	 */
	@Override
	public ComResult SetCardLostPlus(String iPlanetDirectoryPro, String password, String smsCode, String cardno) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "SetCardLostPlus");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Unlike the loss calls, this sends an account key and no card number.
	 */
	@Override
	public ComResult SetCardUnLoss(String iPlanetDirectoryPro, String account, String password, String smsCode) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("account", account);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("smsCode", smsCode);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "SetCardUnLost");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Sends the same keys as SetCardUnLoss but to SetCardUnLostPlus.
	 */
	@Override
	public ComResult SetCardUnLostPlus(String iPlanetDirectoryPro, String account, String password, String smsCode) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("account", account);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("smsCode", smsCode);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "SetCardUnLostPlus");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * currentPwd goes out as oldpwd and newPwd as newpwd, together with the SMS code and card
	 * number.
	 */
	@Override
	public ComResult ChangeQueryPwd(String iPlanetDirectoryPro, String currentPwd, String newPwd, String smsCode, String cardno) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("oldpwd", currentPwd);
			httpHelper.Put("newpwd", newPwd);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "ChangeQueryPwd");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Identical request to ChangeQueryPwd, aimed at ChangeQueryPwdPlus.
	 */
	@Override
	public ComResult ChangeQueryPwdPlus(String iPlanetDirectoryPro, String currentPwd, String newPwd, String smsCode, String cardno) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("oldpwd", currentPwd);
			httpHelper.Put("newpwd", newPwd);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "ChangeQueryPwdPlus");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Maps the arguments to server keys: tempCard to fromaccount, desNo to toaccount, acc to
	 * bankno, bankpassword to bankpass and type to transferType. amount is sent as the caller's
	 * text without any numeric check.
	 */
	@Override
	public ComResult BankTransfer(String iPlanetDirectoryPro, String desNo, String password, String amount, String acc, String bankpassword, String smsCode, String type,String tempCard) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("fromaccount", tempCard);
			httpHelper.Put("toaccount", desNo);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", acc);
			httpHelper.Put("bankpass", bankpassword);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", type);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "BankTransfer");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Same nine parameters and key mapping as BankTransfer, posted to the Transfer endpoint.
	 */
	@Override
	public ComResult BankTransferNew(String iPlanetDirectoryPro, String desNo, String password, String amount, String acc, String bankpassword, String smsCode, String type,String tempCard) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("fromaccount", tempCard);
			httpHelper.Put("toaccount", desNo);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", acc);
			httpHelper.Put("bankpass", bankpassword);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", type);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "Transfer");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Same nine parameters and key mapping as BankTransfer, posted to BankTransferPlus.
	 */
	@Override
	public ComResult BankTransferPlus(String iPlanetDirectoryPro, String desNo, String password, String amount, String acc, String bankpassword, String smsCode, String type,String tempCard) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("fromaccount", tempCard);
			httpHelper.Put("toaccount", desNo);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", acc);
			httpHelper.Put("bankpass", bankpassword);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", type);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "BankTransferPlus");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Same nine parameters and key mapping as BankTransfer, posted to TransferPlus.
	 */
	@Override
	public ComResult TransferPlus(String iPlanetDirectoryPro, String desNo, String password, String amount, String acc, String bankpassword, String smsCode, String type,String tempCard) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("fromaccount", tempCard);
			httpHelper.Put("toaccount", desNo);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", acc);
			httpHelper.Put("bankpass", bankpassword);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", type);
			String jsonString = httpHelper.DoConnection(baseCardUrlString + "TransferPlus");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	

	/**
	 * Builds a list of EaccInfo by hand from the "obj" array. A JSON null "obj" or an empty array
	 * still counts as success, but with a data-empty message and no list object.
	 */
	@Override
	public ComResult GetEaccInfo(String iPlanetDirectoryPro) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetEaccInfo", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				if (success) {
					// getString renders a JSON null as the text null, and this test catches that
					// case before getJSONArray would throw. A missing "obj" key throws here and
					// ends in the network-error result.
					if (!obj.getString("obj").equalsIgnoreCase("null")) {
						JSONArray jsonArray = obj.getJSONArray("obj");
						int CountInfos = jsonArray.length();
						if (CountInfos > 0) {
							List<EaccInfo> listResultJson = new ArrayList<EaccInfo>();
							for (int i = 0; i < CountInfos; i++) {
								// Entries for which getEaccInfoFromJson returns null are left out,
								// so the list can be shorter than the array.
								EaccInfo child_result = getEaccInfoFromJson(jsonArray.getJSONObject(i));
								if (child_result != null) {
									listResultJson.add(child_result);
								}
							}
							result = new ComResult(success, "", listResultJson);
						} else {
							result = new ComResult(success, "获取数据为空");
						}
					} else {
						result = new ComResult(success, "获取数据为空");
					}
				} else {
					result = new ComResult(false, obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	@Override
	public ComResult GetAllAccount(String cookie) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Card/GetAllAccount", requestMethod, contentType);
            return JsonHelper.GetItemList(retString,LookUpNormal.class);
		} catch (Exception e) {
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult GetAllEAccount(String cookie, String payScene) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			httpHelper.Put("payScene", payScene);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Card/GetAllAccount", requestMethod, contentType);
			return JsonHelper.GetItemList(retString,LookUpNormal.class);
		} catch (Exception e) {
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult getNfixCardList(int pageIndex, int pageSize,
			String queryCond, String cardTypeParaCode) {
		// 调用接口
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("queryCondition", queryCond);
			httpHelper.Put("type", cardTypeParaCode);
			String retString = httpHelper.DoConnection(serverUrl + "/Api/SynNotice/GetNFixCardList", requestMethod, contentType);
			return JsonHelper.GetItemList(retString,NfxiCardInfo.class);
		
		} catch (Exception e) {
			// 返回
			return new ComResult(false, "网络异常，请稍后再试");
		}
		
	}

	@Override
	public ComResult getAllSubsidyTrjn(String cookie, int pageIndex,
			int pageSize,String cardno) {
		// This method has no catch, so any exception thrown while connecting or parsing reaches
		// the caller instead of becoming a failed ComResult.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("iPlanetDirectoryPro", cookie);
		httpHelper.Put("cardno", cardno);
		String retString = httpHelper.DoConnection(serverUrl + "/Api/Card/GetAllSubsidyTrjn", requestMethod, contentType);
	    return JsonHelper.GetItemList(retString,SidyTrjnSub.class);
	}



	// 获取交易类型
	@Override
	public ComResult GetSearchType() {
		// Converts each element of "obj" into a SearchType from its Code and Name. When the array
		// is empty it returns null instead of a ComResult, and getType relies on that null.
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("a", "a");
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Card/GetConsumeType", requestMethod, contentType);
				LogUtil.i("retString",retString);
				if (StringUtil.isNullOrEmpty(retString)) {
					result = new ComResult(false, "网络异常，请稍后再试");
				} else {
					JSONObject obj = new JSONObject(retString);
					boolean success = obj.getBoolean("success");
					if (success) {
						JSONArray jsonArray = obj.getJSONArray("obj");
						int CountInfos = jsonArray.length();
						// For an empty array the method returns null at once, without building a
						// ComResult.
						if (CountInfos <= 0) {
							return null;
						}
						List<SearchType> searchTypes = new ArrayList<SearchType>();
						for (int i = 0; i < CountInfos; i++) {
							SearchType type = new SearchType();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// The casts need both values to be JSON strings. A numeric Code such
							// as 1 throws ClassCastException, and the whole call then yields the
							// network-error result.
							String code = (String) jObject.get("Code");
							String name = (String) jObject.get("Name");
							LogUtil.i("CardServiceImpl", "searchType==========" + code + "  " + name);
							type.setCode(code);
							type.setName(name);
							searchTypes.add(type);
						}
						result = new ComResult(success, "", searchTypes);
					} else {
						result = new ComResult(success, obj.getString("msg"));
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}


	/**
	 * Posts to the AddLostCard endpoint under subLostCard. cardId goes out as cardno, account as
	 * sno, collect_address as address, delivery_address as saveAddress, tempCard as note and
	 * staffID as type.
	 */
	@Override
	public ComResult setNfixCard(String cookie, String name, String cardId,
			String account, String collect_address, String delivery_address,
			String mobile, String tempCard, int staffID) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("name", name);
			httpHelper.Put("cardno", cardId);
			httpHelper.Put("sno", account);
			httpHelper.Put("address", collect_address);
			httpHelper.Put("saveAddress", delivery_address);
			httpHelper.Put("phone", mobile);
			httpHelper.Put("note", tempCard);
			httpHelper.Put("type", staffID);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			String jsonString = httpHelper.DoConnection(subLostCard  + "AddLostCard");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	
	/**
	 * Same fields and key mapping as setNfixCard, but posted to AddPickCard.
	 */
	@Override
	public ComResult setNfixCard_lost(String cookie, String name, String cardId,
			String account, String collect_address, String delivery_address,
			String mobile, String tempCard, int staffID) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("name", name);
			httpHelper.Put("cardno", cardId);
			httpHelper.Put("sno", account);
			httpHelper.Put("address", collect_address);
			httpHelper.Put("saveAddress", delivery_address);
			httpHelper.Put("phone", mobile);
			httpHelper.Put("note", tempCard);
			httpHelper.Put("type", staffID);
			httpHelper.Put("iPlanetDirectoryPro", cookie);
			String jsonString = httpHelper.DoConnection(subLostCard  + "AddPickCard");
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetCardEaccInfo(String iPlanetDirectoryPro, String sno, String cardno) {
		// The list is attached to the card only when the "eaccinfos" block below completes. If
		// that block throws, setEaccInfos is never called.
		List<EaccInfo> EaccArray = new ArrayList<EaccInfo>();
		ComResult result = null;
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("sno", sno);
			httpHelper.Put("cardno", cardno);
			// Unlike GetCardInfo, the card fields come from "obj", cardtype is also required, and
			// sub-accounts from "eaccinfos" are attached.
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetCardEaccInfo", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject obj = new JSONObject(retString);
				boolean success = obj.getBoolean("success");
				// get throws when "obj" is absent, even if success is false, which ends in the
				// network-error result. A JSON null renders as the text null and takes the
				// non-success branch below.
				String obType = obj.get("obj").toString();
				if (success && obType != null && !"null".equals(obType) && !"".equals(obType)) {
					JSONObject j_Obj = obj.getJSONObject("obj");
					CardInfo cardinfo = new CardInfo();
					String tmpStr;
					cardinfo.setName(j_Obj.getString("name"));
					cardinfo.setBankNo(j_Obj.getString("bankno"));
					cardinfo.setCardNo(j_Obj.getString("cardno"));
					cardinfo.setSno(j_Obj.getString("sno"));
					// 卡状态
					try {
						cardinfo.setCardstatus(j_Obj.getString("cardstatus"));
					} catch (Exception e2) {
						cardinfo.setCardstatus("");
					}
					tmpStr = j_Obj.getString("bankbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setBankBalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setBankBalance((float) -10000);
					}
					tmpStr = j_Obj.getString("cardbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setCardBalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setCardBalance((float) -10000);
					}
					tmpStr = j_Obj.getString("tmpbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setTmpbalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setTmpbalance((float) -10000);
					}
					tmpStr = j_Obj.getString("pretmpbalance");
					if (!StringUtil.isNullOrEmpty(tmpStr) && !tmpStr.equals("null")) {
						cardinfo.setPretembalance(Float.valueOf(tmpStr));
					} else {
						cardinfo.setPretembalance((float) -10000);
					}
					cardinfo.setFrozen(j_Obj.getString("frozen").equals("1"));
					cardinfo.setState(j_Obj.getString("state").equals("1"));
					cardinfo.setShowBankBalance(j_Obj.getBoolean("showbankbalance"));
					cardinfo.setShowBankNo(j_Obj.getBoolean("showbankno"));
					cardinfo.setShowCardNo(j_Obj.getBoolean("showcardno"));
					cardinfo.setShowUserType(j_Obj.getBoolean("showusertype"));
					cardinfo.setDeptName(j_Obj.getString("deptname"));
					cardinfo.setStandingname(j_Obj.getString("standingname"));
					// cardtype is read only by this method. A missing key here aborts the whole
					// parse.
					cardinfo.setCardtype(j_Obj.getString("cardtype"));
					// eaccinfos 中的 Code 存入 Accamt
					try {
						// Errors in this block are only logged, so a card without a valid
						// "eaccinfos" array is still returned as a success. Entries rejected by
						// getEaccInfoFromJson2 are skipped.
						JSONArray jsonArr =j_Obj.getJSONArray("eaccinfos");
						int CountInfos = jsonArr.length();
						if (CountInfos > 0) {
							for (int i = 0; i < CountInfos; i++) {
								EaccInfo child_result = getEaccInfoFromJson2(jsonArr.getJSONObject(i));
								if (child_result != null)
									EaccArray.add(child_result);
							}
						}
						cardinfo.setEaccInfos(EaccArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// On success the message comes from "msg", so a reply without that key throws
					// and turns into the network-error result.
					result = new ComResult(success, obj.getString("msg"), cardinfo);
					LogUtil.i("showbank", cardinfo.isShowBankBalance() + "");
				} else {
					result = new ComResult(success, obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Both Code and Name must be present. If either read throws, the method returns null and the
	 * caller drops the entry instead of keeping a half-filled EaccInfo.
	 */
	protected EaccInfo getEaccInfoFromJson2(JSONObject jsonObject) {
		EaccInfo result = new EaccInfo();
		try {
			result.setAccamt(jsonObject.getString("Code"));
			result.setName(jsonObject.getString("Name"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	@Override
	public ComResult GetZdtInfo(String sno, String iPlanetDirectoryPro) {
		// Sends sno and the session value, and hands the reply to GetResultFromNormalJsonString.
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			String jsonString = (httpHelper.DoConnection(baseCardUrlString + "GetZdtInfo", requestMethod, contentType));
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	@Override
	public ComResult DoZdtPay(String payCard, String scookie, String sno, String zKeyCode, String payMoney, String zValCode, String iPlanetDirectoryPro, String smsCode) {
		// Maps payCard to payAcc, scookie to pwd, zKeyCode to zdtType, payMoney to amt and
		// zValCode to clientType, with the session value and SMS code added.
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("payAcc", payCard);
			httpHelper.Put("pwd", scookie);
			httpHelper.Put("sno", sno);
			httpHelper.Put("zdtType", zKeyCode);
			httpHelper.Put("amt", payMoney);
			httpHelper.Put("clientType", zValCode);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("smsCode", smsCode);
			String jsonString = (httpHelper.DoConnection(baseCardUrlString + "DoZdtPay", requestMethod, contentType));
			result = GetResultFromNormalJsonString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	@Override
	public ComResult GetMyBill(String iPlanetDirectoryPro, String beginDate, String endDate, String account, String isBankPass) {
		// The success path returns GetItemList's LookUpKV result directly, and result is used only
		// for the catch branch. The account argument is sent as billType, while isBankPass is sent
		// as both account and cardno.
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("begindate", beginDate);
			httpHelper.Put("enddate", endDate);
			httpHelper.Put("billType", account);
			httpHelper.Put("account", isBankPass);
			httpHelper.Put("cardno", isBankPass);
			String retString = httpHelper.DoConnection(baseCardUrlString + "GetMyBill", requestMethod, contentType);
			return JsonHelper.GetItemList(retString, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult UpdateMyPhoto(String iPlanetDirectoryPro, byte[] buf) {
		// A null buf returns null before any request is made. Otherwise the image bytes are sent
		// as text and the reply is parsed by JsonHelper.GetNormalResult.
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			if (buf == null){
				return null;
			}
			// 图片字节转为小写十六进制字符串
			StringBuffer hexChars = new StringBuffer(buf.length * 2);
			for ( int j = 0; j < buf.length; j++ ) {
				// Shifting binds tighter than masking, so the high nibble is (buf[j] >> 4) & 0x0F.
				// The mask is needed because bytes are signed: for -1, the shift gives -1 and the
				// mask turns it into 15. A byte of 0x3C picks indices 3 and then 12.
				hexChars.append("0123456789abcdef".charAt(buf[j] >> 4 & 0x0F));
				hexChars.append("0123456789abcdef".charAt(buf[j] & 0x0F));
			}

			httpHelper.Put("image", hexChars);
			String retString = httpHelper.DoConnection(baseCardUrlString + "UpdateMyPhoto", requestMethod, contentType);
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult ManyouCard(String cardno, String sno, String tempCard) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("cardno", cardno);
			httpHelper.Put("sno", sno);
			httpHelper.Put("password", tempCard);
			String retString = httpHelper.DoConnection(baseCardUrlString + "ManyouCard", requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}

/*
 * Wraps the server's notice and message endpoints. Each method builds a new HttpHelper on the
 * inherited context and stores it in the httpHelper field. It then puts its parameters and sends
 * the request to serverUrl plus an endpoint path, using the inherited requestMethod and
 * contentType. String-returning methods hand back the raw response body, or null if anything
 * throws; ComResult methods parse the body through JsonHelper, either as a plain result or as a
 * list of a given class. None of these requests put a session id parameter.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.utils.JsonHelper;

public class MyNewsServiceImpl extends BaseService implements IMyNewsService {

	protected String getNotificationLm = "";
	/**
	 * Every method replaces this before using it, so after a call it refers to that call's helper.
	 */
	protected HttpHelper httpHelper;

	public MyNewsServiceImpl(String sessionid, Context ctx) {
		super(sessionid, ctx);
	}

	@Override
	public String getSendList(String senderID, int pageIndex, int pageSize) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("senderId", senderID);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String url = serverUrl + "/Api/Notice/GetSendList";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}

	}

	@Override
	public String getReceiveList(String userID, int pageIndex, int pageSize) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("userId", userID);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String url = serverUrl + "/Api/Notice/GetReceiveList";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getContent(String contentID) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentID);
			String url = serverUrl + "/Api/Notice/GetContent";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Sends contentId and userId to SetIsReaded and returns the raw reply, or null on an
	 * exception.
	 */
	@Override
	public String setReaded(String contentID, String userID) {
		String result = null;
		try {

			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentID);
			httpHelper.Put("userId", userID);
			String url = serverUrl + "/Api/Notice/SetIsReaded";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * There is no try block here, so an exception from the request or from JsonHelper reaches the
	 * caller instead of becoming null or a false result.
	 */
	@Override
	public ComResult getUnReadCount(String userID) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userID);
		String url = serverUrl + "/Api/Notice/GetUnReadCount";
		String response = httpHelper.DoConnection(url, requestMethod,
				contentType);
		ComResult result = JsonHelper.GetNormalResult(response);
		return result;
	}

	@Override
	public String delReceive(String contentID, String userID) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentID);
			httpHelper.Put("userId", userID);
			String url = serverUrl + "/Api/Notice/DelReceive";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getRecByContent(String contentID) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentID);
			String url = serverUrl + "/Api/Notice/GetRecByContent";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Parses the reply as a list of MyNewsInfo; type is sent as given. As in getUnReadCount,
	 * nothing here catches exceptions.
	 */
	@Override
	public ComResult getMesList(String userID, int pageIndex, int pageSize,
			int type) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("userId", userID);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("type", type);
		String url = serverUrl + "/Api/Notice/GetMesList";
		String response = httpHelper.DoConnection(url, requestMethod,
				contentType);
		ComResult result = JsonHelper.GetItemList(response, MyNewsInfo.class);
		return result;
	}

	/**
	 * Sends userId, contentId and type together to one endpoint and returns the parsed plain
	 * result; exceptions are not caught here.
	 */
	@Override
	public ComResult setIsReadOrDelRec(String userID, String contentID, int type) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userID);
		httpHelper.Put("contentId", contentID);
		httpHelper.Put("type", type);
		String url = serverUrl + "/Api/Notice/SetIsReadOrDelRec";
		String response = httpHelper.DoConnection(url, requestMethod,
				contentType);
		ComResult result = JsonHelper.GetNormalResult(response);
		return result;
	}

	@Override
	public String getMyCardMessage(String sno) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			String url = serverUrl + "/Api/SynNotice/GetMySnoMessage";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * The store argument is sent as userid, and number as bigContentID.
	 */
	@Override
	public String getMyMessage(String store, int number) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("userid", store);
			httpHelper.Put("bigContentID", number);
			String url = serverUrl + "/Api/SynNotice/GetMyMessage";
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Sends no parameters and parses the reply as a list of SignTypeSub.
	 */
	@Override
	public ComResult getCopyrightContact() {
		httpHelper = new HttpHelper(context);
		String url = serverUrl + "/Api/System/GetCopyrightContact";
		String response = httpHelper.DoConnection(url, requestMethod,
				contentType);
		ComResult result = JsonHelper.GetItemList(response, SignTypeSub.class);
		return result;
	}

	@Override
	public String setMessageIsReaded(String hellSno, String str) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", hellSno);
			// The url is built between the two Put calls; the order does not matter, because the
			// url is only used by DoConnection.
			String url = serverUrl + "/Api/SynNotice/SetMsgIsPushed";
			httpHelper.Put("ids", str);
			result = httpHelper.DoConnection(url, requestMethod, contentType);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Starts from a false ComResult and keeps it if anything throws, so a failure returns that
	 * result instead of an exception.
	 */
	@Override
	public ComResult getMyMsg(String sno, String sysUserId,
			int bigContentId, int bigNotiId, String trancode, String cardno) {
		ComResult result = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("sysUserID", sysUserId);
			httpHelper.Put("bigContentID", bigContentId);
			httpHelper.Put("bigNotiID", bigNotiId);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("cardno", cardno);
			String url = serverUrl + "/Api/SynNotice/GetMyMsg";
			String response = httpHelper.DoConnection(url, requestMethod,
					contentType);
			new JsonHelper();
			result = JsonHelper.GetNormalResult(response);
		} catch (Exception ex) {
		}
		return result;
	}

	@Override
	public ComResult getMyPlatMsg(String sno, String sysUserId,
			int bigContentId, int bigNotiId, String trancode, String cardno) {
		ComResult result = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("sysUserID", sysUserId);
			httpHelper.Put("bigContentID", bigContentId);
			httpHelper.Put("bigNotiID", bigNotiId);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("cardno", cardno);
			// Takes the same parameters as getMyMsg, but this path has no /Api prefix and is in
			// lower case.
			String url = serverUrl + "/synnotice/getmymsg";
			String response = httpHelper.DoConnection(url, requestMethod,
					contentType);
			new JsonHelper();
			result = JsonHelper.GetNormalResult(response);
		} catch (Exception ex) {
		}
		return result;
	}

}

/*
 * Wraps the server's outbox, inbox, message-content, read/delete, card-log and push-message
 * endpoints. Every method builds a new HttpHelper, adds the school code plus its own parameters,
 * and calls DoConnection with an endpoint, the request method and the content type. Methods
 * returning String hand back the raw reply and swallow exceptions, leaving null. getUnReadCount,
 * getMesList, setIsReadOrDelRec and getCopyrightContact parse through JsonHelper without a try
 * block, while getMyMsg and getMyPlatMsg parse inside one and keep a failed ComResult on any
 * exception.
 */
package brameza.core.plantformservice;

import android.content.Context;
import android.text.TextUtils;

import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.utils.JsonHelper;

/**
 * 描述：公告、消息实现类
 */
public class MyNewsServiceImpl extends BaseService implements IMyNewsService {

	/**
	 * This field hides the inherited httpHelper, so these methods use this class's own copy; each
	 * call replaces it with a fresh helper, so parameters from an earlier request never carry
	 * over.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";

	public MyNewsServiceImpl(String schoolCode, String RequestMethod,
			Context context) {
		super(schoolCode, RequestMethod, context);
	}

	/*
	 * (non-Javadoc)
	 * 描述：发件箱
	 * @see
	 * brameza.core.IService.IMyNewsService#getSendList(java.lang.String,
	 * int, int)
	 */
	@Override
	public String getSendList(String senderid, int pageIndex, int pageSize) {
		// Stays null when the request throws, since the catch below is empty; callers must treat
		// null as failure. The other String-returning methods follow the same pattern.
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			// The sender's id goes out under senderId, and the paging values are passed unchanged.
			httpHelper.Put("senderId", senderid);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetSendList, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 描述：收件箱
	 * @see
	 * brameza.core.IService.IMyNewsService#getReceiveList(java.lang.String
	 * , int, int)
	 */
	@Override
	public String getReceiveList(String userid, int pageIndex, int pageSize) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			// The receiver is identified by userId here, while the outbox uses senderId.
			httpHelper.Put("userId", userid);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetReceiveList, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取消息内容
	 * @see brameza.core.IService.IMyNewsService#getContent(java.lang.String
	 * )
	 */
	@Override
	public String getContent(String contentid) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentid);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetContent, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 描述：设为已读
	 * @see
	 * brameza.core.IService.IMyNewsService#setReaded(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public String setReaded(String contentid, String userid) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentid);
			httpHelper.Put("userId", userid);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(SetIsReaded, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取未读数量
	 * @see brameza.core.IService.IMyNewsService#getUnReadCount(java.lang.String
	 * )
	 */
	@Override
	public ComResult getUnReadCount(String userid) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userid);
		httpHelper.Put("schoolCode", SchoolCode);
		// With no try block, an exception from DoConnection or JsonHelper reaches the caller
		// instead of becoming a failed ComResult.
		String result = httpHelper.DoConnection(GetUnReadCount, requestMethod,
				contentType);
		return JsonHelper.GetNormalResult(result);
	}

	/*
	 * (non-Javadoc)
	 * 描述：删除收件箱信息
	 * @see
	 * brameza.core.IService.IMyNewsService#delReceive(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public String delReceive(String cid, String uid) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", cid);
			httpHelper.Put("userId", uid);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(DelReceive, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 描述：根据消息ID获取收件人信息
	 * @see
	 * brameza.core.IService.IMyNewsService#getRecByContent(java.lang.String
	 * )
	 */
	@Override
	public String getRecByContent(String cid) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", cid);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetRecByContent, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getMesList(String userid, int pageIndex, int pageSize,
			int meType) {
		ComResult comResult = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("userId", userid);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("type", meType);// 消息类型（0所有消息 1未读消息）
		httpHelper.Put("schoolCode", SchoolCode);
		String result = httpHelper.DoConnection(GetMesList, requestMethod,
				contentType);
		// The reply is parsed into a list of MyNewsInfo items carried inside the ComResult.
		comResult = JsonHelper.GetItemList(result, MyNewsInfo.class);
		return comResult;
	}

	// 设置已读或删除消息
	@Override
	public ComResult setIsReadOrDelRec(String userid, String contentId,
			int isDelRec) {
		ComResult comResult = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userid);
		httpHelper.Put("contentId", contentId);
		httpHelper.Put("type", isDelRec);// 消息类型（0 删除 1已读）
		httpHelper.Put("schoolCode", SchoolCode);
		String result = httpHelper.DoConnection(SetIsReadOrDelRec,
				requestMethod, contentType);
		// Only the normal success and message fields are parsed, with no item list.
		comResult = JsonHelper.GetNormalResult(result);
		return comResult;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取学生校园卡日志
	 * @see
	 * brameza.core.IService.IMyNewsService#getMyCardMessage(java.lang.String
	 * )
	 */
	@Override
	public String getMyCardMessage(String sno) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetMySnoMessage, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public String getMyMessage(String sno, int meType) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			// The student number is sent under the key userid and meType under bigContentID.
			httpHelper.Put("userid", sno);
			httpHelper.Put("bigContentID", meType);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetMyMessage, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getCopyrightContact() {		
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		String result = httpHelper.DoConnection(GetCopyrightContact,
				requestMethod, contentType);
		// Items are mapped to SignTypeSub; as in the other methods without a try, failures
		// propagate to the caller.
		ComResult comResult = JsonHelper
				.GetItemList(result, SignTypeSub.class);
		return comResult;
	}

	@Override
	public String setMessageIsReaded(String sno, String id) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			// The id argument is sent under the key ids to the SetMsgIsPushed endpoint.
			httpHelper.Put("ids", id);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(SetMsgIsPushed, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getMyMsg(String sno, String sysUserID, int MeType,
			int PushType, String cardId, String UserPwd) {
		// Starts as a failed result so that when an exception is caught and ignored below, the
		// method still returns a non-null ComResult.
		ComResult result = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("sysUserID", sysUserID);
			httpHelper.Put("bigContentID", MeType);
			httpHelper.Put("bigNotiID", PushType);
			// cardId goes out under trancode and UserPwd under cardno; getMyPlatMsg uses the same
			// key mapping.
			httpHelper.Put("trancode", cardId);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("cardno", UserPwd);
			String rstString = httpHelper.DoConnection(GetMyMsg, requestMethod,
					contentType);
			JsonHelper helper = new JsonHelper();
			result = helper.GetNormalResult(rstString);

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getMyPlatMsg(String sno, String sysUserID, int MeType,
			int PushType, String cardId, String UserPwd) {

		ComResult result = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("sysUserID", sysUserID);
			httpHelper.Put("bigContentID", MeType);
			httpHelper.Put("bigNotiID", PushType);
			httpHelper.Put("trancode", cardId);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("cardno", UserPwd);

			// 从配置文件读取服务
			if (sharUtil == null) {
				sharUtil = new SharePreferenceUtil(context, "set");
			}
			// A ServerPushUrl saved in the set preferences overrides the built-in endpoint; an
			// empty or null value falls back to GetMyPlatMsg.
			String Serverurl = sharUtil
					.loadStringSharedPreference("ServerPushUrl");
			if (TextUtils.isEmpty(Serverurl)) {
				Serverurl = GetMyPlatMsg;
			}
			String rstString = httpHelper.DoConnection(Serverurl,
					requestMethod, contentType);
			JsonHelper helper = new JsonHelper();
			result = helper.GetNormalResult(rstString);

		} catch (Exception e) {
		}

		return result;
	}
}

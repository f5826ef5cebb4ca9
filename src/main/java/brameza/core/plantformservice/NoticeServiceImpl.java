/*
 * Fetches card-notice categories and lists, common-information types and contents, to-do counts
 * and lost-card records from the server. Each method fills a fresh HttpHelper with the school code
 * and its own parameters, calls one endpoint, and converts the reply with JsonHelper into either a
 * typed item list or a normal result. The two common-information methods take their request keys
 * from a query string instead of separate arguments. None of the methods catches exceptions, so
 * request or parse failures reach the caller.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.LookUp;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

/**
 * 
 * 描述：通知公告及信息查询实现类
 * 
 */
public class NoticeServiceImpl extends BaseService implements INoticeService {
	/**
	 * Comment 客户端本系统内的参数
	 */
	private final int CURRENT = 0;
	private static int PAGEINDEX = 1;
	private HttpHelper httpHelper;

	public NoticeServiceImpl(String schoolCode, String RequestMethod,
			Context context) {
		super(schoolCode, RequestMethod, context);
	}

	@Override
	public ComResult getCardNotificationLM() {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		// The account parameter is always sent empty for the category request.
		httpHelper.Put("account", "");
		String result = httpHelper.DoConnection(GetCardType, requestMethod,contentType);
		ComResult resut = JsonHelper.GetItemList(result, USearchType.class);
		return resut;
	}

	@Override
	public ComResult getCardNotificationList(String typeCode,int pageIndex,int pageSize) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		// The category code is sent under the key lmid.
		httpHelper.Put("lmid", typeCode);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		String result = httpHelper.DoConnection(GetCardNoticeList, requestMethod, contentType);
		ComResult resut = JsonHelper.GetItemList(result, NoticeContent.class);
		return resut;
	}

	@Override
	public ComResult getCommonInfomation(String query) {
		List<String> lists = new ArrayList<String>();
		List<List<String>> list = new ArrayList<List<String>>();
		// The loop starts at index 1, so the first &-segment is skipped: for path&typeCode=12&x=3
		// only typeCode=12 is sent, and pairs with any other name are ignored.
		lists = StringUtil.split(query, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		for (int i = 1; i < lists.size(); i++) {
			List<String> child = StringUtil.split(lists.get(i), "=");
			if (child.get(0).equals("typeCode")) {
				httpHelper.Put(child.get(0), child.get(1));
			}
		}
		String result = httpHelper.DoConnection(GetChildType, requestMethod, contentType);
		ComResult resut = JsonHelper.GetItemList(result, USearchType.class);
		return resut;

	}

	@Override
	public ComResult getCommonInfomationList(String query, String typeCode,
			int pageIndex, int pageSize) {
		List<String> lists = new ArrayList<String>();
		List<List<String>> list = new ArrayList<List<String>>();
		lists = StringUtil.split(query, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		for (int i = 1; i < lists.size(); i++) {
			List<String> child = StringUtil.split(lists.get(i), "=");
			// Only the sysCode and typeCode pairs are forwarded from the query; the first segment
			// is skipped as in getCommonInfomation.
			if (child.get(0).equals("sysCode")) {
				httpHelper.Put(child.get(0), child.get(1));
			}
			if (child.get(0).equals("typeCode")) {				
				// An empty typeCode argument keeps the query's value, and any other value
				// overrides it: with query a&typeCode=3 and argument 7, the request sends
				// typeCode=7. The argument must not be null, because equals is called on it.
				if (typeCode.equals(""))
					httpHelper.Put(child.get(0), child.get(1));
				else
					httpHelper.Put(child.get(0), typeCode);				
			}
		}
		// Paging is added after the query keys, so it comes from the arguments even if the query
		// holds paging pairs.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		String result = httpHelper.DoConnection(GetContents, requestMethod, contentType);
		ComResult resut = JsonHelper.GetItemList(result, FAQInfo.class);
		return resut;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取待办信息
	 */
	@Override
	public ComResult GetMyUnReadCount(String iPlanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		String result = httpHelper.DoConnection(GetMyUnRead, requestMethod,
				contentType);
		// Each item in the reply is mapped to LookUp, unlike GetMyLossCard, which returns only the
		// normal result.
		ComResult comResult = JsonHelper.GetItemList(result, LookUp.class);
		return comResult;
	}

	/*
	 * (non-Javadoc)
	 * 描述：挂失卡列表
	 */
	@Override
	public ComResult GetMyLossCard(String iPlanetDirectoryPro) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		String result = httpHelper.DoConnection(FindLostCard, requestMethod,
				contentType);
		ComResult comresult = JsonHelper.GetNormalResult(result);
		return comresult;
	}
}

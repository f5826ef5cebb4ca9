/*
 * Sends each IThirdService call as a single HTTP request and turns the JSON reply into a
 * ComResult. Every method builds a new HttpHelper from the inherited context and puts the
 * inherited SchoolCode as a parameter, and usually the sessionId argument under
 * iPlanetDirectoryPro. It then calls DoConnection with an inherited endpoint field and the shared
 * requestMethod and contentType. Replies become either a typed item list through
 * JsonHelper.GetItemList or a plain result. Most methods turn any exception into a failed
 * ComResult with a fixed message, but the two news methods let exceptions reach the caller.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeList;
import brameza.core.domain.FeeOrders;
import brameza.core.domain.LibFee;
import brameza.core.domain.LookUp;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

/**
 * Each method assigns a fresh helper to the inherited httpHelper field before putting parameters,
 * so the field only ever holds the parameters of the request most recently started on this
 * instance.
 */
public class ThirdServiceImpl extends BaseService implements IThirdService {

	/**
	 * All three values go to BaseService, which supplies the SchoolCode and context read by every
	 * method; the methods still send their own sessionId argument rather than the one given here.
	 */
	public ThirdServiceImpl(String sessionId, String schoolCode, Context context) {
		super(sessionId, schoolCode, context);

	}

	@Override
	public ComResult GetBufConut(String sessionId) {
		// The new helper gives this request its own parameter set instead of adding to whatever
		// the previous call put on the field.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(this.GetBufConut,
					requestMethod, contentType);
			// This method and GetHotWater parse with the inherited GetResultFromNormalJsonString,
			// while the other plain-result methods use JsonHelper.GetNormalResult.
			result = this.GetResultFromNormalJsonString(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the request or the parsing ends here: the stack trace is printed
			// and a failed ComResult with a fixed message is returned, so callers check the result
			// rather than catching.
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetHotWater(String sessionId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(this.GetHotWater,
					requestMethod, contentType);
			// Same request shape and parser as GetBufConut; only the endpoint field differs.
			result = this.GetResultFromNormalJsonString(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetFeeList(String sessionId, int pageIndex, int pagesize) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		// Paging values are sent as given, with no range check on either number.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pagesize);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(GetFeeList,
					requestMethod, contentType);
			// Reply rows are parsed as FeeList items; GetFeeOrders differs only in endpoint and in
			// using FeeOrders.
			result = JsonHelper
					.GetItemList(jsonContent, FeeList.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;

	}

	@Override
	public ComResult GetFeeOrders(String sessionId, int pageIndex, int pagesize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pagesize);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(GetFeeOrders,
					requestMethod, contentType);
			result = JsonHelper.GetItemList(
					jsonContent, FeeOrders.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult getNewsNoticeLM(String sysCode) {
		List<String> category = new ArrayList<String>();
		List<String> searchList = new ArrayList<String>();
		// Example: sysCode "a&typeCode=5&x=1" splits to ["a", "typeCode=5", "x=1"]; the loop
		// starts at index 1, sends typeCode=5 and drops x=1.
		category = StringUtil.split(sysCode, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);

		// the first "&" segment is skipped; only "typeCode=..." pairs are forwarded
		for (int i = 1; i < category.size(); i++) {
			searchList = StringUtil.split(category.get(i), "=");
			if (searchList.get(0).equals("typeCode")) {
				httpHelper.Put(searchList.get(0), searchList.get(1));
			}
		}
		ComResult result = null;

		// There is no try block here, so an exception from DoConnection or GetItemList reaches the
		// caller instead of becoming a failed ComResult.
		String jsonContent = httpHelper.DoConnection(this.GetCategory,
				requestMethod, contentType);
		// The GetCategory reply is parsed as USearchType items.
		result = JsonHelper.GetItemList(
				jsonContent, USearchType.class);

		return result;
	}

	@Override
	public ComResult getNewsNoticeList(String sysCode, String typeCode,
			int pageIndex, int pageSize) {
		List<String> category = new ArrayList<String>();
		List<String> searchList = new ArrayList<String>();
		category = StringUtil.split(sysCode, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		// Example: sysCode "a&sysCode=3&typeCode=5" with typeCode "7" sends sysCode=3 and
		// typeCode=7; with an empty typeCode it sends typeCode=5. If sysCode has no typeCode
		// segment, the typeCode argument is not sent at all.
		for (int i = 1; i < category.size(); i++) {
			searchList = StringUtil.split(category.get(i), "=");
			if (searchList.get(0).equals("sysCode")) {
				httpHelper.Put(searchList.get(0), searchList.get(1));
			}
			// a non-empty typeCode argument overrides the one in sysCode
			if (searchList.get(0).equals("typeCode")) {
				// typeCode must not be null, because equals is called on it whenever a typeCode
				// segment is found.
				if (typeCode.equals("")) {

					httpHelper.Put(searchList.get(0), searchList.get(1));
				} else {
					httpHelper.Put(searchList.get(0), typeCode);
				}
			}

		}
		// Paging keys are added after the loop, so they are sent even when sysCode yields no
		// forwarded pairs.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);

		ComResult result = null;
		// As in getNewsNoticeLM, failures are not caught here; the NewsContents reply is parsed as
		// NewsNotice items.
		String jsonContent = httpHelper.DoConnection(NewsContents,
				requestMethod, contentType);
		result = JsonHelper.GetItemList(
				jsonContent, NewsNotice.class);
		return result;
	}

	@Override
	public ComResult getSalaries(String sessionId, int startDate, int endDate) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		// startDate is sent under the key year and endDate under month, unchanged.
		httpHelper.Put("year", startDate);
		httpHelper.Put("month", endDate);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(GetSalaries,
					requestMethod, contentType);
			// Reply rows are parsed as LookUp items.
			result = JsonHelper.GetItemList(
					jsonContent, LookUp.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult getMyBorrow(String sessionId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(GetMyBorrow,
					requestMethod, contentType);
			// Loans, holds, book search and the recommendation list all parse their replies as
			// MyBorrowInfo items.
			result = JsonHelper.GetItemList(
					jsonContent, MyBorrowInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetMyHoldBook(String sessionId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(GetMyHoldBook,
					requestMethod, contentType);
			result = JsonHelper.GetItemList(
					jsonContent, MyBorrowInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult getQueryBook(String sessionId, String title,
			String author, String isbn, String publisher, String pubdate,
			String subject, String classNo, int pageIndex, int pageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		// No search field is filtered or trimmed here; each of the seven is put exactly as the
		// caller passed it.
		httpHelper.Put("title", title);
		httpHelper.Put("author", author);
		httpHelper.Put("isbn", isbn);
		httpHelper.Put("publisher", publisher);
		httpHelper.Put("pubdate", pubdate);
		httpHelper.Put("subject", subject);
		httpHelper.Put("classNo", classNo);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		ComResult result = null;
		try {
			String jsonContent = httpHelper.DoConnection(QueryBook,
					requestMethod, contentType);
			result = JsonHelper.GetItemList(
					jsonContent, MyBorrowInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult reBorrowBook(String sessionId, String bookID) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("bookID", bookID);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(ReBorrowBook,
					requestMethod, contentType);
			// Renew, hold, vote, recommend, balance and deposit return a plain result through
			// GetNormalResult instead of an item list.
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult HoldBook(String sessionId, String bookID) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("bookID", bookID);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(HoldBook,
					requestMethod, contentType);
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetReccomandBookList(String sessionId, int pageIndex,
			int pageSize) {
		httpHelper = new HttpHelper(context);
		// Parameter order differs from the other methods, but every value is still put before
		// DoConnection is called.
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(
					GetReccomandBookList, requestMethod, contentType);
			result = JsonHelper.GetItemList(
					jsonContent, MyBorrowInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult VoteToRecommandBook(String sessionId, String bookID,
			String Copies, String Reason) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		// The book id goes under the lowercase key bookid here, unlike bookID in reBorrowBook and
		// HoldBook; keys are sent exactly as spelled.
		httpHelper.Put("bookid", bookID);
		httpHelper.Put("copies", Copies);
		httpHelper.Put("reason", Reason);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(
					VoteToRecommandBook, requestMethod, contentType);
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult RecommandBook(String sessionId, String BookName,
			String Author, String Publisher, String Volumns, String Edition,
			String ISBN) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		// All six book fields are put as given, with ISBN under an upper-case key and the rest in
		// lower camel case.
		httpHelper.Put("bookName", BookName);
		httpHelper.Put("author", Author);
		httpHelper.Put("publisher", Publisher);
		httpHelper.Put("volumns", Volumns);
		httpHelper.Put("edition", Edition);
		httpHelper.Put("ISBN", ISBN);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(Recommend,
					requestMethod, contentType);
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Unlike the int paging elsewhere, both values are strings and come in pageSize-then-pageIndex
	 * order, so callers must pass them in that order.
	 */
	@Override
	public ComResult GetAccountList(String sessionId, String pageSize,
			String pageIndex) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(GetAccountList,
					requestMethod, contentType);
			// Reply rows are parsed as LibFee items.
			result = JsonHelper.GetItemList(
					jsonContent, LibFee.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetLibBalance(String sessionId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(GetLibBalance,
					requestMethod, contentType);
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult SaveAccount(String sessionId, String subject,
			String Amount, String Password) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionId);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("subject", subject);
		// The amount and password go under amt and pwd as plain strings; no format or range check
		// is done here.
		httpHelper.Put("amt", Amount);
		httpHelper.Put("pwd", Password);
		ComResult result = null;
		try {
			String jsonContent = this.httpHelper.DoConnection(SaveAccount,
					requestMethod, contentType);
			result = JsonHelper.GetNormalResult(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}

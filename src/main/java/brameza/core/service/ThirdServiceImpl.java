/*
 * Exposes the server's /Api/Third, /Api/Finance, /Api/News and /Api/Library endpoints as
 * IThirdService calls. Each method starts a new HttpHelper, puts its arguments in as named
 * parameters, and sends them to serverUrl plus a fixed path, using the requestMethod and
 * contentType inherited from BaseService. Most calls pass the caller's cookie value under the key
 * iPlanetDirectoryPro. The JSON reply becomes a ComResult: list calls build a typed item list
 * through JsonHelper.GetItemList, and action calls build a single outcome. All methods except the
 * two news calls turn any exception into a failed ComResult with one fixed message. No call
 * depends on another, so they can be made in any order.
 */
package brameza.core.service;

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
 * The only field these methods write is the inherited httpHelper, which each call replaces;
 * serverUrl, context, requestMethod and contentType are read from BaseService.
 */
public class ThirdServiceImpl extends BaseService implements IThirdService {


    /**
     * Url becomes serverUrl, and every path is appended to it as is: with Url "X" the first call
     * below goes to "X/Api/Third/GetBufConut".
     */
    public ThirdServiceImpl(String Url, Context c) {
        super(Url, c);
    }

    @Override
    public ComResult GetBufConut(String iPlanetDirectoryPro) {
        // Starting from a new helper means only the parameters put below go with this request, not
        // those of an earlier call.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Third/GetBufConut", requestMethod, contentType);
            // Unlike the list calls, the reply is read as one outcome by the inherited
            // GetResultFromNormalJsonString rather than as a typed list.
            result = GetResultFromNormalJsonString(json);

        } catch (Exception e) {
            // Network, HTTP and parse failures all land here and look the same to the caller; the
            // stack trace only goes to standard error.
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult GetHotWater(String iPlanetDirectoryPro) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Third/GetHotWater", requestMethod, contentType);
            result = GetResultFromNormalJsonString(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult GetFeeList(String iPlanetDirectoryPro, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        // Paging values are sent as given, with no range check on this side.
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Finance/GetFeeList", requestMethod, contentType);
            // GetItemList maps the reply's items onto FeeList objects and wraps them in the
            // returned ComResult.
            result = JsonHelper.GetItemList(json, FeeList.class);

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult GetFeeOrders(String iPlanetDirectoryPro, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Finance/GetFeeOrders", requestMethod, contentType);
            result = JsonHelper.GetItemList(json, FeeOrders.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }


    @Override
    public ComResult getNewsNoticeLM(String sysCode) {
        List<USearchType> searchContent = new ArrayList<USearchType>();
        List<NewsNotice> newsNotice = new ArrayList<NewsNotice>();
        String typeCode = "/Api/News/GetCategory";
        // sysCode is read as '&'-separated key=value pairs, and the loop starts at index 1, so the
        // first segment is never examined: for "a&typeCode=7" the request carries typeCode=7 and
        // "a" is skipped.
        List<String> params = StringUtil.split(sysCode, "&");
        httpHelper = new HttpHelper(context);

        for (int i = 1; i < params.size(); i++) {
            List<String> temp = StringUtil.split(params.get(i), "=");
            // Only a typeCode pair is forwarded; any other key in the string is left out of the
            // request.
            if (temp.get(0).equals("typeCode")) {
                httpHelper.Put(temp.get(0), temp.get(1));
            }
        }

        // Unlike the other calls there is no try/catch here, so any exception from the request or
        // the parsing passes to the caller.
        String jsonString = httpHelper.DoConnection(serverUrl + typeCode, requestMethod, contentType);
        return JsonHelper.GetItemList(jsonString, USearchType.class);
    }

    @Override
    public ComResult getNewsNoticeList(String sysCode, String typeCode, int pageIndex, int pageSize) {
        List<USearchType> searchContent = new ArrayList<USearchType>();
        List<NewsNotice> newsNotice = new ArrayList<NewsNotice>();
        String newsNoticeUrl = "/Api/News/GetContents";
        // Same parsing as in getNewsNoticeLM: '&' segments after the first, each split on '='.
        List<String> params = StringUtil.split(sysCode, "&");
        httpHelper = new HttpHelper(context);

        for (int i = 1; i < params.size(); i++) {
            List<String> temp = StringUtil.split(params.get(i), "=");

            // sysCode and typeCode pairs from the string are forwarded; every other key is
            // dropped.
            if (temp.get(0).equals("sysCode")) {
                httpHelper.Put(temp.get(0), temp.get(1));
            }

            if (temp.get(0).equals("typeCode")) {
                // An empty typeCode argument keeps the string's value, and any other value
                // replaces it: "x&typeCode=1" with typeCode "5" sends typeCode=5. typeCode is sent
                // only if the string has a typeCode pair, and the argument must not be null
                // because equals is called on it.
                if (typeCode.equals("")) {
                    httpHelper.Put(temp.get(0), temp.get(1));
                } else {
                    httpHelper.Put(temp.get(0), typeCode);
                }
            }
        }

        // Paging is put after the loop, so it is sent whatever sysCode holds; this call also has
        // no catch.
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        String jsonString = httpHelper.DoConnection(serverUrl + newsNoticeUrl, requestMethod, contentType);
        return JsonHelper.GetItemList(jsonString, NewsNotice.class);
    }

    @Override
    public ComResult getSalaries(String cookie, int year, int month) {
        httpHelper = new HttpHelper(context);
        // The cookie argument goes out under the same iPlanetDirectoryPro key the other calls use.
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("year", year);
        httpHelper.Put("month", month);

        ComResult result;
        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Finance/GetSalaries", requestMethod, contentType);
            // Salary rows are parsed as LookUp items.
            result = JsonHelper.GetItemList(json, LookUp.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult getMyBorrow(String cookie) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);

        ComResult result;
        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/GetMyBorrow", requestMethod, contentType);
            result = JsonHelper.GetItemList(json, MyBorrowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult GetMyHoldBook(String cookie) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/GetMyHoldBook", requestMethod, contentType);
            // Held books are parsed with the same MyBorrowInfo type as borrowed ones.
            result = JsonHelper.GetItemList(json, MyBorrowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult getQueryBook(String cookie, String title, String author, String isbn, String publisher,
                                  String pubdate, String subject, String classNo, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        // All seven search fields are put as given, empty or not, and no filtering is done on this
        // side.
        httpHelper.Put("title", title);
        httpHelper.Put("author", author);
        httpHelper.Put("isbn", isbn);
        httpHelper.Put("publisher", publisher);
        httpHelper.Put("pubdate", pubdate);
        httpHelper.Put("subject", subject);
        httpHelper.Put("classNo", classNo);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/QueryBook", requestMethod, contentType);
            // Search results also map to MyBorrowInfo, so callers handle borrowed, held, found and
            // recommended books with one type.
            result = JsonHelper.GetItemList(json, MyBorrowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult reBorrowBook(String cookie, String bookID) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("bookID", bookID);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/ReBorrowBook", requestMethod, contentType);
            // An action call: the reply is read as a single outcome through
            // JsonHelper.GetNormalResult, not as a list.
            result = JsonHelper.GetNormalResult(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult HoldBook(String cookie, String bookID) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("bookID", bookID);
        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/HoldBook", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult GetReccomandBookList(String cookie, int pageIndex, int pageSize) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);

        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/GetReccomandBookList", requestMethod, contentType);
            result = JsonHelper.GetItemList(json, MyBorrowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult VoteToRecommandBook(String cookie, String bookID, String copies, String reason) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        // This endpoint gets the book id under the lower-case key bookid, while reBorrowBook and
        // HoldBook send bookID.
        httpHelper.Put("bookid", bookID);
        httpHelper.Put("copies", copies);
        httpHelper.Put("reason", reason);

        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/VoteToRecommandBook", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(json);

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult RecommandBook(String cookie, String bookName, String author, String publisher, String volumns, String edition, String ISBN) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("bookName", bookName);
        httpHelper.Put("author", author);
        httpHelper.Put("publisher", publisher);
        httpHelper.Put("volumns", volumns);
        httpHelper.Put("edition", edition);
        httpHelper.Put("ISBN", ISBN);

        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/Recommend", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult GetAccountList(String cookie, String pageSize, String pageIndex) {
        // The arguments come in as pageSize then pageIndex, but they are put by key name. A call
        // site that passes them in the other order swaps the values sent.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);

        ComResult result;

        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/GetAccountList", requestMethod, contentType);
            // Account entries are parsed as LibFee items.
            result = JsonHelper.GetItemList(json, LibFee.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    @Override
    public ComResult GetLibBalance(String cookie) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        ComResult result;
        try {
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/GetBalance", requestMethod, contentType);
            // The balance comes back as one outcome rather than a list.
            result = JsonHelper.GetNormalResult(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult SaveAccount(String cookie, String subject, String amt, String pwd) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("subject", subject);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("amt", amt);

        ComResult result;

        try {
            // Subject, amount and pwd are sent as strings exactly as given; the JSON reply's
            // outcome is returned through GetNormalResult.
            String json = httpHelper.DoConnection(serverUrl + "/Api/Library/SaveAccount", requestMethod, contentType);
            result = JsonHelper.GetNormalResult(json);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }
}

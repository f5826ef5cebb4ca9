/*
 * Wraps the Donation endpoints and the card-balance endpoint. Each method builds a fresh
 * HttpHelper, adds the session value under the iPlanetDirectoryPro key plus its own form fields,
 * and posts to a path under serverUrl. Save calls unwrap the reply through
 * GetResultFromNormalJsonString, while list and detail calls hand the body to JsonHelper with the
 * matching domain class. Every method returns a ComResult, and an exception becomes a failure
 * carrying the network-error message.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.CompusBalance;
import brameza.core.domain.GraduatesPublic;
import brameza.core.domain.Signbook;
import brameza.core.utils.JsonHelper;

public class DonateServiceImpl extends BaseService implements  IDonateService {
	public DonateServiceImpl(String url, Context context) {
		super(url, context);
	}

	@Override
	public ComResult SavePro(String iplanetDirectoryPro, String qq,
			String email, String phone, String startdate, String enddate,String amt) {
		HttpHelper httpHelper = new HttpHelper(context);
		// The session value is passed through Put under the cookiekey name, the same way as the
		// other fields.
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		httpHelper.Put("qq", qq);
		httpHelper.Put("email", email);
		httpHelper.Put("phone", phone);
		httpHelper.Put("startdate", startdate);
		httpHelper.Put("enddate", enddate);
		httpHelper.Put("amt", amt);
		ComResult comResult = null;
		try {
			String url = serverUrl + "/Api/Donation/SavePro";
			String results = httpHelper.DoConnection(url, requestMethod, contentType);
			// GetResultFromNormalJsonString always assigns a result, so comResult stays null only
			// when DoConnection throws; the finally block then supplies the network-error failure.
			comResult = GetResultFromNormalJsonString(results);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (comResult == null) {
				comResult = new ComResult(false, netException);
			}
		}
		return comResult;
	}

	@Override
	public ComResult SaveDonLog(String iplanetDirectoryPro, String password,String amount,
			boolean isAll,String payacc) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		httpHelper.Put("password",password);
		httpHelper.Put("amount", amount);
		httpHelper.Put("isAll", isAll);
		httpHelper.Put("payacc", payacc);
		ComResult comResult = null;
		try {
			// SaveDonLogPlus posts the same five fields; the two methods differ only in the
			// endpoint path.
			String url = serverUrl + "/Api/Donation/SaveDonLog";
			String results = httpHelper.DoConnection(url, requestMethod,contentType);
			comResult = GetResultFromNormalJsonString(results);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (comResult == null) {
				comResult = new ComResult(false, netException);
			}
		}
		return comResult;
	}

	@Override
	public ComResult GetDonList(String iplanetDirectoryPro, int pageindex,int pagesize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		// Paging keys are lowercase here, unlike the pageIndex and pageSize keys that the app list
		// call sends.
		httpHelper.Put("pageindex", pageindex);
		httpHelper.Put("pagesize", pagesize);
		ComResult comResult = null;
		try {
			String url = serverUrl + "/Api/Donation/GetDonList";
			String results = httpHelper.DoConnection(url, requestMethod,contentType);
			// JsonHelper.GetItemList maps the reply to GraduatesPublic items; any exception
			// instead returns the network-error failure.
			comResult = JsonHelper.GetItemList(results,GraduatesPublic.class);
			return comResult;
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false, netException);
			return comResult;
		}
	}

	@Override
	public ComResult GetCardBalance(String iplanetDirectoryPro) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		ComResult comResult = null;
		try {
			// Reads from the Card path under serverUrl and maps the reply to a single
			// CompusBalance item.
			String url = serverUrl + "/Api/Card/GetCardBalance";
			String result = httpHelper.DoConnection(url, requestMethod,  contentType);
			comResult = JsonHelper.GetOneItem(result, CompusBalance.class);
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false, netException);
		}
		return comResult;
	}

	@Override
	public ComResult SaveDonLogPlus(String iplanetDirectoryPro, String password,String amount,
			boolean isAll,String payacc) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		httpHelper.Put("password",password);
		httpHelper.Put("amount", amount);
		httpHelper.Put("isAll", isAll);
		httpHelper.Put("payacc", payacc);
		ComResult comResult = null;
		try {
			String url = serverUrl + "/Api/Donation/SaveDonLogPlus";
			String results = httpHelper.DoConnection(url, requestMethod,contentType);
			// As in SavePro, the finally fallback covers a DoConnection that throws before
			// comResult is assigned.
			comResult = GetResultFromNormalJsonString(results);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (comResult == null) {
				comResult = new ComResult(false, netException);
			}
		}
		return comResult;
	}

	@Override
	public ComResult GetPro(String iplanetDirectoryPro) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey, iplanetDirectoryPro);
		ComResult comResult = null;
		try {
			String url = serverUrl + "/Api/Donation/GetPro";
			String results = httpHelper.DoConnection(url, requestMethod,contentType);
			// The reply is mapped to one Signbook item, and its empty or failed cases are left to
			// JsonHelper.
			comResult = JsonHelper.GetOneItem(results, Signbook.class);
			return comResult;
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false, netException);
			return comResult;
		} 
	}
}

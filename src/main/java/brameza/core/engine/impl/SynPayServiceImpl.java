/*
 * Fetches one page of payment records for a date range and hands the resulting list to a
 * caller-supplied callback. The POST is sent asynchronously, and the response handler calls result
 * later. On success the body goes through NewJsonString, is parsed with Gson into PaymentQuery,
 * and its obj list is passed to result.onSuccess. Transport errors go through the shared
 * dealOnFail.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.PaymentQuery;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.engine.ISynPayService;
import brameza.core.utils.BasicUrl;

public class SynPayServiceImpl extends BaseEngine implements ISynPayService {

	public SynPayServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
		// Cancelling goes through BaseEngine's cancle(), which is what this service exposes as
		// cancelRequest.
		cancle();
	}

	@Override
	public void GetMyOrderLists(String beginTime, String endTime,
			int pageIndex, int pageSize, String Token,
			final HttpRequestResult<List<PaymentQuerySub>> result) {
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", Token);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		// Paging values are sent as strings by appending them to an empty string, so page 2
		// becomes "2".
		params.put("PageIndex", pageIndex + "");
		params.put("PageSize", pageSize + "");
		// requestPost returns before the server answers, so callers get results only through the
		// handler callbacks below.
		this.client.requestPost(this.getBaseUrl() + BasicUrl.GETPAYMENTQUERY,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String msg) {
						dealOnFail(result, error, msg);
					}

					@Override
					public void onSuccess(String response) {
						try {
							LogUtil.i("SynPayServiceImpl", response);
							LogUtil.i("SynPayServiceImpl",
									"getpaymentquery  onSuccess");
							Gson gson = new Gson();
							// The raw body is rewritten by NewJsonString before Gson parses it
							// into PaymentQuery.
							String text = NewJsonString(response);
							PaymentQuery obj = gson.fromJson(text,
									PaymentQuery.class);
							if (obj != null) {
								if (obj.isSuccess()) {
									// A successful reply without obj still ends in
									// onSuccess(null), so callers must accept a null list.
									if (obj.getObj() != null) {
										List<PaymentQuerySub> list = obj.getObj();
										result.onSuccess(list);
									} else {
										result.onSuccess(null);
									}
								} else {
									result.onFailure(null, obj.getMsg());
								}
							}
						} catch (Exception e) {
							// This also catches exceptions thrown inside the caller's own
							// onSuccess or onFailure, and reports them as a parse failure with no
							// Throwable.
							result.onFailure(null, "解析出异常/false");
						}
					}
				});
	}
}

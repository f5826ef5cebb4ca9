/*
 * Sends two POST requests, getSignType and signIn, through the inherited HttpClientAdapter and
 * parses each JSON reply with Gson into the caller's HttpRequestResult. Each handler sends
 * transport failures to BaseEngine.dealOnFail and forwards onFinish. A false success flag becomes
 * onFailure carrying the server's msg. cancelRequest stops requests in flight through
 * BaseEngine.cancle.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.SignType;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.domain.newtrunk.StrObj;
import brameza.core.engine.IAccountEngine;
import brameza.core.utils.BasicUrl;

public class AccountEngineImpl extends BaseEngine implements IAccountEngine{
	private static final String TAG = "AccountEngineImpl";
	
	public AccountEngineImpl(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
		cancle();
		
	}
	
	@Override
	public void getSignType(HttpRequestParams params,final HttpRequestResult<List<SignTypeSub>> result) {
		// setPostParams returns null when params is null or holds no entries, so the POST then
		// carries no form fields.
		client.requestPost(getBaseUrl()+BasicUrl.SIGNTYPE, setPostParams(params), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				try {
					LogUtil.i(TAG,response);
					
					LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
					
					Gson gson = new Gson();
					// Gson returns null for an empty response body, which makes the check below
					// false, so only onFinish reaches the caller.
					SignType data = gson.fromJson(response, SignType.class);
					
					
					// When obj is null on a true success flag, neither onSuccess nor
					// onFailure fires; only onFinish reaches the caller.
					if(data!= null && (data.getObj()!= null || !data.isSuccess())){
						if(data.isSuccess()){
							List<SignTypeSub> obj = data.getObj();
							result.onSuccess(obj);
						}else {
							result.onFailure(null, data.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.dataNull();
				}
				
			}

			@Override
			public void onFinish() {
				LogUtil.i(TAG,"AccountEngineImpl   onFinish");
				result.onFinish();
			}

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i(TAG,"AccountEngineImpl  onFailure");
				// Timeouts, the no-network marker and other transport errors are sorted by
				// BaseEngine.dealOnFail.
				dealOnFail(result, e, data);
				
			}
			
		});
	}
	

	@Override
	public void signIn(HttpRequestParams params,final HttpRequestResult<String> result) {
		// Same flow as getSignType, but the reply is parsed as StrObj and a successful login
		// yields its obj string.
		client.requestPost(getBaseUrl()+BasicUrl.SIGNIN, setPostParams(params), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				try {
					LogUtil.i(TAG,response);
					
					LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
					
					Gson gson = new Gson();
					StrObj data = gson.fromJson(response, StrObj.class);
					
					
					// A successful login whose obj is null is silently dropped; only onFinish
					// reaches the caller.
					if(data!= null && (data.getObj()!= null || !data.isSuccess())){
						if(data.isSuccess()){
							String obj = data.getObj();
							result.onSuccess(obj);
						}else {
							// 登录失败的处理
							result.onFailure(null, data.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.dataNull();
				}
				
			}

			@Override
			public void onFinish() {
				LogUtil.i(TAG,"AccountEngineImpl   onFinish");
				result.onFinish();
			}

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i(TAG,"AccountEngineImpl  onFailure");
				dealOnFail(result, e, data);
				
			}
			
		});
	}

	
}

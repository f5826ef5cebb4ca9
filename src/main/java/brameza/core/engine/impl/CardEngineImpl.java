/*
 * Issues the card-related POST requests and turns each reply into a call on the caller's
 * HttpRequestResult; most calls send the session cookie under BaseEngine.COOKIE along with their
 * own fields. The JSON calls parse with Gson, some after BaseEngine.NewJsonString rewrites an
 * empty obj, and send transport errors to dealOnFail; the photo call uses a binary handler
 * instead. Only getMyPhoto, setCardLost and setCardUnLost forward onFinish, so callers of the
 * other three get no finish signal.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.BasicInfo;
import brameza.core.domain.newtrunk.BasicInfoMsg;
import brameza.core.domain.newtrunk.NfxiCard;
import brameza.core.domain.newtrunk.NfxiCardSub;
import brameza.core.domain.newtrunk.SidyTrjn;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.domain.newtrunk.StrObj;
import brameza.core.engine.ICardEngine;
import brameza.core.utils.BasicUrl;

public class CardEngineImpl extends BaseEngine implements ICardEngine {
	private static final String TAG = "AccountEngineImpl";
	
	public CardEngineImpl(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
		cancle();
	}

	/**
	 * 获取卡片基本信息
	 */
	@Override
	public void getCardInfo(String cookie,final HttpRequestResult<BasicInfoMsg> result) {

		RequestParams params =new RequestParams();
		// The cookie travels as a form field named by COOKIE, not as an HTTP header.
		params.put(COOKIE, cookie);
		client.requestPost(getBaseUrl()+BasicUrl.GETCARDINFO, params,new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i("CardEngineImpl","onFailure");
				dealOnFail(result, e, data);
			}

			@Override
			public void onSuccess(String response) {
				try {
					LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
					LogUtil.i("CardEngineImpl",response);
					Gson gson = new Gson();
					// obj为空时先转换，避免解析异常
					BasicInfo info = gson.fromJson(NewJsonString(response), BasicInfo.class);
					// This checks getMsg, not getObj: the card details are read from msg. A null
					// msg is reported through onFailure.
					if(info != null && info.getMsg()!= null){
						if(info.isSuccess()){
							BasicInfoMsg obj = info.getMsg();
							result.onSuccess(obj);
						}else {
							// A false success flag reports a fixed message instead of the server's
							// own text, unlike the list calls below.
							result.onFailure(null, "获取数据有误，请稍后再试");
						}
					}else {
						result.onFailure(null, "获取数据有误，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailure(e, "获取数据有误，请稍后再试");
				}
				
			}

		});
	}
	/**
	 * 根据学号，获取照片
	 * @param cookie
	 * @param sno
	 * @param result
	 */
	@Override
	public void getMyPhoto(String cookie,String sno,
			final HttpRequestResult<byte[]> result) {
		
		RequestParams params =new RequestParams();
		params.put(COOKIE, cookie);
		params.put("sno", sno);
		
		// A binary handler delivers the raw response bytes; nothing here checks that they form an
		// image.
		client.requestPost(getBaseUrl()+ BasicUrl.GETMYPHOTO, params,new BinaryHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, byte[] data) {
				LogUtil.i(TAG,"AccountEngineImpl  onFailure");
				
				// The throwable is dropped and dealOnFail is bypassed, so timeouts and a missing
				// network reach the caller as this one plain failure.
				result.onFailure(null, "访问数据失败");
			}

			@Override
			public void onSuccess(byte[] binaryData) {
				// String.valueOf on a byte array logs the array's type and identity hash, not its
				// contents.
				LogUtil.i(TAG,String.valueOf(binaryData));
				LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
				
				// An empty body counts as failure, so onSuccess always receives at least one byte.
				if(binaryData != null && binaryData.length>0){
					
					result.onSuccess(binaryData);
				}else {
					result.onFailure(null, "访问数据失败");
				}
				
			}

			@Override
			public void onFinish() {
				LogUtil.i(TAG,"AccountEngineImpl  onFinish");
				result.onFinish();
				
			}
			
			
		});
		
	}
	/**
	 * 获取补贴流水
	 * @param cookie
	 * @param pageIndex
	 * @param pageSize
	 * @param result
	 */
	@Override
	public void getSidyTrjn(String cookie ,int pageIndex,int pageSize,final HttpRequestResult<List<SidyTrjnSub>> result) {
		
		RequestParams params =new RequestParams();
		params.put(COOKIE, cookie);
		// Paging values go as decimal text, so pageIndex 2 becomes the field value "2".
		params.put("pageIndex", ""+pageIndex);
		params.put("pageSize", ""+pageSize);
		client.requestPost(getBaseUrl()+BasicUrl.GETSUBSIDYTRJN,params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i("CardEngineImpl","onFailure");
				dealOnFail(result, e, data);
				
			}

			@Override
			public void onSuccess(String response) {
				try{
					LogUtil.i("CardEngineImpl",response);
					LogUtil.i(TAG,"getSidyTrjn  onSuccess");
					Gson gson = new Gson();
					SidyTrjn stirjn = gson.fromJson(NewJsonString(response), SidyTrjn.class);

					// If Gson yields null, as for an empty body, no callback fires here.
					if(stirjn != null ){
						if(stirjn.isSuccess()){
							if(stirjn.getObj() != null){
								List<SidyTrjnSub> obj = stirjn.getObj();
								result.onSuccess(obj);
							}else {
								// A successful reply without a list still calls onSuccess, with
								// null, so the caller must treat null as no records.
								result.onSuccess(null);
							}

						}else {
							// 返回false的处理
							result.onFailure(null, stirjn.getMsg());
						}
					}
				}catch(Exception e1){
					result.onFailure(null,"解析出异常/false");
				}
				
			}
			
		});
	}
	/**
	 * 挂失
	 * @param cookie
	 * @param password
	 * @param result
	 */
	@Override
	public void setCardLost(String cookie, String password,
			final HttpRequestResult<String> result) {
		RequestParams params =new RequestParams();
		params.put(COOKIE, cookie);
		params.put("password", password);
		client.requestPost(getBaseUrl()+BasicUrl.SETCARDLOST, params,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i("CardEngineImpl","onFailure");
				dealOnFail(result, e, data);                           
			}

			@Override
			public void onFinish() {
				// The base handler's onFinish runs before the caller is told that the request
				// ended.
				super.onFinish();
				result.onFinish();
			}

			@Override
			public void onSuccess(String response) {
				LogUtil.i(TAG,"CardEngineImpl  onSuccess");
				LogUtil.i("CardEngineImpl",response);
				try {
					Gson gson = new Gson();
					StrObj strobj = gson.fromJson(response, StrObj.class);
					if(strobj != null ){
						// The server's msg is delivered through onSuccess whether or not its
						// success flag is set, so callers can tell the outcomes apart only by the
						// text.
						result.onSuccess(strobj.getMsg());
					}
				} catch (Exception e) {
					// A parse error, or an exception from the caller's onSuccess, reports
					// onFailure with an empty message.
					e.printStackTrace();
					result.onFailure(e, "");
				}
				
			}
			
		});
		
	}
	/**
	 * 解挂
	 * @param cookie
	 * @param account
	 * @param password
	 * @param result
	 */
	@Override
	public void setCardUnLost(String cookie, String account, String password,
			final HttpRequestResult<String> result) {
		
		RequestParams params =new RequestParams();
		params.put(COOKIE, cookie);
		params.put("account", account);
		params.put("password", password);
		client.requestPost(getBaseUrl()+BasicUrl.SETCARDUNLOST, params,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, String data) {
				dealOnFail(result, e, data);
			}

			@Override
			public void onFinish() {
				result.onFinish();
			}

			@Override
			public void onSuccess(String response) {
				LogUtil.i("ResponseString", response);
				try {
					Gson gson = new Gson();
					// Same reply handling as setCardLost: success and refusal alike arrive as
					// onSuccess carrying msg.
					StrObj strobj = gson.fromJson(response, StrObj.class);
					if(strobj != null ){
						result.onSuccess(strobj.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailure(e, "");
				}
			}
			
		});
		
	}
	
	
	/**
	 * 获取补办流水
	 * @param pageIndex
	 * @param pageSize
	 * @param result
	 */
	@Override
	public void getNfixCardList(int pageIndex,int pageSize,final HttpRequestResult<List<NfxiCardSub>> result) {
		
		RequestParams params =new RequestParams();
		// No cookie is sent for this list, only the paging fields.
		params.put("pageIndex", ""+pageIndex);
		params.put("pageSize", ""+pageSize);
		client.requestPost(getBaseUrl()+BasicUrl.GETNFIXCARD,params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i(TAG,"CardEngineImpl  onFailure");
				dealOnFail(result, e, data);
				
			}

			@Override
			public void onSuccess(String response) {
				try{
					LogUtil.i("CardEngineImpl",response);
					LogUtil.i(TAG,"getNFIXCARD  onSuccess");
					Gson gson = new Gson();
					// The reply is parsed directly, without NewJsonString, so an empty-string obj
					// is not rewritten before Gson reads it.
					NfxiCard stirjn = gson.fromJson(response, NfxiCard.class);

					if(stirjn != null ){
						if(stirjn.isSuccess()){
							if(stirjn.getObj() != null){
								List<NfxiCardSub> obj = stirjn.getObj();
								result.onSuccess(obj);
							}else {
								// As with getSidyTrjn, a successful reply with no list calls
								// onSuccess with null.
								result.onSuccess(null);
							}

						}else {
							// 返回false的处理
							result.onFailure(null, stirjn.getMsg());
						}
					}
				}catch(Exception e1){
					result.onFailure(null,"解析出异常/false");
				}
				
			}
			
		});
	}
	
}

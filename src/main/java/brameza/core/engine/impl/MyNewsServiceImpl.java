/*
 * Posts to the BasicUrl.GETABOUTUS address with no form fields and parses the reply with Gson
 * after BaseEngine.NewJsonString. It then passes the SignTypeSub list, null, or the server's
 * message to the caller's HttpRequestResult.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.AboutUs;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.engine.IMyNewsService;
import brameza.core.utils.BasicUrl;

public class MyNewsServiceImpl extends BaseEngine implements IMyNewsService {

	public MyNewsServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
		cancle();
		
	}


	@Override
	public void getCopyrightContact(final HttpRequestResult<List<SignTypeSub>> result) {
		// Passing null params sends the POST without form fields; the handler forwards no
		// onFinish, so the caller never receives one.
		client.requestPost(getBaseUrl()+BasicUrl.GETABOUTUS, null, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable e, String data) {
				dealOnFail(result, e, data);
			}

			@Override
			public void onSuccess(String response) {
				try{
					LogUtil.i("CardEngineImpl",response);
					LogUtil.i("CardEngineImpl","getSidyTrjn  onSuccess");
					Gson gson = new Gson();
					AboutUs stirjn = gson.fromJson(NewJsonString(response), AboutUs.class);

					if(stirjn != null ){
						if(stirjn.isSuccess()){
							if(stirjn.getObj() != null){
								List<SignTypeSub> obj = stirjn.getObj();
								result.onSuccess(obj);
							}else {
								// A successful reply with no list still calls onSuccess, with
								// null.
								result.onSuccess(null);
							}

						}else {
							// 返回false的处理
							result.onFailure(null, stirjn.getMsg());
						}
					}
				}catch(Exception e1){
					// Parse errors and exceptions from the caller's callbacks become this fixed
					// failure message.
					result.onFailure(null,"解析出异常/false");
				}
				
			}
			
		});
	}

}

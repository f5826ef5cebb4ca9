/*
 * Base for the engine classes. Each instance owns an HttpClientAdapter built from its Context and
 * an API address fixed at construction. Subclasses combine getBaseUrl, setPostParams and
 * dealOnFail to send POSTs and route failures to an HttpRequestResult. seturl must run before an
 * engine is constructed, because each instance reads the address only once.
 */
package brameza.core.engine.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import brameza.common.net.HttpClientAdapter;
import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;

public abstract class BaseEngine {
	
	private static final String TAG = "BASEENGINE";
	
	protected Context context;
	
	protected HttpClientAdapter client;

	protected final static String COOKIE = "iPlanetDirectoryPro";
	
	protected static  String url = null;
	private static String api = "/Api/";
	
	public static void seturl(String Purl) {
		BaseEngine.url = Purl;
		
	}

	/**
	 * Evaluated when an instance is created, so a later seturl does not reach existing engines;
	 * with url still null the concatenation yields "null/Api/", and with a base X it yields
	 * X/Api/.
	 */
	private final String apiurl = url+api;
	
	
	public BaseEngine(Context context) {
		super();
		this.context = context;
		client = new HttpClientAdapter(this.context);
	}
	/**
	 * 将异常的接口返回的数据转化为正常的Json格式
	 */
	public String NewJsonString(String responseString) {
		String NewString = "";
		try {
			JSONObject JsonData = new JSONObject(responseString);
			String objstr=JsonData.getString("obj");
			// Example: an obj of "" rebuilds the reply with only success and msg, because org.json
			// drops a key put with a null value, so Gson leaves obj null. A non-empty obj, or a
			// body that makes a getter throw, is returned unchanged.
			if(TextUtils.isEmpty(objstr)){
				JSONObject JsonN=new JSONObject(); 
					JsonN.put("obj",null);
					JsonN.put("success", JsonData.getBoolean("success"));
					JsonN.put("msg", JsonData.getString("msg"));
					NewString=JsonN.toString();
			}else{
				NewString=responseString;
			}
		} catch (Exception e) {
			NewString=responseString;
		}
		return NewString;
	}
	protected String getBaseUrl(){
		return apiurl;
	}
	
	/**
	 * 
	 * 取消所有http请求
	 */
	protected void cancle(){
		if(null != client) {
			client.cancelRequest(true);
		}
	}
	
	protected RequestParams setPostParams(HttpRequestParams params){
		if(null != params){

			HashMap<String, String> paramData = params.getParamData();
			if(null != paramData && paramData.size()>0 ){
				RequestParams p = new RequestParams();
				Set<Map.Entry<String,String>> entrySet = paramData.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					p.put(entry.getKey(), entry.getValue());
				}
				return p;
			}
		}
		return null;

	}

	
	protected void dealOnFail(HttpRequestResult<?> result, Throwable e,
			String data) {
		// Timeouts are checked first, and the two fixed strings are matched exactly; the
		// empty-address branch only shows a toast and calls nothing on result.
		if(e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException){
			result.timeOutException();
		}else if(data.equals("no net wrok")){
			result.noNetWork();
		}else if(data.equals("url is null")){
			Toast.makeText(this.context, "接口地址为空", Toast.LENGTH_SHORT).show();
		}else{
			e.printStackTrace();
			result.onFailure(e, data);
		}
	}

	
	
	protected String getSpliceUrl(HttpRequestParams param){
		
		
		if(null != param){

			HashMap<String, String> paramData = param.getParamData();
			if(null != paramData && paramData.size()>0 ){
			
				StringBuffer sb = new StringBuffer();
				
				Set<Map.Entry<String,String>> entrySet = paramData.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					
					// Values are joined without URL encoding and every pair ends with &, so a map
					// of a=1 and b=2 yields a=1&b=2& in the map's iteration order.
					sb.append(entry.getKey()+"="+entry.getValue());
					
					sb.append("&");
				}
				
				LogUtil.i(TAG, sb.toString());
				
				
				return sb.toString();
			}
		}
		return null;
	}

}

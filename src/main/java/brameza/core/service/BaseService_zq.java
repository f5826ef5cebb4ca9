/*
 * Holds the same shared fields and JSON helpers as the main base service, but builds its endpoint
 * URLs directly from the url argument without consulting saved preferences. Subclasses pair
 * HttpHelper requests with GetResultFromNormalJsonString, which unwraps the success, msg and obj
 * envelope into a ComResult. They use the record helpers to map transaction and account JSON into
 * domain objects.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.TrjnInfo;

public class BaseService_zq{


	protected HttpHelper httpHelper;
	
	protected Context context;
	
	/**
	 * The constructor does not assign this field, so it keeps its initializer whatever url is
	 * passed in.
	 */
	protected String serverUrl = "http://203.0.113.10:8070";
	
	protected String updatevesionURLString;
	
	protected String mainlistURLString;
	
	protected String basemainlistURLString;
	
	protected String baseCardUrlString;
	
	protected String subLostCard;
	
	protected String getNotificationLm="";
	protected String requestMethod ="POST" ;
	protected String contentType ="application/x-www-form-urlencoded";
	
	protected final String cookiekey="iPlanetDirectoryPro";
	protected final String accountkey="account";
	
	protected final String schoolcode="schoolcode";
	
	protected final String successTag="success";
	protected final String msgTag="msg";
	protected final String objTag="obj";
	protected final String nullTag="null";
	protected final String netException="网络异常，请稍后再试";
	protected final String systemException="系统异常，请稍后再试";
	protected final int PAGESIZE =10;
	protected final String clientType="Android";
	public BaseService_zq(String url, Context context) {
		updatevesionURLString =url +"/Api/system/GetLatestUpgrade" ;
		mainlistURLString =url+"/Api/System/GetAppList";
		basemainlistURLString =url +"/Api/System/GetAppChild" ;
		baseCardUrlString =url+"/Api/Card/" ;		
		subLostCard =url+"/Api/SynNotice/" ;		
		this.context = context;
	} 
	
	protected ComResult GetResultFromNormalJsonString(String value){
		 ComResult comResult = null;
		try {
			// A null or empty response means the request failed and gives the network-error
			// message.
			if (StringUtil.isNullOrEmpty(value)) {
				comResult = new ComResult(false, netException);
			}
			else {
				JSONObject jObject = new JSONObject(value);
				// Missing success or msg keys, or a body that is not a JSON object, fall through
				// to the outer catch and give the parse-error failure.
				boolean ifSuccess = jObject.getBoolean(successTag);
				comResult  = new ComResult(ifSuccess, jObject.getString(msgTag));
				try {
				// obj is optional here; its absence only prints a stack trace and leaves the
				// status and message intact.
				Object obj = jObject.get(objTag);
				comResult.setObject(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			comResult=new ComResult(false, "json数据解析错误");
		}
		return comResult;
	
	}
	
	protected List<TrjnInfo>  getTrjnInfosFromJsonArray(JSONArray ja) throws JSONException {
		int reslen=ja.length();
		// Returns null, not an empty list, for an empty array; records that fail to map are left
		// out of the list.
		if(reslen>0){
	    	List<TrjnInfo> trjnInfos=new ArrayList<TrjnInfo>();  	
			for (int i =0,l=reslen; i < l; i++) {
	    		JSONObject jo = ja.getJSONObject(i);
	    		TrjnInfo trjnInfo=this.getTrjnInfoFromJson(jo);
	    		if(trjnInfo!=null )
	    			trjnInfos.add(trjnInfo);
			}
	    	return trjnInfos;
		}	 
		return null;
	}
	protected TrjnInfo getTrjnInfoFromJson(JSONObject jo) {
		TrjnInfo trjnInfo= new TrjnInfo();
		try {
			// If any of the ten keys is missing, getString throws and the whole record is dropped
			// as null.
			trjnInfo.setAccount(jo.getString("Account"));
			trjnInfo.setJnDateTime(jo.getString("JnDateTime"));
				trjnInfo.setLogicDate(jo.getString("LogicDate"));
				trjnInfo.setMercName(jo.getString("MercName"));
				trjnInfo.setSysName(jo.getString("SysName"));
				trjnInfo.setTranAmt(jo.getString("TranAmt"));
				trjnInfo.setTranName(jo.getString("TranName"));	
				trjnInfo.setCardBalance(jo.getString("CardBalance"));
				trjnInfo.setSysCode(jo.getString("SysCode"));
				trjnInfo.setPosCode(jo.getString("PosCode"));
				return  trjnInfo;
					
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
		
	}

	protected EaccInfo getEaccInfoFromJson(JSONObject jo) {
		EaccInfo eaccInfo= new EaccInfo();
		try {
			// Account fields use lowercase keys; a single missing key gives null.
			eaccInfo.setAccount(jo.getString("account"));
				eaccInfo.setAccamt(jo.getString("accamt"));
				eaccInfo.setAcctype(jo.getString("acctype"));
				eaccInfo.setName(jo.getString("name"));
				return  eaccInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
}

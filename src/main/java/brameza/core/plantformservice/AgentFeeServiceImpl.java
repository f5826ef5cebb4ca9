/*
 * Wraps the server's fee, fee-detail, payment-tool and payment endpoints as blocking calls that
 * each return a ComResult. Every public method builds a fresh HttpHelper with the token and its
 * query values, then calls DoConnection with an endpoint field and the requestMethod and
 * contentType inherited from BaseService. The reply is a JSON envelope with success, msg and obj.
 * Depending on the endpoint, obj is mapped by hand into AgentFee lists or a single AgentFee, or
 * the reply is handed to JsonHelper or GetResultFromNormalJsonString. Any exception turns into a
 * failed ComResult carrying the generic network-error message, so callers never see a thrown
 * error.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.utils.JsonHelper;

public class AgentFeeServiceImpl extends BaseService implements IAgentFeeService {
	
	public AgentFeeServiceImpl(String baseUrl, String schcode, Context context)
	{
		super(baseUrl, schcode, context);
	}
	
	@Override
	public ComResult GetUncalledFee(String Token,int pageIndex,int pageSize){
		// A new HttpHelper per call keeps each request's parameters separate from other calls.
		HttpHelper httpHelper = new HttpHelper(context);

		// The school code comes from the instance's configured SchoolCode, not from the caller.
		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetUncalledFee, requestMethod, contentType);

			// A null or empty body returns early as a network failure, before any JSON parsing.
			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				// getBoolean throws if success is missing or not boolean, which lands in the catch
				// below as a network-error result.
				boolean success = jsonObject.getBoolean("success");
				if(success){
					// With org.json, getString on a JSON null returns the text "null", so obj:null
					// gives the data-empty message. If obj is neither null nor an array,
					// getJSONArray throws and the call ends in the catch-all.
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
						// The helper returns null for an empty array, and drops elements that fail
						// to map. So [] and an array whose every element failed both give success
						// with the data-empty message and no list.
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					// On a server-side failure the server's own msg is passed through, and the
					// result is never marked successful.
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			// Parse and transport errors share one message, so a malformed reply looks the same to
			// callers as a lost connection.
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	@Override
	public ComResult GetFeeByCode(String Token,String schoolCode,int pageIndex,int pageSize){
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("schoolcode", schoolCode);
		
		ComResult comResult;
		try{
			// This uses the GetUncalledFeeByCode endpoint, but the envelope handling and the
			// AgentFee mapping are the same as in GetUncalledFee.
			String json = httpHelper.DoConnection(this.GetUncalledFeeByCode, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	/**
	 * Maps each array element with getAgentFeeFromJson, keeping order and skipping elements that
	 * return null. For example, three elements where one lacks Name give a list of two. An element
	 * that is not a JSON object makes getJSONObject throw, and that error reaches the caller.
	 */
	private List<AgentFee> getAgentFeeListFromJsonArray(JSONArray jsonArray) throws JSONException{
		int length = jsonArray.length();
		List<AgentFee> list = null;
		if( length>0 ){
			list = new ArrayList<AgentFee>();
			for(int i=0; i<length; i++){
				AgentFee agentFee = getAgentFeeFromJson(jsonArray.getJSONObject(i));
				if(agentFee != null)
					list.add(agentFee);
			}
		}
		return list;
	}
	
	
	
	/**
	 * Reads ID, RawAmount, RealAmount and Name. A missing key or a wrong type raises
	 * JSONException, which makes this return null so the element is skipped.
	 */
	private AgentFee getAgentFeeFromJson(JSONObject jsonObject){
		AgentFee entity = new AgentFee();
		try{
			entity.setId(jsonObject.getInt("ID"));
			// Amounts are read as text and parsed to float, for example "12.50" becomes 12.5f. A
			// non-numeric value throws NumberFormatException, which this catch does not take, so
			// it fails the whole request instead of skipping the element.
			entity.setRawAmount( Float.parseFloat(jsonObject.getString("RawAmount")) );
			entity.setRealAmount( Float.parseFloat(jsonObject.getString("RealAmount")) );
			entity.setName(jsonObject.getString("Name"));
			return entity;
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public ComResult GetSelectableFee(String Token, int pageIndex, int pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetSelectableFee, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getAgentFeeListFromJsonArray3(jsonArray);
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	/**
	 * Same skip-on-null loop as getAgentFeeListFromJsonArray, delegating each element to
	 * getAgentFeeFromJson3. It also returns null for an empty array.
	 */
	private List<AgentFee> getAgentFeeListFromJsonArray3(JSONArray jsonArray) throws Exception{
		int length = jsonArray.length();
		List<AgentFee> list = null;
		if( length>0 ){
			list = new ArrayList<AgentFee>();
			for(int i=0; i<length; i++){
				AgentFee agentFee = getAgentFeeFromJson3(jsonArray.getJSONObject(i));
				if(agentFee != null)
					list.add(agentFee);
			}
		}
		return list;
	}
	
	/**
	 * Reads ID, FeeTermID, Amount and Name. A missing key yields null so the row is skipped, while
	 * an unparseable Amount throws out of the request as in the other mapper.
	 */
	private AgentFee getAgentFeeFromJson3(JSONObject jsonObject){
		AgentFee entity = new AgentFee();
		try{
			entity.setId(jsonObject.getInt("ID"));
			entity.setFeeTermID(jsonObject.getInt("FeeTermID"));
			entity.setAmount( Float.parseFloat(jsonObject.getString("Amount")) );
			entity.setName(jsonObject.getString("Name"));
			return entity;
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public ComResult GetPaidFee(String Token,int pageIndex,int pageSize){
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetPaidFee, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	@Override
	public ComResult GetOutDateFee(String Token, int pageIndex, int pageSize){
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetOutDateFee, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getAgentFeeListFromJsonArray(jsonArray);
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	@Override
	public ComResult GetFeeTermDetail(String Token, int termId) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("ID", termId);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetFeeTermDetail, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					JSONObject jsonObj= jsonObject.getJSONObject("obj");

					AgentFee fee = new AgentFee();
					fee.setStartDate(jsonObj.getString("StrStartDate"));
					fee.setEndDate(jsonObj.getString("StrEndDate"));
					fee.setMerc(jsonObj.getString("Merc"));
					fee.setMercName(jsonObj.getString("MercName"));
					fee.setId(jsonObj.getInt("ID"));
					fee.setFeeTermID(jsonObj.getInt("FeeTermID"));
					fee.setRawAmount( Float.parseFloat(jsonObj.getString("RawAmount")) );
					fee.setRealAmount( Float.parseFloat(jsonObj.getString("RealAmount")) );
					fee.setName(jsonObj.getString("Name"));
					comResult = new ComResult(success, "" , fee);
				}else{
					// Here success is already false, so passing it keeps the result failed with
					// the server's msg.
					comResult = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	@Override
	public ComResult GetPayTools(String Token,int itemId,String payType) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("itemId", itemId);
		httpHelper.Put("payType", payType);
		
		try{
			String json = httpHelper.DoConnection(this.GetPayTools, requestMethod, contentType);
			return JsonHelper.GetItemList(json, LookUpNormal.class);			
		}catch(Exception e){
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}		
		
	}

	/**
	 * Builds AgentFee entries holding only payCode and payName, with the same null-for-empty and
	 * skip-on-failure rules as the other list mappers.
	 */
	private List<AgentFee> GetPayToolsListFromJsonArray(JSONArray jsonArray) throws JSONException{
		int length = jsonArray.length();
		List<AgentFee> list = null;
		if( length>0 ){
			list = new ArrayList<AgentFee>();
			for(int i=0; i<length; i++){
				AgentFee entity = getAgentFeeFromJson2(jsonArray.getJSONObject(i));
				if(entity != null)
					list.add(entity);
			}
		}
		return list;
	}
	
	
	
	/**
	 * A missing payCode or payName makes this return null, so that entry is left out.
	 */
	private AgentFee getAgentFeeFromJson2(JSONObject jsonObject){
		AgentFee agentFee = new AgentFee();
		try{
			agentFee.setPayCode(jsonObject.getString("payCode"));
			agentFee.setPayName(jsonObject.getString("payName"));
			return agentFee;
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public ComResult GetSelectFeeDetail(String Token, int id) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("ID", id);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetSelectFeeDetail, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					JSONObject jsonObj= jsonObject.getJSONObject("obj");

					AgentFee fee = new AgentFee();
					fee.setStartDate(jsonObj.getString("StrStartDate"));
					fee.setEndDate(jsonObj.getString("StrEndDate"));
					fee.setMerc(jsonObj.getString("Merc"));
					fee.setMercName(jsonObj.getString("MercName"));
					fee.setId(jsonObj.getInt("ID"));
					fee.setFeeTermID(jsonObj.getInt("FeeTermID"));
					fee.setAmount( Float.parseFloat(jsonObj.getString("Amount")) );
					fee.setName(jsonObj.getString("Name"));
					comResult = new ComResult(success, "" , fee);
				}else{
					comResult = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	@Override
	public ComResult GetPayToolsInfo_bb(String Token, String payType) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("payType", payType);
		
		ComResult comResult;
		try{
			String json = httpHelper.DoConnection(this.GetPayToolsInfo, requestMethod, contentType);

			if(StringUtil.isNullOrEmpty(json))
				return new ComResult(false, "网络异常，请稍后再试");
			else{
				JSONObject jsonObject = new JSONObject(json);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray jsonArray= jsonObject.getJSONArray("obj");
						List<AgentFee> list = getBalancesListFromJsonArray(jsonArray);
						if(list != null && !list.isEmpty()){
							comResult = new ComResult(success, "" , list);
						}else{
							comResult = new ComResult(success, "获取数据为空");
						}
					}else
						comResult = new ComResult(success, "获取数据为空");
				}else{
					comResult = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	/**
	 * Returns null for an empty array and skips elements whose mapping returned null, like the
	 * other list helpers.
	 */
	private List<AgentFee> getBalancesListFromJsonArray(JSONArray jsonArray) throws Exception{
		int length = jsonArray.length();
		List<AgentFee> list = null;
		if( length>0 ){
			list = new ArrayList<AgentFee>();
			for(int i=0; i<length; i++){
				AgentFee balances= getBalancesFromJson(jsonArray.getJSONObject(i));
				if(balances != null)
					list.add(balances);
			}
		}
		return list;
	}
	
	/**
	 * Name, Code and Value are all read as strings. Any missing key makes this return null, so
	 * that element is skipped.
	 */
	private AgentFee getBalancesFromJson(JSONObject jsonObject){
		AgentFee entity = new AgentFee();
		try {
			entity.setName(jsonObject.getString("Name"));
			entity.setCode(jsonObject.getString("Code"));
			entity.setValue(jsonObject.getString("Value"));
			return entity;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public ComResult DoUnicornPay(String Token, int itemId, String tradeWay,
			String clientType, String accType, String accPwd, String amt,
			String payType) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("itemID", itemId);
		httpHelper.Put("tradeWay", tradeWay);
		httpHelper.Put("clientType", clientType);
		httpHelper.Put("accType", accType);
		httpHelper.Put("accPwd", accPwd);
		httpHelper.Put("amt", amt);
		httpHelper.Put("payType", payType);
		
		
		try{
			String json = httpHelper.DoConnection(this.DoUnicornPay, requestMethod, contentType);
			// The body is interpreted by GetResultFromNormalJsonString rather than by the
			// hand-written envelope checks used elsewhere in this class.
			return GetResultFromNormalJsonString(json);			
		}catch(Exception e){
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
	}

	@Override
	public ComResult GetPayToolsSimpleInfo(String Token,String payType) {
		HttpHelper httpHelper = new HttpHelper(context);

		httpHelper.Put("schoolCode", this.SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Token);
		httpHelper.Put("payType", payType);
		try{
			String json = httpHelper.DoConnection(this.GetPayToolsSimpleInfo, requestMethod, contentType);
			return JsonHelper.GetItemList(json, LookUpNormal.class);		
		}catch(Exception e){
			e.printStackTrace();
			return new ComResult(false, "网络异常，请稍后再试");
		}
		
	
	}
}

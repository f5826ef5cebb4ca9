/*
 * Calls the OA endpoints for an unread-file count, a paged to-do list, and a paged list of OA
 * items with attachments. The first two build a request and leave parsing to JsonHelper.
 * getMyOAInfo parses the reply by hand into OASystems objects, each with its OAAttachm list, and
 * reports any parsing failure as a network error.
 */
package brameza.core.plantformservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.OAAttachm;
import brameza.core.domain.OASystems;
import brameza.core.utils.JsonHelper;

/********************************************************************
 * 
 *描述：OA系统接口实现 class OAsystemImpl
 * 
 ********************************************************************/
public class OAsystemImpl extends BaseService implements IOAsystemService {

	public OAsystemImpl(String schoolCode, String RequestMethod, Context context) {
		super(schoolCode, RequestMethod, context);
	}

	@Override
	public ComResult getOAUnreadCount(String iPlanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		String result = httpHelper.DoConnection(GetFileCount, requestMethod,
				contentType);
		ComResult comResult = JsonHelper.GetNormalResult(result);
		return comResult;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取待办列表数据
	 * @see
	 * brameza.core.IService.IOAsystemService#getOATasks(java.lang.String,
	 * int, int)
	 */
	@Override
	public ComResult getOATasks(String iPlanetDirectoryPro, int pageIndex,
			int pageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		String result = httpHelper.DoConnection(GetTasks, requestMethod,
				contentType);
		ComResult comResult = JsonHelper.GetItemList(result, NewsNotice.class);
		return comResult;
	}

	/*
	 * (non-Javadoc)
	 * 描述：获取OA列表数据
	 * @see
	 * brameza.core.IService.IOAsystemService#getMyOAInfo(java.lang.String
	 * , int, int, java.lang.String)
	 */
	@Override
	public ComResult getMyOAInfo(String iPlanetDirectoryPro, int pageIndex,
			int pageSize, String oaType) {
		ComResult comResult=null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("oaType", oaType);	
		// The request is made outside the try, so an exception from DoConnection reaches the
		// caller, while parse errors below are caught.
		String result=httpHelper.DoConnection(GetMyOAInfo, requestMethod, contentType);
		try {
			if (StringUtil.isNullOrEmpty(result)) {
				comResult=new ComResult(false, "网络异常，请稍后再试");
			}else {
			    // 返回结果解析
			    JSONObject object=new JSONObject(result);
			    boolean success=object.getBoolean("success");
				if(success){
					// A missing obj key throws here and ends in the catch; a JSON null obj turns
					// into the text null and takes the msg branch.
					String obj=object.get("obj").toString();
					if (obj != null && !obj.equalsIgnoreCase("null")) {
						JSONArray array=object.getJSONArray("obj");
						List<OASystems> list=null;
						list=new ArrayList<OASystems>();
						JSONObject itemJson;
						OASystems oasystems;
						// Each item needs Title, DateTime, Name, Url and an Attachments array. One
						// missing key aborts the whole list, not just that item, because the
						// exception jumps to the catch.
						for (int i = 0; i < array.length(); i++) {
							itemJson=array.getJSONObject(i);
							oasystems=new OASystems();
							oasystems.setTitle(itemJson.getString("Title"));
							oasystems.setDateTime(itemJson.getString("DateTime"));
							oasystems.setName(itemJson.getString("Name"));
							oasystems.setUrl(itemJson.getString("Url"));
							JSONArray attachArray=itemJson.getJSONArray("Attachments");//Attachments->json数据
							// The string form of an array is at least [], so an empty Attachments
							// array still sets an empty attachment list on the item.
							if (!TextUtils.isEmpty(attachArray.toString())) {
								List<OAAttachm> attachms = new ArrayList<OAAttachm>();
								for (int j = 0; j < attachArray.length(); j++) {
									OAAttachm oaAttachm=new OAAttachm();
									// The cast requires every attachment entry to be a JSON
									// object; anything else throws and is reported as a network
									// error.
									JSONObject itemObject=(JSONObject) attachArray.get(j);
									oaAttachm.setTitle(itemObject.getString("Title"));
									oaAttachm.setUrl(itemObject.getString("Url"));
									attachms.add(oaAttachm);
								}
								oasystems.setAttachms(attachms);								 
							}							
							list.add(oasystems);
						}
						comResult=new ComResult(success, "", list);
						
					}else {
						// success is true on this branch, so a null obj is returned as a
						// successful result carrying the server's msg; a missing msg key throws
						// into the catch.
						comResult=new ComResult(success, object.getString("msg"));
					}
				}
				else {
					comResult=new ComResult(success, object.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			comResult=new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

}

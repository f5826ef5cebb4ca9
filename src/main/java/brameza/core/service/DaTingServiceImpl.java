/*
 * Fetches the app list and requests a version download from the AppManage endpoints under
 * serverUrl, each call using a fresh HttpHelper loaded with its own form parameters.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class DaTingServiceImpl extends BaseService implements IDaTingService {

	public DaTingServiceImpl(String url, Context context) {
		super(url, context);
	}

	@Override
	public ComResult GetAppList(String pageIndex,String pagesize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize",pagesize);
		String url = serverUrl + "/Api/AppManage/GetAppList";
		String results = httpHelper.DoConnection(url,
				requestMethod, contentType);
		// Parsing of the reply, including its empty and failed cases, is left to
		// JsonHelper.GetItemList with ApkInfo as the item type.
		return JsonHelper.GetItemList(results, ApkInfo.class);
	}
	
	@Override
	public ComResult DownLoad(int id) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("verId", id);
		ComResult comResult;
		try {
			String url=serverUrl+"/Api/AppManage/DownLoad";
			String results = httpHelper.DoConnection(url,requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(results)) {
				comResult = new ComResult(false,netException);
			}else {
				// Only success and msg are read and any obj is ignored; malformed JSON or a
				// missing key lands in the catch and is reported with the network-error message,
				// not a parse-error one.
				JSONObject jObject = new JSONObject(results);
				boolean ifSuccess = jObject.getBoolean(successTag);
				comResult  = new ComResult(ifSuccess, jObject.getString(msgTag));
			}
		} catch (Exception e) {
			e.printStackTrace();
			comResult = new ComResult(false, netException);
		}
		return comResult;
	}
}

/*
 * Sends one leave request to the server's Leave API, with the user token as iPlanetDirectoryPro
 * and passwd. JsonHelper.GetNormalResult turns the reply into a ComResult. Any exception becomes a
 * failed result with the generic network-error text.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ILeaveService;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class LeaveServiceImpl extends BaseService implements ILeaveService {

	 /**
	  * Assigned a new helper inside each call, so no parameters remain from a previous request.
	  */
	 private HttpHelper httpHelper;
	 
	public LeaveServiceImpl(String serviceurl, Context c) {
			super(serviceurl, c);
		}
	
	@Override
	public ComResult AppLeave(String passwd, String userToken) {
		ComResult mes = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", userToken);
			httpHelper.Put("passwd", passwd);
			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/Leave/AppLeave", requestMethod, contentType);
			mes = JsonHelper.GetNormalResult(value);
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false, "网络异常，请稍后再试");
		}
		return mes;
	}

}

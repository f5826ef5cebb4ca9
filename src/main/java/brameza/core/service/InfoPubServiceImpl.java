/*
 * Talks to the server's infopub API: it lists the available info types and creates a new post.
 * Each call fills a fresh HttpHelper and hands the reply to JsonHelper, which builds the
 * ComResult. Any exception becomes a failed result with the generic network-error text.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IInfoPubService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.utils.JsonHelper;

public class InfoPubServiceImpl  extends BaseService implements IInfoPubService {
	
	public InfoPubServiceImpl(String serviceurl, Context c) {
		super(serviceurl, c);
	}

	@Override
	public ComResult GetInfoType() {
		ComResult mes = null;
		httpHelper = new HttpHelper(context);
		try {
			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/infopub/GetInfoType", requestMethod, contentType);
			// Decoding, including empty or unsuccessful replies, is left to
			// JsonHelper.GetItemList, with each item read as a LookUpKV.
			mes = JsonHelper.GetItemList(value, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false,"网络异常，请稍后再试");
		}
		return mes;
	}

	@Override
	public ComResult create(String sessionid, String title, String content,
			String infoType, String phone, String price, String images) {
		ComResult mes = null;
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sessionid);
		httpHelper.Put("title", title);
		httpHelper.Put("content", content);
		httpHelper.Put("price", price);
		httpHelper.Put("infoType", infoType);
		httpHelper.Put("phone", phone);
		httpHelper.Put("images", images);
		try {
			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/infopub/create", requestMethod, contentType);
			mes = JsonHelper.GetNormalResult(value);
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false,"网络异常，请稍后再试");
		}
		return mes;
	}
	
}

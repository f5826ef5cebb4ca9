/*
 * Sends HTTP or HTTPS requests through Apache HttpClient and returns the reply either as a body
 * string or as a raw stream, keeping a server session id across calls in shared preferences.
 * Callers stage parameters with Put, then call DoConnection or GetInPutStream; both go through
 * ExecuteAndResponse, which builds a new client for each request. POST sends the staged map as a
 * UTF-8 form with the stored school code added, while GET appends it to the URL. Staged parameters
 * stay in the map between requests.
 */
package brameza.common.httphelper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;
import brameza.common.utils.SharePreferenceUtil;

public class HttpClientHelper implements IHttpHelper {
	private static final String TAG = "SSLCustomSocketFactory";
	/**
	 * Created on the first Put call, so it is null until then; getHttpParams also writes
	 * schoolCode into it.
	 */
	private Map<String, Object> postDataMap;
	private Context context;
	private String schoolcode = "";

	public HttpClientHelper(Context context) {
		this.context = context;
		SharePreferenceUtil util = new SharePreferenceUtil(context, "guide");
		// Read once here, so a school code saved after construction is not seen by this instance.
		schoolcode = util.loadStringSharedPreference("SchoolCode");
	}

	@Override
	public void Put(String Key, Object Value) {
		if (postDataMap == null) {
			postDataMap = new HashMap<String, Object>();
		}
		// A repeated key replaces the earlier value, because keys are unique in the map.
		postDataMap.put(Key, Value);
	}

	/**
	 * 获取自定义的HttpClient(主要用于https访问时使用)
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	private HttpClient getCustomClient(Context context, String url) {
		// Lowercasing only affects the scheme check below; the requests themselves use the
		// caller's URL unchanged.
		url = url.toLowerCase();
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params,
				IHttpHelper.connetionTimeOut);
		HttpConnectionParams.setSoTimeout(params, IHttpHelper.requestTimeOut);

		// 根据url的协议注册对应的scheme
		SchemeRegistry schReg = new SchemeRegistry();

		// 使用我们自己创建的SSLSocketFactory，并register一个scheme
		if (url.startsWith("https://")) {
			schReg.register(new Scheme("https", SSLCustomSocketFactory
					.getSocketFactory(context, url), 443));
		} else {
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
		}

		// 使用ThreadSafeClientConnManager管理HttpClient的连接
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * 获得请求参数
	 * 
	 * @return
	 */
	private String geturlparams() {
		// Returns null when nothing was staged, and GET then appends that null to the URL.
		if (postDataMap == null || postDataMap.isEmpty()) {
			return null;
		} else {
			StringBuilder keyValue = new StringBuilder("");
			for (Map.Entry<String, Object> entry : postDataMap.entrySet()) {
				keyValue.append(entry.getKey());
				keyValue.append("=");
				keyValue.append(entry.getValue());
				keyValue.append("&");
			}
			// Drops the trailing "&"; for example, entries a=1 and b=2 build "a=1&b=2&", which
			// becomes "a=1&b=2". HashMap gives no fixed order, and values are appended in their
			// string form without encoding.
			String postdate = keyValue.toString().substring(0,
					keyValue.toString().length() - 1);
			LogUtil.i("PostDate", postdate);
			return postdate;
		}
	}

	/**
	 * 获得请求参数(NameValuePair)
	 * 
	 * @return
	 */
	private HttpEntity getHttpParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (postDataMap == null || postDataMap.isEmpty()) {
			return null;
		} else {
			// The school code is added only when the map already has entries, and it replaces any
			// schoolCode the caller staged.
			postDataMap.put("schoolCode", schoolcode);
			for (Map.Entry entry : postDataMap.entrySet()) {
				// Entries with null values are skipped rather than sent as empty fields.
				if (entry.getValue() != null) {
					LogUtil.i("PostDate", (String) entry.getKey() + "="
							+ entry.getValue());
					nvps.add(new BasicNameValuePair((String) entry.getKey(),
							(String) entry.getValue().toString()));
				}
			}
			try {
				UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(
						nvps, "utf-8");
				return httpEntity;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reached only after the encoding exception, so the POST then goes out without a body.
			return null;
		}
	}

	/**
	 * 直接通过Url发送请求
	 */
	private String DoOrginConnection(String URL, String requestMod) {
		if (NetUtil.checkNet(context)) {
			try {
				LogUtil.i("DoConnection", URL);
				HttpResponse response = ExecuteAndResponse(URL, requestMod);
				// Only status 200 yields the body; every other outcome returns a JSON-like error
				// string instead of throwing, tagged ResponseError, RequestError or NoNetWork.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resEntity = response.getEntity();
					String strContent = EntityUtils.toString(resEntity);
					String strContentcharset = EntityUtils
							.getContentCharSet(resEntity);
					LogUtil.i("strContent", strContent);
					LogUtil.i("strContentcharset", strContentcharset);
					String ResponseString = strContent;
					LogUtil.i("ResponseString", ResponseString);
					return ResponseString;
				} else {

					LogUtil.i("ResponseString",
							"{'success':false,'msg':'ResponseError','obj':null}");
					return "{'success':false,'msg':'ResponseError','obj':null}";
				}
			} catch (Exception e) {
				LogUtil.i("err", e.toString());
				LogUtil.i("ResponseString",
						"{'success':false,'msg':'RequestError','obj':null}");
				return "{'success':false,'msg':'RequestError','obj':null}";
			}
		}
		LogUtil.i("ResponseString",
				"{'success':false,'msg':'NoNetWork','obj':null}");
		return "{'success':false,'msg':'NoNetWork','obj':null}";
	}

	/**
	 * 执行Url请求,并保存sessionid
	 */
	private HttpResponse ExecuteAndResponse(String URL, String requestMod)
			throws Exception {
		HttpClient httpClient = getCustomClient(context, URL);
		String session = new SharePreferenceUtil(context, "sessionid_s")
				.loadStringSharedPreference("sessionid_s");

		HttpResponse response = null;
		// Only the exact string "POST" selects a POST; any other value, including lowercase
		// "post", falls through to GET.
		if (requestMod.equals("POST")) {
			HttpPost httppost = new HttpPost(URL);
			HttpEntity httpparams = getHttpParams();
			// The stored string is the session cookie's value alone and is sent as the whole
			// Cookie header. GET requests never send it.
			if (session != null) {
				try {
					httppost.setHeader("Cookie", session);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (httpparams != null) {
				httppost.setEntity(httpparams);
			}
			response = httpClient.execute(httppost);
		} else {
			HttpGet httpget = new HttpGet(URL + "?" + geturlparams());
			response = httpClient.execute(httpget);
		}
		try {
			// The session cookie is captured only on a 200 reply, from this request's new client,
			// so only cookies set by this one exchange can be found.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				List<Cookie> CookiesList = ((AbstractHttpClient) httpClient)
						.getCookieStore().getCookies();
				for (int i = 0; i < CookiesList.size(); i++) {
					if ("ASP.NET_SessionId"
							.equals(((Cookie) CookiesList.get(i)).getName())) {
						session = ((Cookie) CookiesList.get(i)).getValue();
						new SharePreferenceUtil(context, "sessionid_s").saveSharedPreferences("sessionid_s", session);
						// The first ASP.NET_SessionId match is saved and the scan stops.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 直接通过Url获得InputStream
	 */
	@Override
	public InputStream GetInPutStream(String URL, String requestMod) {
		if (NetUtil.checkNet(context)) {
			try {
				HttpResponse response = ExecuteAndResponse(URL, requestMod);
				LogUtil.i("responseCode", ""
						+ response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resEntity = response.getEntity();
					// The caller owns this open stream and must close it, for example through
					// readInputStream.
					InputStream inputStream = resEntity.getContent();
					return inputStream;
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * DoConnectionhttp的底层服务
	 */
	@Override
	public String DoConnection(String URL, String requestMod,
			String contentType) {
		// contentType is not used; every call takes the same path as the two-argument form.
		return DoOrginConnection(URL, requestMod);
	}

	@Override
	public String DoConnection(String URL) {
		return DoConnection(URL, defaultRequestMethod, defaultContentType);
	}

	@Override
	public byte[] readInputStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes may arrive as
		// 1024, 1024 and 452.
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		// Closes the caller's stream, so it cannot be read again after this returns.
		inputStream.close();
		return bos.toByteArray();
	}

}

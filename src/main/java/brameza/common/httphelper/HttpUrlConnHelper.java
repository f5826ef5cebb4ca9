/*
 * Builds signed, form-encoded requests and sends them over HttpURLConnection, returning the body
 * as a string or a stream. Parameters collect in postDataMap through Put. getDate adds the school
 * code and client type, sorts the keys in lower case, joins the pairs, and appends an MD5 sign
 * made from the raw pairs plus a secret. GetUrlInputStream sends that data as the query for GET or
 * as the body otherwise, attaches the stored session cookie, and saves a new session from
 * Set-Cookie. The map is kept between calls, so one instance accumulates every parameter ever put.
 */
package brameza.common.httphelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import brameza.common.security.DES;
import brameza.common.security.MyMD5Util;
import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;
import brameza.common.utils.SharePreferenceUtil;

/**
 * get-post请求主类
 * 
 */
public class HttpUrlConnHelper implements IHttpHelper {
	private Context context;
	private Map<String, Object> postDataMap;
	/**
	 * Loaded from the "guide" preferences and empty when nothing is stored; it feeds both the
	 * schoolCode parameter and the derived secret.
	 */
	private String schoolcode = "";
	private String AppCommonSecret = "";
	private String clientType = "Android";

	public HttpUrlConnHelper(Context context) {
		this.context = context;
		SharePreferenceUtil util = new SharePreferenceUtil(context, "guide");
		schoolcode = util.loadStringSharedPreference("SchoolCode");
		if (schoolcode == null) {
			schoolcode = "";
		}
		try {
			// If decryption throws, the secret becomes null and MakeSign falls back to the secret
			// derived from the school code.
			AppCommonSecret = DES.decrypt(
					util.loadStringSharedPreference("AppCommonSecret"),
					"acmecorp");
		} catch (Exception e) {
			AppCommonSecret = null;
		}

	}

	/**
	 * 参数设置
	 * 
	 * @param Key
	 * @param Value
	 */

	@Override
	public void Put(String Key, Object Value) {
		if (postDataMap == null) {
			postDataMap = new HashMap<String, Object>();
		}
		postDataMap.put(Key, Value);
	}

	/**
	 * 获得请求参数(String)
	 * 
	 * @return
	 */
	public byte[] getDate(String url) {
		// These are added on every call and overwrite earlier values, so the map is never empty
		// here.
		Put("schoolCode", schoolcode);
		Put("clientType",clientType);
		if (postDataMap == null || postDataMap.isEmpty()) {
			return null;
		} else {
			// The sorted map replaces the field, so keys stay lowercased for later calls, and keys
			// that differ only in case collapse to one entry.
			postDataMap = sortByKey(postDataMap);
			StringBuilder keyValue = new StringBuilder("");
			StringBuilder postkeyValue = new StringBuilder("");
			for (Map.Entry<String, Object> entry : postDataMap.entrySet()) {
				String postvalue = null;
				try {
					postvalue = entry.getValue().toString();
				} catch (Exception e) {
					postvalue = null;
				}
				// Null values (where toString throws) and empty strings are skipped; the second
				// test never excludes an empty string, so emptiness alone decides.
				if (TextUtils.isEmpty(postvalue)
						&& !"null".equalsIgnoreCase(postvalue)) {
					continue;
				}
				keyValue.append(entry.getKey());
				keyValue.append("=");
				keyValue.append(entry.getValue());
				keyValue.append("&");

				postkeyValue.append(entry.getKey());
				postkeyValue.append("=");
				postkeyValue.append(URLEncoder.encode(entry.getValue().toString()));
				postkeyValue.append("&");
			}
			// Cuts the trailing "&". For example, a=1 and B=2 give
			// "a=1&b=2&clienttype=Android&schoolcode=S". The sign uses these unencoded values,
			// while the body carries URL-encoded ones, and the sign pair is added last, outside
			// the sorted order.
			String postdate = keyValue.toString().substring(0,
					keyValue.toString().length() - 1);
			postkeyValue.append("sign=");
			postkeyValue.append("" + MakeSign(postdate, url));
			String postvalue = postkeyValue.toString();
			LogUtil.i("PostDate", postvalue);
			return postvalue.getBytes();
		}
	}

	/**
	 * These three URLs are always signed with the secret derived from the school code and ignore
	 * any stored secret; all other URLs use the stored secret, or the derived one when it is null.
	 */
	private String MakeSign(String postdate, String url) {
		if (url.contains("GetAppConfigPlus")
				|| url.contains("getappconfigByFlag")
				|| url.contains("GetSchList"))
			return MyMD5Util.MD5(postdate + GetAppCommonSecret(null));
		else
			return MyMD5Util.MD5(postdate + GetAppCommonSecret(AppCommonSecret));

	}

	/**
	 * A school code such as "ABCDEFGHIJ" gives "ABCDEFGH"; a 5-character code gets the first 3
	 * characters of the fixed word appended, so the result always has 8 characters.
	 */
	public String GetAppCommonSecret(String AppCommonSecret) {
		if (AppCommonSecret == null) {
			if (schoolcode.length() >= 8)
				AppCommonSecret = schoolcode.substring(0, 8);
			else
				AppCommonSecret = schoolcode
						+ "acmecorp".substring(0, 8 - schoolcode.length());
		}

		return AppCommonSecret;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map sortByKey(Map map) {
		// Sorting compares lowercased keys and leaves values unchanged; a key that is not a String
		// throws ClassCastException.
		List list = new LinkedList(map.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((String) ((Map.Entry) (o1)).getKey()).toLowerCase()
						.compareTo(
								((String) ((Map.Entry) (o2)).getKey())
										.toLowerCase());
			}
		});
		Map result = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			try {
				entry.getValue().toString();
			} catch (Exception e) {
			}
			result.put(((String) entry.getKey()).toLowerCase(),
					entry.getValue());
		}
		return result;
	}

	/**
	 * DoConnectionhttp的底层服务
	 * 
	 * @param URL
	 * @param requestMod
	 * @param contentType
	 * @param date
	 * @return
	 */
	public String DoConnection(String URL, String requestMod,
			String contentType, byte[] date) {
		InputStream urlstrem;
		try {
			// Failures become JSON strings that match the interface constants, so callers get a
			// string instead of an exception.
			urlstrem = GetUrlInputStream(URL, requestMod, contentType, date);
			if (urlstrem != null) {
				byte[] resdate = readInputStream(urlstrem);
				// Decoded with the platform default charset.
				String ResponseString = new String(resdate);
				LogUtil.e("ResponseString", ResponseString);
				return ResponseString;
			} else {
				return "";
			}
		} catch (RespErrorException e) {
			return "{'success':false,'msg':'ResponseError','obj':null}";
		} catch (NetWorkException e) {
			return "{'success':false,'msg':'NoNetWork','obj':null}";
		} catch (Exception e) {
			return "{'success':false,'msg':'RequestError','obj':null}";
		}
	}

	/**
	 * http的底层服务得到输入流
	 * 
	 * @param URL
	 * @param requestMod
	 * @param contentType
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public InputStream GetUrlInputStream(String URL, String requestMod,
			String contentType, byte[] date) throws Exception {
		if (NetUtil.checkNet(context)) {
			LogUtil.i("DoConnection", URL + ";" + requestMod + ";"
					+ contentType);
			if ("GET".equalsIgnoreCase(requestMod) && date != null) {
				URL = URL + "?" + new String(date);
			}
			URL url = new URL(URL);
			// Replaces the process-wide default socket factory with a TLS context that uses the
			// platform default trust managers, before the connection opens; this affects every
			// HttpsURLConnection created afterwards.
			trustAllHosts();
			HttpURLConnection Conn;
			if (url.getProtocol().toLowerCase().equals("https")) {
				Conn = (HttpsURLConnection) url.openConnection();
				HttpsURLConnection https = (HttpsURLConnection) Conn;
				https.setHostnameVerifier(DO_NOT_VERIFY);
			} else {
				Conn = (HttpURLConnection) url.openConnection();
			}

			Conn.setRequestMethod(requestMod);
			// 读取超时
			Conn.setReadTimeout(requestTimeOut);
			Conn.setRequestProperty("appKey", "headerTest");
			Conn.setRequestProperty("appSecret", "APP_SECRET_PLACEHOLDER");
			Conn.setConnectTimeout(30000);
			Conn.setRequestProperty("Content-Type", contentType);
			try {
				String session = new SharePreferenceUtil(context, "sessionid")
						.loadStringSharedPreference("sessionid");
				Conn.setRequestProperty("Cookie", session);
			} catch (Exception e) {
			}
			if (date == null) {
				date = new byte[] {};
			}
			LogUtil.i("RequestDateLength", "" + date.length);
			// Only non-GET requests send a body; missing data is sent as zero bytes with
			// Content-Length 0.
			if (!"GET".equalsIgnoreCase(requestMod)) {
				Conn.setRequestProperty("Content-Length",
						String.valueOf(date.length));
				Conn.setDoOutput(true);
				OutputStream output = Conn.getOutputStream();
				output.write(date);
				output.flush();
				output.close();
			}
			// 读取响应头，保存Set-Cookie中的session
			try {
				if (Conn != null) {
					String aa = "";
					// Scans header keys from index 1 and stops at the first null key. The
					// Set-Cookie value is cut at its first ';', so "SID=abc; Path=/" stores
					// "SID=abc". A value with no ';' throws, and the catch below skips the rest of
					// the scan.
					int i = 1;
					String rvalue = "";
					while (true) {
						aa = Conn.getHeaderFieldKey(i);
						if (aa == null)
							break;
						rvalue = rvalue + "  " + aa;
						if (aa.toString().equalsIgnoreCase("Set-Cookie")) {
							String rValueString = Conn.getHeaderField(aa);
							String session = rValueString.substring(0, rValueString.indexOf(";"));
							new SharePreferenceUtil(context, "sessionid")
									.saveSharedPreferences("sessionid", session);
							i++;
							continue;
						}
						i++;
					}
					LogUtil.i("aa", rvalue + "");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			LogUtil.i("responseCode", "" + Conn.getResponseCode());
			// Any status other than 200, including other 2xx codes, throws RespErrorException.
			if (Conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RespErrorException();
			}
			return Conn.getInputStream();
		} else {
			throw new NetWorkException();
		}
	}

	/**
	 * DoConnection
	 */
	@Override
	public String DoConnection(String URL, String requestMod,
			String contentType) {
		byte[] date = getDate(URL);
		return DoConnection(URL, requestMod, contentType, date);
	}

	/**
	 * DoConnection
	 */
	@Override
	public String DoConnection(String URL) {
		// Uses the interface defaults: POST with form-urlencoded content.
		return DoConnection(URL, defaultRequestMethod, defaultContentType);
	}

	/**
	 * readInputStream
	 */
	@Override
	public byte[] readInputStream(InputStream inputStream) throws Exception {

		// Reads in 1024-byte chunks until the end of the stream, then closes the input stream, so
		// it cannot be read again.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}

	/**
	 * GetInPutStream
	 */
	public InputStream GetInputStream(String URL, String requestMod,
			String contentType) throws Exception {
		byte[] date = getDate(URL);
		return GetUrlInputStream(URL, requestMod, contentType, date);
	}

	/**
	 * GetInPutStream
	 */
	public InputStream GetInputStream(String URL) throws Exception {
		byte[] date = getDate(URL);
		return GetUrlInputStream(URL, defaultRequestMethod,
				defaultContentType, date);
	}

	/**
	 * 从Url获得图片
	 * 
	 * @throws Exception
	 */
	public static byte[] getImage(String path) throws Exception {
		// Does not use the instance: there is no network check, parameter, cookie or sign, and a
		// non-200 status returns null.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");// 必须大写
		conn.setConnectTimeout(6000);
		int code = conn.getResponseCode();
		if (code == 200) {
			InputStream inputStream = conn.getInputStream();
			return readStream(inputStream);
		}
		return null;
	}

	/**
	 * 请求流转换成的byte[]
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 直接通过Url获得InputStream
	 */
	@Override
	public InputStream GetInPutStream(String URL, String requestMod) {
		try {
			// Any failure, including no network or a non-200 status, yields null instead of an
			// exception.
			byte[] date = getDate(URL);
			return GetUrlInputStream(URL, requestMod,
					"application/x-www-form-urlencoded;", date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Delegates to the platform default verifier.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	};

	// 使用系统默认的证书校验
	private static void trustAllHosts() {
		// Use the platform's default trust managers
		final SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

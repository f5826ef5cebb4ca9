/*
 * Shared contract and constants for the HTTP helpers. Requests default to POST with
 * form-urlencoded content, and the three JSON strings are returned by failed requests instead of
 * exceptions.
 */
package brameza.common.httphelper;

import java.io.InputStream;

/**
 * 接口
 * 
 */
public interface IHttpHelper {
	// 默认的方法是POST
	public String defaultRequestMethod = "POST";
	// 默认的内容是Urlencoded
	public String defaultContentType = "application/x-www-form-urlencoded;";
	/**
	 * In milliseconds; used as the read timeout.
	 */
	public int requestTimeOut = 30 * 1000;
	public int connetionTimeOut = 10 * 1000;

	public String noNetWork = "{'success':false,'msg':'NoNetWork','obj':null}";
	public String requestError = "{'success':false,'msg':'RequestError','obj':null}";
	public String responseError = "{'success':false,'msg':'ResponseError','obj':null}";

	public void Put(String Key, Object Value);

	public InputStream GetInPutStream(String URL, String requestMod);

	public String DoConnection(String URL, String requestMod,
			String contentType);

	public String DoConnection(String URL);

	public byte[] readInputStream(InputStream inputStream) throws Exception;
}

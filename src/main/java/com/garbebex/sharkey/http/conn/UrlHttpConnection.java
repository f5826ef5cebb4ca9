/*
 * Sends a POST body to getUrl() through HttpURLConnection and returns the whole reply as one
 * string. The timeout that execute last stored is used for both connecting and reading. Any
 * failure is rethrown unchanged once the finally block has released the connection and its
 * streams.
 */
package com.garbebex.sharkey.http.conn;

import com.garbebex.sharkey.http.BaseHttpBusiness;
import com.garbebex.sharkey.http.HttpMethod;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *     Http连接的url实现
 */
public class UrlHttpConnection extends BaseHttpBusiness {

	private static final Logger log = LoggerFactory.getLogger(UrlHttpConnection.class.getSimpleName());

	@Override
	public String send(String postContent) throws Throwable {
        log.debug("http send from UrlHttpConnImpl");
		URL url = new URL(getUrl()); // 请求达到服务器的目的网址
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream inputStream = null;
		BufferedReader reader = null;
		String result;
		try {
			 // 进行连接，建立与服务端的连接
			conn = (HttpURLConnection) url.openConnection();
			 // 设置请求类型
			conn.setRequestMethod(HttpMethod.POST.name());
			// Without doOutput the connection refuses getOutputStream, and the POST body could not
			// be written.
			conn.setDoOutput(true);
			// Values are in milliseconds, and HttpURLConnection treats 0 as no timeout, so a
			// request timeout of 0 waits indefinitely.
			conn.setConnectTimeout(this.timeout); // 设置连接超时
			conn.setReadTimeout(this.timeout);  // 设置输入流的超时时间
			conn.setUseCaches(false); // 不使用缓存

			dos = new DataOutputStream(conn.getOutputStream()); // 创建输出流
			dos.write(postContent.getBytes("UTF-8")); // 向服务器发送内容
			dos.flush();
			
			/* 处理返回值 */
			inputStream = conn.getInputStream();  // 获取返回内容，建立连接
			reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = "";
			// readLine strips line terminators, so a reply "a\nb" becomes "ab".
			while ((line = reader.readLine()) != null) { // 获取返回内容
				sb.append(line);
			}
			result = sb.toString();  // 转换成字符串

		} catch (Throwable e) {
			throw e;
		} finally {  // 释放资源
			if (conn != null) {
				conn.disconnect();
			}
			if (dos != null) {
				dos.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}			
			if (reader != null) {
				reader.close();
			}
		}
		// Only reached when the try block completed, so result is always assigned.
		return result;
	}

}

package brameza.common.httphelper;

import android.content.Context;

import java.io.InputStream;

/**
 * Http请求主类
 * 
 * 主要封装了一些请求的参数设置和路径获得
 * 
 */
public class HttpHelper implements IHttpHelper {

	private Context context;

	private IHttpHelper iHelper;

	/**
	 * 生成Http请求实体类
	 * 
	 * @param context
	 */
	public HttpHelper(Context context) {
		// Parameters set through Put accumulate in this delegate and are sent with every later
		// request made through this object.
		this.iHelper = new HttpUrlConnHelper(context);
		this.context = context;

	}

	/**
	 * 参数设置
	 */
	@Override
	public void Put(String Key, Object Value) {
		iHelper.Put(Key, Value);
	}

	/**
	 * 请求路径获得输入流
	 * 
	 * @param URL
	 * @param requestMod
	 *            ("GET"/"POST")
	 * @return
	 */
	@Override
	public InputStream GetInPutStream(String URL, String requestMod) {
		return iHelper.GetInPutStream(URL, requestMod);
	}

	/**
	 * 请求URL获得返回内容字符串
	 * 
	 * @param URL
	 * @param requestMod
	 *            ("GET"/"POST")
	 * @param contentType
	 *            (内容类型)
	 * @return
	 */
	@Override
	public String DoConnection(String URL, String requestMod, String contentType) {
		return iHelper.DoConnection(URL, requestMod, contentType);
	}

	/**
	 * 请求URL获得返回内容字符串(包含content)
	 * 
	 * @param URL
	 * @return
	 */
	@Override
	public String DoConnection(String URL) {
		return iHelper.DoConnection(URL);
	}

	/**
	 * 获得请求流转换成的byte[]
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	@Override
	public byte[] readInputStream(InputStream inputStream) throws Exception {
		return iHelper.readInputStream(inputStream);
	}
}

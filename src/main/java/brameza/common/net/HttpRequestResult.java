package brameza.common.net;

/**
 * 异步请求的回调
 *
 * @param <T> 成功时的数据类型
 */
public interface HttpRequestResult<T> {

    /** 请求成功，data 为解析后的数据 */
    void onSuccess(T data);

    /** 请求失败 */
    void onFailure(Throwable error, String errMsg);

    /** 请求结束（成功或失败后都会调用） */
    void onFinish();

    /** 没有网络 */
    void noNetWork();

    /** 连接或读取超时 */
    void timeOutException();

    /** 返回数据为空或无法解析 */
    void dataNull();
}

package brameza.common.net;

/**
 * HttpRequestResult 的空实现，使用时只重写需要的回调
 */
public class BasicHttpRequestResult<T> implements HttpRequestResult<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFailure(Throwable error, String errMsg) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void noNetWork() {
    }

    @Override
    public void timeOutException() {
    }

    @Override
    public void dataNull() {
    }
}

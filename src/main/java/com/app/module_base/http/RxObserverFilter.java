/*
 * Base observer that turns each emitted response into one of three callbacks: onSuccees for a
 * successful BaseEntity, onCodeError for a failed code, and onFailure for every other outcome.
 * Failures go through handleError, which maps the exception type to a user-facing hint, shows it
 * as a centered toast when it is non-empty, and then calls onFailure. Subclasses implement
 * onSuccees and onFailure and may override onCodeError to take over failed codes.
 */
package com.app.module_base.http;

import android.net.ParseException;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.android.arouter.utils.TextUtils;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.google.gson.JsonIOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class RxObserverFilter<T> implements Observer<T> {
    private static final String TAG = RxObserverFilter.class.getName();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // Exceptions thrown by onSuccees or onCodeError land in the catch below and become
        // failures, so an error while handling a success still reaches onFailure.
        try {
            if (null == t) {
                handleError(new Throwable("callback of data is null"));
            } else if (t instanceof BaseEntity) {
                if (((BaseEntity) t).isSuccess()) {
                    onSuccees(t);
                } else {
                    // If onCodeError returns false and both responsemsg and errormsg are empty, no
                    // toast is shown but onFailure is still called.
                    if (!onCodeError(t)) {
                        // responsemsg wins over errormsg when both are set, and the chosen text
                        // becomes the toast hint through the final else branch of handleError.
                        if (!TextUtils.isEmpty(((BaseEntity) t).responsemsg)) {
                            handleError(new Throwable(((BaseEntity) t).responsemsg));
                        } else if (!TextUtils.isEmpty(((BaseEntity) t).errormsg)) {
                            handleError(new Throwable(((BaseEntity) t).errormsg));
                        } else {
                            handleError(new Throwable());
                        }
                    }
                }
            } else {
                // Any value that is not a BaseEntity is reported as a failure rather than passed
                // on.
                handleError(new Throwable("T must be BaseEntity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求错误处理
     */
    private void handleError(Throwable e) {
        // The first matching instanceof wins, and anything unmatched falls back to the exception's
        // own message.
        String hint = "";
        //网络不可用
        if (e instanceof UnknownHostException) {
            hint = "网络不可用";
        }
        //网络连接异常
        else if (e instanceof ConnectException) {
            hint = "网络连接异常";
        }
        //请求网络超时
        else if (e instanceof SocketTimeoutException) {
            hint = "请求网络超时";
        }
        //http错误
        else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            hint = convertStatusCode(httpException);
        }
        //数据解析错误
        else if (e instanceof ParseException || e instanceof JSONException || e instanceof JsonIOException) {
            hint = "数据解析错误";
        }
        //空指针
        else if (e instanceof NullPointerException) {
            hint = "未知异常,请联系客服人员";
        }
        //服务器端错误
        else if (e instanceof EOFException) {
            hint = "服务器发生错误";
        }
        //ResultException
        else if (e instanceof ResultException) {
            // A ResultException arriving through onError shows its server message as it is.
            hint = ((ResultException) e).responsemsg;
        }
        //其他错误
        else {
            hint = e.getMessage();
        }

        if (!TextUtils.isEmpty(hint)) {
            Toast toast = Toast.makeText(AppContext.getContext(), hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);//在中间显示
            toast.show();
        }

        //Hook调具体逻辑
        try {
            // Subclasses receive a new Throwable wrapping e, so the original exception is its
            // getCause() and type checks must use the cause; exceptions thrown by onFailure are
            // only printed.
            onFailure(new Throwable(e));
            Log.e(TAG, "handleError()", e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 转换错误数据
     */
    private String convertStatusCode(HttpException httpException) {
        // Maps selected HTTP status codes to fixed hints; for example, 502 matches none of them
        // and falls back to the response's status message.
        String msg = "";
        if (httpException.code() == 500 || httpException.code() == 503) {
            msg = "服务器错误";
        } else if (httpException.code() == 504) {
            msg = "网络不可用";
        } else if (httpException.code() == 404) {
            msg = "请求地址不存在";
        } else if (httpException.code() == 403) {
            msg = "请求被服务器拒绝";
        } else if (httpException.code() == 307) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message();
        }
        return msg;
    }

    /**
     * 请求成功时的处理方法
     *
     * @param t 上层传过来的数据实体
     * @throws Exception 异常数据
     */
    protected abstract void onSuccees(T t) throws Exception;

    /**
     * code不为success时的处理方法
     *
     * @param t 上层传过来的数据实体
     * @return true:code错误已处理、false:code错误未处理，按错误信息提示
     * @throws Exception 异常数据
     */
    protected boolean onCodeError(T t) throws Exception {
        // Returning true suppresses both the toast and onFailure for a failed code; the default
        // false sends the failure to handleError.
        return false;
    }

    /**
     * 请求错误时的处理方法
     *
     * @param e 异常数据
     * @throws Exception 异常数据
     */
    protected abstract void onFailure(Throwable e) throws Exception;
}

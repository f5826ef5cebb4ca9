package com.app.module_base.utils;

import com.app.module_base.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求的线程切换与界面生命周期绑定
 */
public class RxUtils {

    /**
     * io线程请求、主线程回调，界面销毁时自动取消
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(final BaseView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxUtils.<T>bindToLifecycle(view));
            }
        };
    }

    public static <T> ObservableTransformer<T, T> applySchedulersWithLoading(final BaseView view) {
        return applySchedulersWithLoading(view, null);
    }

    /**
     * 同 applySchedulers，请求期间显示加载对话框
     */
    public static <T> ObservableTransformer<T, T> applySchedulersWithLoading(final BaseView view, final String msg) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (msg == null) {
                                    view.startProgressDialog();
                                } else {
                                    view.startProgressDialog(msg);
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                view.stopProgressDialog();
                            }
                        })
                        .compose(RxUtils.<T>bindToLifecycle(view));
            }
        };
    }

    /**
     * Activity 在 onDestroy、Fragment 在 onDestroy 时取消订阅；其他界面不绑定
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> bindToLifecycle(BaseView view) {
        if (view instanceof LifecycleProvider) {
            LifecycleProvider provider = (LifecycleProvider) view;
            if (view instanceof android.app.Activity) {
                return provider.bindUntilEvent(ActivityEvent.DESTROY);
            }
            return provider.bindUntilEvent(FragmentEvent.DESTROY);
        }
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream;
            }
        };
    }
}

package com.app.module_base.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP 的 Presenter 基类：持有界面(mView)与数据(mModel)，界面销毁时取消未完成的请求
 */
public class BasePresenter<V extends BaseView, M extends IModel> {

    protected V mView;
    protected M mModel;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter(V view) {
        this.mView = view;
    }

    /**
     * 记录请求，onDestroy 时统一取消
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public void onDestroy() {
        unDisposable();
        mCompositeDisposable = null;
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mView = null;
    }
}

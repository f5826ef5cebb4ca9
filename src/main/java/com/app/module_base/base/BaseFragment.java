package com.app.module_base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

/**
 * MVP Fragment 基类。宿主为 BaseActivity(mActivity)，布局 getLayoutId() 只创建一次(mRootView)。
 * 可见性：隐藏/显示(show/hide)、ViewPager 切换、暂停/恢复以及父 Fragment 可见性变化时回调
 * onSupportVisible()/onSupportInvisible()，第一次可见时先回调 onLazyInitView()。
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment
        implements BaseView, BaseLayout.OnBaseLayoutClickListener {

    protected P mPresenter;
    protected BaseActivity mActivity;
    protected View mRootView;
    protected BaseLayout mBaseLayout;

    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;
    private Bundle mSavedInstanceState;

    protected abstract int getLayoutId();

    protected abstract void initWidget(View view);

    protected abstract void initData();

    protected abstract void setupPresenter();

    @Override
    public void onAttach(Context context) {
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mSavedInstanceState = savedInstanceState;
            FrameLayout contentParent = new FrameLayout(inflater.getContext());
            View view = inflater.inflate(getLayoutId(), contentParent, true);
            if (hasBaseLayout()) {
                mBaseLayout = getLayoutBuilder().setOnBaseLayoutClickListener(this).build(contentParent);
                mRootView = mBaseLayout;
            } else {
                mRootView = view;
            }
            setupPresenter();
            initWidget(mRootView);
            initData();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    protected boolean hasBaseLayout() {
        return false;
    }

    protected BaseLayout.Builder getLayoutBuilder() {
        return new BaseLayout.Builder(getContext());
    }

    @Override
    public void onClickRetry() {
        showProgressView();
    }

    // ---------------- 可见性 ----------------

    /**
     * 第一次对用户可见时回调(在 onSupportVisible 之前)
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateSupportVisible();
        }
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null
                || (parent instanceof BaseFragment ? ((BaseFragment) parent).isSupportVisible() : !parent.isHidden());
        dispatchSupportVisible(isResumed() && !isHidden() && getUserVisibleHint() && parentVisible && mRootView != null);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mIsSupportVisible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).updateSupportVisible();
                }
            }
        }
    }

    // ---------------- BaseView ----------------

    public void showProgressView() {
        if (mBaseLayout != null) {
            mBaseLayout.showProgressView();
        }
    }

    @Override
    public void showContentView() {
        if (mBaseLayout != null) {
            mBaseLayout.showContentView();
        }
    }

    @Override
    public void showEmptyView() {
        if (mBaseLayout != null) {
            mBaseLayout.showEmptyView();
        }
    }

    @Override
    public void showErrorView() {
        if (mBaseLayout != null) {
            mBaseLayout.showErrorView();
        }
    }

    @Override
    public void showToastCenter(String msg) {
        if (mActivity != null) {
            mActivity.showToastCenter(msg);
        }
    }

    @Override
    public void showToast(String msg) {
        if (mActivity != null) {
            mActivity.showToast(msg);
        }
    }

    @Override
    public void startProgressDialog() {
        if (mActivity != null) {
            mActivity.startProgressDialog();
        }
    }

    @Override
    public void startProgressDialog(String msg) {
        if (mActivity != null) {
            mActivity.startProgressDialog(msg);
        }
    }

    @Override
    public void stopProgressDialog() {
        if (mActivity != null) {
            mActivity.stopProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}

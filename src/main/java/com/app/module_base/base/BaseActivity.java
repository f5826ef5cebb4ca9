package com.app.module_base.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.module_base.utils.KJActivityStack;
import com.app.module_base.widget.LoadingViewDialog;
import com.app.module_base.widget.ToolbarLayout;
import com.blankj.utilcode.util.BarUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * MVP 界面基类：沉浸式状态栏、可选的标题栏(mToolbarLayout)与状态布局(BaseLayout)，
 * 子类提供布局 getContentView()，依次在 setupPresenter()、initWidget()、initData() 中初始化。
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity
        implements BaseView, BaseLayout.OnBaseLayoutClickListener {

    protected P mPresenter;
    protected Context mContext;
    protected ToolbarLayout mToolbarLayout;
    protected BaseLayout mBaseLayout;

    protected abstract int getContentView();

    protected abstract void initWidget(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setupPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        KJActivityStack.create().addActivity(this);
        initStatusBar();
        setContentView(buildRootView());
        setupPresenter();
        initWidget(savedInstanceState);
        initData(savedInstanceState);
    }

    private View buildRootView() {
        FrameLayout contentParent = new FrameLayout(this);
        LayoutInflater.from(this).inflate(getContentView(), contentParent, true);
        View root = contentParent;
        if (hasBaseLayout()) {
            mBaseLayout = getLayoutBuilder().setOnBaseLayoutClickListener(this).build(contentParent);
            root = mBaseLayout;
        }
        if (isToolbarEnable()) {
            mToolbarLayout = new ToolbarLayout(this, getBarColorTheme(), getStatusBarLight(), hasLeftBack(),
                    (int) getStatusBarHeight(), new ToolbarLayout.OnToolbarClickListener() {
                        @Override
                        public void onToolbarLeftClick() {
                            BaseActivity.this.onToolbarLeftClick();
                        }

                        @Override
                        public void onToolbarRightClick() {
                            BaseActivity.this.onToolbarRightClick();
                        }
                    });
            mToolbarLayout.setContentView(root);
            root = mToolbarLayout;
        }
        return root;
    }

    /**
     * 内容延伸到状态栏下，状态栏颜色为 getStatusBarColor()，浅色状态栏用深色图标
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (getStatusBarLight() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(getStatusBarColor());
    }

    /**
     * 是否用 BaseLayout 包裹内容(加载中/空/错误视图)
     */
    protected boolean hasBaseLayout() {
        return false;
    }

    protected BaseLayout.Builder getLayoutBuilder() {
        return new BaseLayout.Builder(this);
    }

    /**
     * 是否显示标题栏
     */
    protected boolean isToolbarEnable() {
        return true;
    }

    /**
     * 标题栏是否显示返回按钮
     */
    protected boolean hasLeftBack() {
        return true;
    }

    /**
     * 浅色(白底深字)状态栏与标题栏
     */
    protected boolean getStatusBarLight() {
        return true;
    }

    /**
     * 标题栏(及其后的状态栏)背景色
     */
    protected int getBarColorTheme() {
        return Color.WHITE;
    }

    /**
     * 窗口状态栏颜色：透明，露出标题栏或界面自身的顶部
     */
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    public float getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    /**
     * 标题栏返回按钮
     */
    protected void onToolbarLeftClick() {
        finish();
    }

    /**
     * 标题栏右侧文字按钮
     */
    protected void onToolbarRightClick() {
    }

    @Override
    public void onClickRetry() {
        showProgressView();
    }

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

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
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startProgressDialog() {
        LoadingViewDialog.getInstance(this);
        LoadingViewDialog.showLoading();
    }

    @Override
    public void startProgressDialog(String msg) {
        LoadingViewDialog.getInstance(this);
        LoadingViewDialog.showLoading(msg);
    }

    @Override
    public void stopProgressDialog() {
        LoadingViewDialog.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        KJActivityStack.create().removeActivity(this);
    }
}

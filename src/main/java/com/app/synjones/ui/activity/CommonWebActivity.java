package com.app.synjones.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.synjones.module_home.R;

/**
 * 应用内网页容器：H5 活动页、帮助说明、红包余额、提现等页面都在这里打开。
 * 链接从 extra "webUrl" 读取（推送点击也用这个 key）。
 */
public class CommonWebActivity extends BaseActivity {

    public static final String KEY_WEB_URL = "webUrl";

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected String mUrl;

    public static void skipTo(Context context, WebParamBuilder builder) {
        skipTo(context, builder, CommonWebActivity.class);
    }

    protected static void skipTo(Context context, WebParamBuilder builder, Class<? extends CommonWebActivity> cls) {
        if (context == null || builder == null) return;
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_WEB_URL, builder.getUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void setupPresenter() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        setTitleText("");
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 网页没有标题时，WebView 会把地址当标题，这种情况不显示
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(KEY_WEB_URL);
        if (TextUtils.isEmpty(mUrl)) {
            showToast("链接地址为空");
            finish();
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    /**
     * http(s) 链接留在本页打开；其他协议（淘宝、微信、电话等）交给系统里能处理的应用
     */
    protected boolean onOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return true;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有能打开这个链接的应用，留在当前页
        }
        return true;
    }

    protected void setTitleText(String title) {
        if (mToolbarLayout != null) {
            mToolbarLayout.setTitle(title);
        }
    }

    @Override
    protected void onToolbarLeftClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) parent.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

package com.app.synjones.ui.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.module_base.entity.WebParamBuilder;
import com.app.synjones.ui.activity.CommonWebActivity;

/**
 * 淘宝省钱的 H5 搜索页。搜索页本身在这里浏览；点开的商品等站外页面另开一个网页容器，
 * 返回时搜索结果还在。
 */
public class WebSearchActivity extends CommonWebActivity {

    public static void skipTo(Context context, WebParamBuilder builder) {
        skipTo(context, builder, WebSearchActivity.class);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setTitleText("搜索");
    }

    @Override
    protected void setTitleText(String title) {
        super.setTitleText(TextUtils.isEmpty(title) ? "搜索" : title);
    }

    @Override
    protected boolean onOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
                && !TextUtils.isEmpty(mUrl) && !sameHost(url, mUrl)) {
            CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl(url));
            return true;
        }
        return super.onOverrideUrlLoading(view, url);
    }

    private static boolean sameHost(String a, String b) {
        String hostA = Uri.parse(a).getHost();
        String hostB = Uri.parse(b).getHost();
        return hostA != null && hostA.equalsIgnoreCase(hostB);
    }
}

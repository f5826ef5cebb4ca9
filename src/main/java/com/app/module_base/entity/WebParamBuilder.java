package com.app.module_base.entity;

import java.io.Serializable;

/**
 * 打开网页界面(CommonWebActivity/WebSearchActivity)的参数
 */
public class WebParamBuilder implements Serializable {

    private String url;

    public static WebParamBuilder create() {
        return new WebParamBuilder();
    }

    public WebParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}

package com.app.synjones.entity;

/**
 * 首页专享购物入口：a 为搜索框跳转的专享购物页。
 */
public class HomeProductEntity {

    private ABean a;

    public ABean getA() {
        return a;
    }

    public void setA(ABean a) {
        this.a = a;
    }

    public static class ABean {

        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}

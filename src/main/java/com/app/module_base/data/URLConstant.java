/*
 * Server base addresses and page URLs. Host and the host_8805 to host_8808 entries share one
 * server and port 8808 and differ only in service path, while host_8901 uses port 8901. Most H5
 * page URLs are built by appending a route to host_web, so changing host_web moves all of them.
 * Entries containing %s need String.format before use, e.g. GOODS_DETAIL_URL with id 42 gives
 * host_web + "product_detail/42/".
 */
package com.app.module_base.data;

/**
 * 这个类是应用程序的一些常量
 */

public interface URLConstant {
    String Host = "http://203.0.113.10:8808/businessserver/";
    String host = "http://203.0.113.10";
    String host_8805 = "http://203.0.113.10:8808/cardserver/";
    String host_8806 = "http://203.0.113.10:8808/usercenter/";
    String host_8807 = "http://203.0.113.10:8808/livingcircle/";
    String host_8808 = "http://203.0.113.10:8808/app-statistics/";
    String host_8901 = "http://203.0.113.10:8901/";
    String host_web = "http://m.webshop.example/#/";
    /**
     * Debug and release base URLs are separate constants, and nothing here picks between them.
     */
    String baseUrl_debug = "http://10.9.6.39";
    String baseUrl_release = "http://203.0.113.10";
    String baseUrl_web_debug = "http://10.9.6.28/MobileSite/#/";
    String web_test_personal="http://172.16.24.43:8082/MobileSite/#/";
    String test_personal="http://172.16.16.194";
    /**
     * Built from host_web like the H5 page URLs below, so it follows any change to host_web.
     */
    String HELPER_PERMISSION_URL = host_web+"guide";
    String BASE_URL_DOUTAO_RELEASE = "http://m.webshop.example/AppServer/";
    /**
     * 商品详情页
     */
    String GOODS_DETAIL_URL = host_web+"product_detail/%s/";
    /**
     * 搜索列表
     */
    String H5_URL_SEARCH = host_web+"super_search_list";
    /**
     * 搜索详情
     */
    String H5_URL_SEARCH_DETAIL = host_web+"product_detail/%s/limit";
    /**
     * 抢红包提现说明
     */
    String H5_URL_DRAW_RED_PACKET_HEPLER = host_web+"new_red_packet_help";
    /**
     * 收益币说明
     */
    String H5_URL_INCOME_TIP = host_web+"income_tip";
    /**
     * 红包提现
     */
    String H5_URL_WITHDRAW_CASH = host_web+"withdraw_cash";
    /**
     * 红包帮助
     */
    String H5_URL_RED_PACKET_HELP = host_web+"red_packet_help";
    /**
     * 紅包余额说明
     */
    String H5_URL_RED_BALANCE = host_web+"red_balance";
    /**
     * 大学说明
     */
    String H5_URL_COLLEGE_OFFER = host_web+"college_offer";

    /**
     * Its query string is already percent-encoded, so it must not be encoded again.
     */
    String H5_URL_SHI_XI_SENG="http://www.shixiseng.com/invite/qyKc?u=https%3a%2f%2fwww.shixiseng.com%2f";
}

/*
 * Holds an ad slot's id, image URL and forward URL as Strings exposed only through getters, with
 * no setters.
 */
package com.app.synjones.entity;

public class HomeAdPlaceEntity {

    private String ip_forwardUrl;
    private String ip_id;
    private String ip_url;

    public String getIp_forwardUrl() {
        return ip_forwardUrl;
    }

    public String getIp_url() {
        return ip_url;
    }

    public String getIp_id() {
        return ip_id;
    }
}

/*
 * Holds one message notice record; every field is a String, and each has a getter and a setter
 * except status, which can only be read here.
 */
package com.app.synjones.entity;

public class MessageNoticeEntity {

    private String info_ms_userId;
    private String info_ms_type;
    private String info_ms_status;
    private String info_ms_id;
    private String info_ms_date;
    /**
     * status is separate from info_ms_status and has no setter, so it stays null unless written
     * from inside the class or by reflection.
     */
    private String status;

    public String getInfo_ms_userId() {
        return info_ms_userId;
    }

    public void setInfo_ms_userId(String info_ms_userId) {
        this.info_ms_userId = info_ms_userId;
    }

    public String getInfo_ms_type() {
        return info_ms_type;
    }

    public void setInfo_ms_type(String info_ms_type) {
        this.info_ms_type = info_ms_type;
    }

    public String getInfo_ms_status() {
        return info_ms_status;
    }

    public void setInfo_ms_status(String info_ms_status) {
        this.info_ms_status = info_ms_status;
    }

    public String getInfo_ms_id() {
        return info_ms_id;
    }

    public void setInfo_ms_id(String info_ms_id) {
        this.info_ms_id = info_ms_id;
    }

    public String getInfo_ms_date() {
        return info_ms_date;
    }

    public void setInfo_ms_date(String info_ms_date) {
        this.info_ms_date = info_ms_date;
    }

    public String getStatus() {
        return status;
    }
}

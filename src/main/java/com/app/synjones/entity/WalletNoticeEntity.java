/*
 * Holds one wallet notice as six independent fields: a double amount, an int id and four strings.
 * Getters return what the setters stored, and nothing is parsed or validated.
 */
package com.app.synjones.entity;

public class WalletNoticeEntity {

    /**
     * 0.0 is both the default and a valid stored amount, so it cannot mark an amount that was
     * never set.
     */
    private double info_p_money;
    private int info_p_id;
    /**
     * The date is kept as text; nothing here parses or checks its format.
     */
    private String info_fb_date;
    private String info_p_desc;
    private String type;
    private String info_p_typeDesc;

    public String getInfo_fb_date() {
        return info_fb_date;
    }

    public void setInfo_fb_date(String info_fb_date) {
        this.info_fb_date = info_fb_date;
    }

    public String getInfo_p_desc() {
        return info_p_desc;
    }

    public void setInfo_p_desc(String info_p_desc) {
        this.info_p_desc = info_p_desc;
    }

    public double getInfo_p_money() {
        return info_p_money;
    }

    public void setInfo_p_money(double info_p_money) {
        this.info_p_money = info_p_money;
    }

    public int getInfo_p_id() {
        return info_p_id;
    }

    public void setInfo_p_id(int info_p_id) {
        this.info_p_id = info_p_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo_p_typeDesc() {
        return info_p_typeDesc;
    }

    public void setInfo_p_typeDesc(String info_p_typeDesc) {
        this.info_p_typeDesc = info_p_typeDesc;
    }
}

package com.app.synjones.entity;

/**
 * 支付宝绑定/解绑/查询与提现的返回数据。
 * The payload carries its own code/msg: for a withdrawal only code 1 means the cash was sent.
 */
public class AlipayEntity {

    private int code;
    private String msg;
    /**
     * 绑定的支付宝账号
     */
    private String cd_alipay_id;
    /**
     * 支付宝实名
     */
    private String cd_user_name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCd_alipay_id() {
        return cd_alipay_id;
    }

    public void setCd_alipay_id(String cd_alipay_id) {
        this.cd_alipay_id = cd_alipay_id;
    }

    public String getCd_user_name() {
        return cd_user_name;
    }

    public void setCd_user_name(String cd_user_name) {
        this.cd_user_name = cd_user_name;
    }
}

package com.app.synjones.entity;

/**
 * 微信支付订单查询结果(businessServer/orderQuery)。
 * trade_state is WeChat's state word; only "SUCCESS" means the order is paid.
 */
public class VerifyWeChatPayEntity {

    private int code;
    private String msg;
    private String trade_state;
    private String trade_state_desc;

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

    public String getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(String trade_state) {
        this.trade_state = trade_state;
    }

    public String getTrade_state_desc() {
        return trade_state_desc;
    }

    public void setTrade_state_desc(String trade_state_desc) {
        this.trade_state_desc = trade_state_desc;
    }
}

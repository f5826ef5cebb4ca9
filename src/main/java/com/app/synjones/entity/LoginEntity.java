package com.app.synjones.entity;

/**
 * 登录/微信登录/绑定手机号的返回数据：登录凭证加上用户信息，登录后写入 SpManager.getSpUserInfo()
 * (token, user_id, mobile, nick_name, portrait_url, unionid)。
 */
public class LoginEntity {

    private String token;
    private String userId;
    private String phone;
    private String nickName;
    private String picUrl;
    private String unionid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

package com.app.synjones.entity;

/**
 * 用户个人信息(personUser/findPersonUser)。Field names follow the payload keys.
 */
public class UserEntity {

    private String userId;
    private String phone;
    private String nickName;
    private String picUrl;
    /**
     * 绑定的微信unionid，未绑定时为空
     */
    private String unionid;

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

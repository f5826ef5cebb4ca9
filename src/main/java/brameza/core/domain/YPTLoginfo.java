/*
 * Bundles a login result: the sk string, a UserInfo, a list of LookUpKV entries and a data string.
 * Getters return the stored references, so changing the returned UserInfo or list changes this
 * object too.
 */
package brameza.core.domain;

import java.util.List;

/**
 * 登录消息实体
 *
 */
public class YPTLoginfo {
    private String sk;
    private UserInfo userinfo;
    private List<LookUpKV> Campus;
    private String data;

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<LookUpKV> getCampus() {
        return Campus;
    }

    public void setCampus(List<LookUpKV> campus) {
        Campus = campus;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

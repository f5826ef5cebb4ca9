package brameza.core.domain;

import java.io.Serializable;

/**
 * 轮播/欢迎页图片，字段名即接口返回的键名
 */
public class BannerPic implements Serializable {

    private static final long serialVersionUID = 1L;

    private String PicPath;//图片相对路径
    private String PicType;//图片类型

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getPicType() {
        return PicType;
    }

    public void setPicType(String PicType) {
        this.PicType = PicType;
    }
}

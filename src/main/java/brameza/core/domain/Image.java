package brameza.core.domain;

import java.io.Serializable;

/**
 * 图片信息
 */
public class Image implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;//图片路径（接口键名PicPath）
    private String picType;//图片类型（接口键名PicType）

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }
}

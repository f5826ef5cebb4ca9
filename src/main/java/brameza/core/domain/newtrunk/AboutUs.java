package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * GetCopyrightContact 返回
 */
public class AboutUs {

    private boolean success;
    private String msg;
    private List<SignTypeSub> obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SignTypeSub> getObj() {
        return obj;
    }

    public void setObj(List<SignTypeSub> obj) {
        this.obj = obj;
    }
}

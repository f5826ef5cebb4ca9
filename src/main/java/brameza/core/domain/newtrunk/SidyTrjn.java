package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * 补贴流水返回
 */
public class SidyTrjn {

    private boolean success;
    private String msg;
    private List<SidyTrjnSub> obj;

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

    public List<SidyTrjnSub> getObj() {
        return obj;
    }

    public void setObj(List<SidyTrjnSub> obj) {
        this.obj = obj;
    }
}

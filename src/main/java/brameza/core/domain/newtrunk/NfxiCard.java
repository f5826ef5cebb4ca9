package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * 拾卡/挂失列表返回
 */
public class NfxiCard {

    private boolean success;
    private String msg;
    private List<NfxiCardSub> obj;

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

    public List<NfxiCardSub> getObj() {
        return obj;
    }

    public void setObj(List<NfxiCardSub> obj) {
        this.obj = obj;
    }
}

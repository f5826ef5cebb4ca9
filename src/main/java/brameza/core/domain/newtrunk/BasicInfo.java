package brameza.core.domain.newtrunk;

/**
 * GetCardInfo 返回：卡片信息在 msg 中
 */
public class BasicInfo {

    private boolean success;
    private BasicInfoMsg msg;
    private Object obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BasicInfoMsg getMsg() {
        return msg;
    }

    public void setMsg(BasicInfoMsg msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}

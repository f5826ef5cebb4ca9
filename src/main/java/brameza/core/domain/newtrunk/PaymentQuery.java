package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * 支付记录返回
 */
public class PaymentQuery {

    private boolean success;
    private String msg;
    private List<PaymentQuerySub> obj;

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

    public List<PaymentQuerySub> getObj() {
        return obj;
    }

    public void setObj(List<PaymentQuerySub> obj) {
        this.obj = obj;
    }
}

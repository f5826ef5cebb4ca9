/*
 * Pairs each response state with a code string and a Chinese message; GetCode gives the code,
 * which matches the constant's name, and GetName gives the message.
 */
package brameza.core.utils;

public enum RespInfo {

    /**
     * 未登录或登陆已失效
     */
    NeedLogin("NeedLogin", "未登录或登陆已失效"),

    /**
     * 网络异常,请检查网络状态
     */
    NoNetWork("NoNetWork", "网络异常,请检查网络状态"),

    /**
     * 请求异常
     */
    RequestError("RequestError", "请求异常"),

    /**
     * 服务器返回异常
     */
    ResponseError("ResponseError", "服务器返回异常"),

    /**
     * 服务器处理异常
     */
    SystemError("SystemError", "服务器处理异常"),


    /**
     * NL carries the same message as NeedLogin under a shorter code.
     */
    NL("NL", "未登录或登陆已失效"),

    /**
     * SE has its own message, not the one SystemError uses.
     */
    SE("SE", "系统异常");

    private String codes;
    private String names;

    private RespInfo(String codes, String names) {
        this.codes = codes;
        this.names = names;
    }

    public String GetCode() {
        return codes;
    }

    public String GetName() {
        return names;
    }
}

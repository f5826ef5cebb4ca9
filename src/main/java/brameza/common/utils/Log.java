package brameza.common.utils;

/**
 * android.util.Log 的包装，受 LogUtil 的调试开关控制
 */
public class Log {

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}

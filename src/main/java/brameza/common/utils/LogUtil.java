package brameza.common.utils;

/**
 * 日志工具：调试开关打开时才输出到 android.util.Log
 */
public class LogUtil {

    /** 是否输出日志 */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}

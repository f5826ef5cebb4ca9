// Stand-in for TCTimeUtils of Tencent's LiteAV player demo sources (not served): formats a play time.
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public class TCTimeUtils {
    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on; a negative value shows as 00:00. */
    public static String formattedTime(long second) {
        if (second < 0) {
            second = 0;
        }
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}

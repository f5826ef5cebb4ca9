package brameza.common.extension;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateHelper {

    /**
     * 相对今天偏移若干天的日期，格式 yyyy-MM-dd（如 getDate(-7) 为七天前）
     */
    public static String getDate(int dayOffset) {
        return format(dayOffset, "yyyy-MM-dd");
    }

    /**
     * 查询时间段用的日期（与 getDate 同一格式 yyyy-MM-dd，供日期选择框回填后一并提交）
     */
    public static String getDate1(int dayOffset) {
        return format(dayOffset, "yyyy-MM-dd");
    }

    private static String format(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}

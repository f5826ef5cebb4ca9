package com.app.module_base.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额、距离等数字的显示格式
 */
public class StringUtil {

    /**
     * 保留两位小数，如 12 -> "12.00"
     */
    public static String decimalFormat(double number) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    public static String decimalFormat(String number) {
        return decimalFormat(parse(number));
    }

    /**
     * 整数不带小数，否则最多两位小数，如 12.00 -> "12"，12.50 -> "12.5"
     */
    public static String decimalFormatToInt(double number) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    public static String decimalFormatToInt(String number) {
        return decimalFormatToInt(parse(number));
    }

    private static double parse(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

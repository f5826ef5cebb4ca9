/*
 * Static string helpers. They cover emptiness checks that treat the text "null" as empty, numeric
 * and boolean tests, a length count where CJK and similar characters count as 2, a
 * cents-to-decimal money formatter, tokenizing, and date parsing. Several helpers rely on the
 * single-string isNullOrEmpty, which is the one empty rule used across the class.
 */
package brameza.common.extension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 字符串的一些扩展函数
 */
public class StringUtil {
    /* 判断字符串是否为空 */
    public static boolean isNullOrEmpty(String... percent) {

        for (String share : percent) {
            // A single String argument picks the one-argument overload, so this does not recurse.
            // With no arguments the loop is skipped and the result is false.
            if (isNullOrEmpty(share)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> arrToList(String... percent) {
        // The list is fixed-size and backed by the array, so add or remove throws.
        return Arrays.asList(percent);
    }

    public static boolean isNumeric(String str) {
        // \d* also matches an empty string, so "" and "   " count as numeric after trimming.
        if (str != null && str.trim().matches("\\d*")) {
            return true;
        } else {
            return false;
        }
    }

    public static String remRightStr(String source, String delim) {
        // Removes every trailing copy of delim. For example, "a,b,," with "," becomes "a,b".
        while (source.endsWith(delim)) {
            source = source.substring(0, source.lastIndexOf(delim));
        }
        return source;
    }

    public static int length(String value) {
        if (isNullOrEmpty(value))
            return 0;
        int valueLength = 0;
        // Characters from Greek through fullwidth forms, including CJK, count as 2. For example,
        // "ab中" gives 1 + 1 + 2 = 4.
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static boolean isNullOrEmpty(String o) {
        // Null, blank, or the exact text "null" all count as empty.
        if (o == null || o.trim().length() == 0 || "null".equals(o)) {
            return true;
        } else {
            return false;
        }
    }

    public static String subString(String source, String s, String e) {
        // Returns the text between the first s and the first e. For example, ("[abc]", "[", "]")
        // gives "abc".
        return source.substring(source.indexOf(s) + s.length(), source.indexOf(e));
    }

    /*
     * 将long型的分数转成 字符串,如：100转成1.00 11转成0.11
     */
    public static String getStrMoney(long l) {
        String valuestr = "";
        // Negative amounts go through this branch, so -5 becomes "-0.05".
        if (l < 0) {
            // The amount is cast to int and the sign is added back afterward. For example, -250
            // gives "250", then "2.50", then "-2.50".
            int a = (int) Math.abs(l);
            valuestr = (int) Math.abs(l) + "";
            if (a >= 100) {
                // 0.00
                valuestr = valuestr.substring(0, valuestr.length() - 2) + "."
                        + valuestr.substring(valuestr.length() - 2, valuestr.length());
            } else if (a < 10) {
                valuestr = "0.0" + a;
            } else {
                valuestr = "0." + a;
            }
            valuestr = "-" + valuestr;
        } else {
            valuestr = l + "";
            // The last two digits become the decimals. For example, 12345 gives "123.45", 7 gives
            // "0.07", and 42 gives "0.42".
            if (l >= 100) {
                // 0.00
                valuestr = valuestr.substring(0, valuestr.length() - 2) + "."
                        + valuestr.substring(valuestr.length() - 2, valuestr.length());
            } else if (l < 10) {
                valuestr = "0.0" + l;
            } else {
                valuestr = "0." + Math.abs(l);
            }
        }
        return valuestr;
    }

    public static List split(String str, String separator) {
        List result = null;
        StringTokenizer tokenizer;
        if (str == null) {
            return null;
        }
        if (separator != null) {
            // Each character of separator is its own delimiter, and runs of separators produce no
            // empty tokens.
            tokenizer = new StringTokenizer(str, separator);
        } else {
            tokenizer = new StringTokenizer(str);
        }
        // An input with no tokens, such as "" or only separators, returns null instead of an empty
        // list.
        if (tokenizer.hasMoreTokens()) {
            result = new ArrayList();
            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }

        }
        return result;
    }

    public static Date toDateTime(String date, String dateFormat) {
        // A new formatter is built on each call. A parse failure is printed and gives null.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static java.sql.Date toSqlLiteDate(String dateStr) {
        // The text must match yyyy-MM-dd HH:mm:ss.SSS, since the parsed Date is used directly.
        return new java.sql.Date(toDateTime(dateStr, "yyyy-MM-dd HH:mm:ss.SSS").getTime());
    }

    private static String trueString = "TRUE";

    public static boolean IsTrue(String value) {
        if (!isNullOrEmpty(value)) {
            // The comparison ignores case, so "true" and "True" both give true. Empty input and
            // "null" give false.
            return value.toUpperCase().equals(trueString);
        } else {
            return false;
        }
    }

    public static int ToInt(String value) {
        // Spaces are not trimmed, so " 5 " or "1.5" make parseInt throw NumberFormatException.
        // Empty input and "null" give 0.
        if (!isNullOrEmpty(value))
            return Integer.parseInt(value);
        else
            return 0;
    }
}

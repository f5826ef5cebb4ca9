/*
 * Extends Commons Lang StringUtils with two width helpers. Each helper tests one character at a
 * time with a regex and counts a character in U+4E00–U+9FA5 as 2 units and any other character as
 * 1.
 */
package com.belnevia.scc.core.util;

/**
 * 扩充Commons Lang 中的StringUtils
 *
 */
public final class StringUtils extends org.apache.commons.lang3.StringUtils {

    private StringUtils() {
    }

    /**
     * 中英文截取
     */
    public static String cutWithChina2(String str, Integer len) {
        Integer currLen = 0;
        StringBuffer sb = new StringBuffer();

        // str must be non-null. For example, "ab中文" with len 3: a brings the width to 1 and b to
        // 2, then 中 meets one remaining unit and triggers the cut, giving "ab..".
        for (int i = 0, num = str.length(); i < num; i++) {

            String s = str.substring(i,i+1);
            boolean isMatch = s.matches("[\u4E00-\u9FA5]");

            if (currLen.equals(len)) {
                sb.append("..");
                break;
            } else if (currLen.equals(len - 1) && isMatch) {
                // 只剩一个位置时遇到中文字符则截断
                sb.append("..");
                break;
            } else {
                if (isMatch) {
                    currLen += 2;
                } else {
                    currLen += 1;
                }
                sb.append(s);
            }

            // The branches above stop before a wide character overflows, so this is reached only
            // when len is negative. A string whose width equals len exactly is returned without
            // "..".
            if (currLen > len) {
                sb.append("..");
                break;
            }

        }
        return sb.toString();
    }

    /**
     * 获取中英文混合字符串的长度
     */
    public static int getLengthWithChina2(String str) {
        // Blank input, including whitespace-only input, returns 0 even though each space would
        // otherwise count as 1.
        if (StringUtils.isNotBlank(str)) {
            int len = 0;

            for (int i = 0, num = str.length(); i < num; i++) {
                String s = str.substring(i,i+1);

                boolean isMatch = s.matches("[\u4E00-\u9FA5]");
                if (isMatch) {
                    len += 2;
                } else {
                    len += 1;
                }
            }

            return len;
        } else {
            return 0;
        }
    }
    
    

}

package brameza.common.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要工具
 */
public class MyMD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 计算字符串（UTF-8）的 MD5，返回32位小写十六进制；输入为 null 时返回 null
     */
    public static String MD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX[(b >> 4) & 0x0f]);
                sb.append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package brameza.common.utils;

/**
 * 字节数组与十六进制字符串互转
 */
public class AryConversion {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转十六进制字符串（小写）
     */
    public static String binary2Hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]);
            sb.append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串（大小写均可）转字节数组
     */
    public static byte[] hex2Binary(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("十六进制字符串长度必须为偶数");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("非法的十六进制字符串");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}

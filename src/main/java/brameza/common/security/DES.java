package brameza.common.security;

import brameza.common.utils.Des;

/**
 * DES 解密（与 brameza.common.utils.Des 同一算法，供网络层使用）
 */
public class DES {

    /**
     * 解密十六进制密文
     *
     * @param message 十六进制密文
     * @param key     密钥（至少8个字符）
     * @return 明文
     */
    public static String decrypt(String message, String key) throws Exception {
        return Des.decrypt(message, key);
    }
}

package brameza.common.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密（DES/CBC/PKCS5Padding，向量与密钥相同，密钥取前8个字节，不足8个字节时补0）。
 * 密文以字节数组返回，存储和传输时用 AryConversion.binary2Hex 转为十六进制。
 */
public class Des {

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 加密
     *
     * @param message 明文
     * @param key     密钥（至少8个字符）
     * @return 密文字节
     */
    public static byte[] encrypt(String message, String key) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(message.getBytes(UTF8));
    }

    /**
     * 解密
     *
     * @param message 十六进制密文
     * @param key     密钥（至少8个字符）
     * @return 明文
     */
    public static String decrypt(String message, String key) throws Exception {
        if (message == null || message.length() == 0) {
            throw new IllegalArgumentException("密文为空");
        }
        byte[] bytes = AryConversion.hex2Binary(message);
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(bytes), UTF8);
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        byte[] raw = key.getBytes(UTF8);
        byte[] keyBytes = new byte[Math.max(8, raw.length)];
        System.arraycopy(raw, 0, keyBytes, 0, raw.length);
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        byte[] iv = new byte[8];
        System.arraycopy(keyBytes, 0, iv, 0, 8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, secretKey, new IvParameterSpec(iv));
        return cipher;
    }
}

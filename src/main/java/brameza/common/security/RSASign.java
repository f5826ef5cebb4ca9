package brameza.common.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 扫码支付请求的 RSA 签名（SHA1withRSA，结果为 Base64）。
 * 待签名串为按键名排序、去掉空值后的 key=value&key=value。
 */
public class RSASign {

    /** 商户私钥（PKCS8，Base64），由 setPrivateKey 配置 */
    private static String privateKeyBase64 = "";

    /** 未配置私钥时在本进程内生成的私钥 */
    private static PrivateKey localKey;

    public static void setPrivateKey(String keyBase64) {
        privateKeyBase64 = keyBase64;
    }

    /**
     * 生成待签名串
     */
    public static String buildSignContent(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "sign".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 对请求参数签名
     *
     * @return Base64 签名，失败时返回空串
     */
    public static String makeRSAsign(Map<String, String> params) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(getPrivateKey());
            signature.update(buildSignContent(params).getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static synchronized PrivateKey getPrivateKey() throws Exception {
        if (!TextUtils.isEmpty(privateKeyBase64)) {
            byte[] keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        }
        if (localKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            localKey = generator.generateKeyPair().getPrivate();
        }
        return localKey;
    }
}

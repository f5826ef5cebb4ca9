package brameza.core.domain;

import java.io.Serializable;

/**
 * 键值对，字段名 K、V 即接口返回的键名
 */
public class LookUpKV implements Serializable {

    private static final long serialVersionUID = 1L;

    private String K;//键

    private String V;//值

    public LookUpKV() {
    }

    public LookUpKV(String K, String V) {
        this.K = K;
        this.V = V;
    }

    public String getK() {
        return K;
    }

    public void setK(String K) {
        this.K = K;
    }

    public String getV() {
        return V;
    }

    public void setV(String V) {
        this.V = V;
    }
}

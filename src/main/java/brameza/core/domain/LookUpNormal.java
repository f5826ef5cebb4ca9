/*
 * Holds four string fields, K, V, M and N, and supports Java serialization. The no-argument
 * constructor leaves all four null; the four-argument one sets them in that order.
 */
package brameza.core.domain;

import java.io.Serializable;

public class LookUpNormal extends BaseModel implements Serializable {
    /**
     * Fixed version id, so serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String K;

    private String V;

    private String M;

    private String N;

    public LookUpNormal() {

    }

    public LookUpNormal(String K, String V, String M, String N) {
        this.K = K;
        this.V = V;
        this.M = M;
        this.N = N;
    }

    public String getK() {
        return K;
    }

    public void setK(String k) {
        K = k;
    }

    public String getV() {
        return V;
    }

    public void setV(String v) {
        V = v;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

}

package brameza.core.domain;

import java.io.Serializable;

/**
 * 成绩
 */
public class Grades implements Serializable {

    private static final long serialVersionUID = 1L;

    private String xn;//学年
    private String xq;//学期
    private String kcmc;//课程名称
    private String cj;//成绩
    private String xf;//学分
    private String xh;//学号

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }
}

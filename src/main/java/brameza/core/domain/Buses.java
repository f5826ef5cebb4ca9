package brameza.core.domain;

import java.io.Serializable;

/**
 * 班车信息
 */
public class Buses implements Serializable {

    private static final long serialVersionUID = 1L;

    private String busno;//车次
    private String startings;//出发地
    private String endings;//目的地
    private String route;//路线
    private String timeframe;//发车时间

    public String getBusno() {
        return busno;
    }

    public void setBusno(String busno) {
        this.busno = busno;
    }

    public String getStartings() {
        return startings;
    }

    public void setStartings(String startings) {
        this.startings = startings;
    }

    public String getEndings() {
        return endings;
    }

    public void setEndings(String endings) {
        this.endings = endings;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTimeframe() {
        return timeframe;
    }

    public void setTimeframe(String timeframe) {
        this.timeframe = timeframe;
    }
}

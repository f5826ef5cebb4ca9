package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 校车站点及线路信息
 */
public class BusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String busStationId;//站点ID
    private String busStationName;//站点名称
    private String busLineId;//线路ID
    private String busLineName;//线路名称
    private String runSTime;//首班时间
    private String runETime;//末班时间
    private String startStation;//起点站
    private String endStation;//终点站
    private String busForLine;//途经站点
    private String remark;//备注
    private String address;//站点地址
    private List<BusInfo> list;//经过该站点的线路

    public String getBusStationId() {
        return busStationId;
    }

    public void setBusStationId(String busStationId) {
        this.busStationId = busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public void setBusStationName(String busStationName) {
        this.busStationName = busStationName;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getRunSTime() {
        return runSTime;
    }

    public void setRunSTime(String runSTime) {
        this.runSTime = runSTime;
    }

    public String getRunETime() {
        return runETime;
    }

    public void setRunETime(String runETime) {
        this.runETime = runETime;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBusForLine() {
        return busForLine;
    }

    public void setBusForLine(String busForLine) {
        this.busForLine = busForLine;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<BusInfo> getList() {
        return list;
    }

    public void setList(List<BusInfo> list) {
        this.list = list;
    }
}

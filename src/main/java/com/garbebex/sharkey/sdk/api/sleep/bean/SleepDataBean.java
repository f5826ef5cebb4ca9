/*
 * Holds one analysis request and its result. Callers set startMinutes, rawData and type.
 * SleepAnalyzer fills in the deep, light and total minutes and the per-interval detail list.
 * SharkeySleepApiImpl sets the inherited res to 0 on success. rawData holds one byte per 5-minute
 * slot, read unsigned as 0–255, starting at startMinutes.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.support.HexUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 睡眠数据相关类
 *
 */
public class SleepDataBean extends CmdRes{
    
    //时间点
    private Date startMinutes;
    
    //数据
    private byte[] rawData;
    
    //类型
    private int type;
    
    //睡眠时间[深睡时间，浅睡时间，总睡眠时间]
    private int sleep_time_deep;
    /**
     * Light minutes are 5 per nonzero sample inside kept intervals; the total is deep plus light,
     * both counting only slots inside kept intervals.
     */
    private int sleep_time_light;
    private int sleep_time_total;
    
    
    //睡眠区间明细[开始睡时间，起床时间]
    private List<SleepDetailBean> detailList=new ArrayList<SleepDetailBean>();

    public List<SleepDetailBean> getDetailList() {
        return detailList;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getSleep_time_deep() {
        return sleep_time_deep;
    }

    public int getSleep_time_light() {
        return sleep_time_light;
    }

    public int getSleep_time_total() {
        return sleep_time_total;
    }

    public Date getStartMinutes() {
        return startMinutes;
    }

    public int getType() {
        return type;
    }

    /**
     * applySleepIndexes installs a new list for a non-empty result, so the initial empty list
     * stays in place when no interval is found.
     */
    public void setDetailList(List<SleepDetailBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * The array is stored as given, so later changes by the caller show up in the analysis.
     */
    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setSleep_time_deep(int sleep_time_deep) {
        this.sleep_time_deep = sleep_time_deep;
    }

    public void setSleep_time_light(int sleep_time_light) {
        this.sleep_time_light = sleep_time_light;
    }

    public void setSleep_time_total(int sleep_time_total) {
        this.sleep_time_total = sleep_time_total;
    }

    public void setStartMinutes(Date startMinutes) {
        this.startMinutes = startMinutes;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // rawData is printed as hex through HexUtils, and each interval is printed through
        // SleepDetailBean.toString.
        return "SleepDataBean [startMinutes=" + startMinutes + ", rawData=" + HexUtils.toHex(rawData) + ", type=" + type
                + ", sleep_time_deep=" + sleep_time_deep + ", sleep_time_light=" + sleep_time_light
                + ", sleep_time_total=" + sleep_time_total + ", detailList=" + detailList + "]";
    }
  
    
}

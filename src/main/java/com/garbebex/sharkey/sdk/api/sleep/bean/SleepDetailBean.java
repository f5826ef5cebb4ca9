/*
 * Holds one sleep interval found by SleepAnalyzer: start and end as Dates, where the end falls at
 * the end of the last slot, and deep, the minutes of zero-valued samples within the interval.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import java.util.Date;

/**
 * 睡眠开始到起床具体区间显示数据bean
 *
 */
public class SleepDetailBean {
   
    private Date sleepStartMinutes;

    private Date sleepEndMinutes;
    
    /**
     * Set by applySleepIndexes as zero samples times 5, so always a multiple of 5 there; light
     * minutes are not stored here.
     */
    private int deep;

    public int getDeep() {
        return deep;
    }

    public Date getSleepEndMinutes() {
        return sleepEndMinutes;
    }

    public Date getSleepStartMinutes() {
        return sleepStartMinutes;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setSleepEndMinutes(Date sleepEndMinutes) {
        this.sleepEndMinutes = sleepEndMinutes;
    }

    public void setSleepStartMinutes(Date sleepStartMinutes) {
        this.sleepStartMinutes = sleepStartMinutes;
    }

    @Override
    public String toString() {
        return "SleepDetailBean [sleepStartMinutes=" + sleepStartMinutes + ", sleepEndMinutes=" + sleepEndMinutes
                + ", deep=" + deep + "]";
    }
}

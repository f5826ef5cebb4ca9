package com.garbebex.sharkey.sdk.api.pedo.bean;

/**
 * 运动结果
 * @ClassName:SportsRes
 */
public class SportsRes {
    /**
     * 距离
     */
    private float distance;

    /**
     * 卡路里
     */
    private int kCal;

    /**
     * 跑步距离
     */
    private float distanceRun;

    /**
     * 跑步卡路里
     */
    private int kCalRun;

    /**
     * 行走距离
     */
    private float distanceWalk;

    /**
     * 行走卡路里
     */
    private int kCalWalk;

    /**
     * 获取距离
     * @return
     */
    public float getDistance() {
        // Distance is in kilometres, rounded to one decimal place by the step classes.
        return distance;
    }

    /**
     * 获取跑步距离
     * @return
     */
    public float getDistanceRun() {
        // Only filled for type 1 (walk/run) data; stays 0 for type 2.
        return distanceRun;
    }

    /**
     * 获取行走距离
     * @return
     */
    public float getDistanceWalk() {
        return distanceWalk;
    }

    /**
     * 获取kCal
     * @return
     */
    public int getkCal() {
        // Calories are truncated to an int, so for type 1 data the total equals the sum of the
        // truncated walk and run parts.
        return kCal;
    }

    /**
     * 获取跑步卡路里
     * @return
     */
    public int getkCalRun() {
        return kCalRun;
    }

    /**
     * 获取行走卡路里
     * @return
     */
    public int getkCalWalk() {
        return kCalWalk;
    }

    /**
     * 设置距离
     * @param distance 距离
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * 设置跑步距离
     * @param distanceRun 跑步距离
     */
    public void setDistanceRun(float distanceRun) {
        this.distanceRun = distanceRun;
    }

    /**
     * 设置行走距离
     * @param distanceWalk 行走距离
     */
    public void setDistanceWalk(float distanceWalk) {
        this.distanceWalk = distanceWalk;
    }

    /**
     * 设置卡路里
     * @param kCal 卡路里
     */
    public void setkCal(int kCal) {
        this.kCal = kCal;
    }

    /**
     * 设置跑步卡路里
     * @param kCalRun 跑步卡路里
     */
    public void setkCalRun(int kCalRun) {
        this.kCalRun = kCalRun;
    }

    /**
     * 设置行走卡路里
     * @param kCalWalk 行走卡路里
     */
    public void setkCalWalk(int kCalWalk) {
        this.kCalWalk = kCalWalk;
    }

}

/*
 * Splits a step record into walking and running parts and computes distance and calories for each
 * with the formulas inherited from StepBase. It then writes the summed totals into the base
 * fields, so the base getters return combined values. Callers set the walk and run counts, and
 * optionally the times, before calling calcDistanceAndKCal.
 */
package com.garbebex.sharkey.sdk.api.pedo.bean;

/**
 * 计步两种步数细节
 * @ClassName:StepTwoKind
 */
public class StepTwoKind extends StepBase {

    /**
     * 走路步数
     */
    private int walkStepNum;
    /**
     * 跑步的距离
     */
    private float runStepDistance;
    /**
     * 走路的距离
     */
    private float walkStepDistance;
    /**
     * 跑步的时间
     */
    private int runStepTime;
    /**
     * 走路的时间
     */
    private int walkStepTime;
    /**
     * 跑步的卡路里
     */
    private int runStepKCal;
    /**
     * 行走的卡路里
     */
    private int walkStepKCal;
    /**
     * 跑步的步数
     */
    private int runStepNum;

    /**
     * 构造函数
     * @param userHeight  身高
     * @param userWeight 体重
     */
    public StepTwoKind(int userHeight, int userWeight) {
        super(userHeight, userWeight);
    }

    /**
     * 计算距离和卡路里
     */
    @Override
    public void calcDistanceAndKCal() {
        // The total is rebuilt from the two counts on every call, which replaces any value set
        // earlier through setStepNumAll.
        int stepNumAll = this.walkStepNum + this.runStepNum;
        setStepNumAll(stepNumAll);
        // Times are never computed here, only summed from whatever the setters stored.
        int stepTime = this.walkStepTime + this.runStepTime;
        setStepTime(stepTime);
        // Unlike the base version this branch does not return early, so the totals below are still
        // written, both as 0.
        if (((int) this.userWeight) == 0 && (int) this.userHeight == 0) {
            this.walkStepDistance = 0;
            this.runStepDistance = 0;
            this.walkStepKCal = 0;
            this.runStepKCal = 0;
        } else {
            // 用户身高（厘米）× 身高影响系数 × 默认步数
            if (this.userHeight == 0) {
                this.walkStepDistance = 0;
                this.runStepDistance = 0;
            } else {
                // Stride is height × 0.10 × 2.8; for 170 cm that gives 47.6.
                float stepLen = getCommonStepLen();
                // Odd counts add one walk-length step: the count becomes n/2×3, plus 1 if n is
                // odd. That is multiplied by the stride, divided by 100000 and rounded to 0.1.
                // Example: 1000 steps → 1500 × 47.6 / 100000 = 0.714 → 0.7.
                this.walkStepDistance = calcDistance(stepLen, this.walkStepNum);
                // Running stride is 1.5 times the walking stride, so 71.4 for 170 cm.
                this.runStepDistance = calcDistance(RUN_WALK_STEP_RATIO*stepLen, this.runStepNum);
            }

            if (this.userWeight == 0) {
                this.walkStepKCal = 0;
                this.runStepKCal = 0;
            } else {
                // Calories are distance × weight × 1.036 × 0.75. Example: 0.7 km at 60 kg gives
                // 32.634, which becomes 32 after the cast below.
                float walkStepKCal = calcKcal(this.walkStepDistance);
                float runStepKCal = calcKcal(this.runStepDistance);
                this.walkStepKCal = (int) walkStepKCal;
                this.runStepKCal = (int) runStepKCal;
            }
        }
        // The two parts are each already rounded, and rounding their float sum again to one
        // decimal removes float noise such as 0.7 + 1.1 = 1.8000001.
        this.setStepDistance(Math.round(
                (this.walkStepDistance + this.runStepDistance)*10)/10.0f);
        // The total is the sum of the two truncated parts, so it can be lower than truncating the
        // calories of the combined distance.
        this.setkCalStep(this.walkStepKCal + this.runStepKCal);
    }

    /**
     * 获取跑步距离
     * @return 距离
     */
    public float getRunStepDistance() {
        return runStepDistance;
    }

    /**
     * 获取跑步卡路里
     * @return kcal
     */
    public int getRunStepKCal() {
        return runStepKCal;
    }

    /**
     * 获取跑步步数
     * @return runStepNum
     */
    public int getRunStepNum() {
        return runStepNum;
    }

    /**
     * 获取跑步时间
     * @return 时间
     */
    public int getRunStepTime() {
        return runStepTime;
    }

    /**
     * 获取走路距离
     * @return 距离
     */
    public float getWalkStepDistance() {
        return walkStepDistance;
    }

    /**
     * 获取走路卡路里
     * @return 卡路里
     */
    public int getWalkStepKCal() {
        return walkStepKCal;
    }

    /**
     * 获取走路的步数
     * @return 步数
     */
    public int getWalkStepNum() {
        return walkStepNum;
    }

    /**
     * 获取走路的时间
     * @return 时间
     */
    public int getWalkStepTime() {
        return walkStepTime;
    }

    /**
     * 设置跑步距离
     * @param runStepDistance 跑步距离
     */
    public void setRunStepDistance(float runStepDistance) {
        this.runStepDistance = runStepDistance;
    }

    /**
     * 设置跑步卡路里
     * @param runStepKCal 卡路里
     */
    public void setRunStepKCal(int runStepKCal) {
        this.runStepKCal = runStepKCal;
    }

    /**
     * 设置跑步步数
     * @param runStepNum 步数
     */
    public void setRunStepNum(int runStepNum) {
        this.runStepNum = runStepNum;
    }

    /**
     * 设置跑步时间
     * @param runStepTime 时间
     */
    public void setRunStepTime(int runStepTime) {
        // Stored only so that calcDistanceAndKCal can add it to the walk time for the base
        // stepTime.
        this.runStepTime = runStepTime;
    }

    /**
     * 设置走路的距离
     * @param walkStepDistance 距离
     */
    public void setWalkStepDistance(float walkStepDistance) {
        this.walkStepDistance = walkStepDistance;
    }

    /**
     * 设置走路卡路里
     * @param walkStepKCal 卡路里
     */
    public void setWalkStepKCal(int walkStepKCal) {
        this.walkStepKCal = walkStepKCal;
    }

    /**
     * 设置走路步数
     * @param walkStepNum 步数
     */
    public void setWalkStepNum(int walkStepNum) {
        // Changing a count after calcDistanceAndKCal leaves the stored results stale until that
        // method is called again.
        this.walkStepNum = walkStepNum;
    }

    /**
     * 设置走路时间
     * @param walkStepTime 时间
     */
    public void setWalkStepTime(int walkStepTime) {
        this.walkStepTime = walkStepTime;
    }

}

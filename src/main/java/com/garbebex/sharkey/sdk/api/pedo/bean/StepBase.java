package com.garbebex.sharkey.sdk.api.pedo.bean;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 计步信息基类
 * @ClassName:StepBase
 */
public class StepBase {
    /**
     * 默认步长的基数
     */
    protected static final float DEFAULT_STEP_LEN_WEIGHT = 2.8f;
    /**
     * 默认重量对能耗值的影响比率
     */
    protected static final float DEFAULT_KCAL_WEIGHT = 0.75f;
    /**
     * 默认的走路速度
     */
    protected static final float WALK_SPEED = 6.0f; // 6.0km/h
     /**
     * 默认的跑步速度
     */
     protected static final float RUN_SPEED = 9.0f; // 9.0km/h
     /**
     * 默认行走步长对身高的影响率
     */
     protected static final float STEP_RATIO = 0.10f;
     /**
     * 跑步步长与行走步长比值
     */
     protected static final float RUN_WALK_STEP_RATIO = 1.5f;
    /**
     * 默认的走路占比
     */
    protected static final float DEFAULT_WALK_WEIGHT = 0.8f;
    /**
     * 无效的总步数
     */
    public static final int NO_ALL_STEP = -1000;
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(StepBase.class.getSimpleName());

    /**
     * 卡路里
     */
    private int kCalStep;

    /**
     * 距离
     */
    private float stepDistance;

    /**
     * 时间
     */
    private int stepTime;

    /**
     * 日期
     */
    private Date stepDate;

    /**
     * 总步数
     */
    private int stepNumAll;

    /**
     * 用户身高
     */
    protected int userHeight;

    /**
     * 用户体重
     */
    protected int userWeight;

    /**
     * 每日个人运动信息是否已经设置
     */
    private boolean sportInfoSet;

    public StepBase(int userHeight, int userWeight) {
        this.userHeight = userHeight;
        this.userWeight = userWeight;
    }

    /**
     * 计算一段时间（分钟）内运动的距离      <br>
     * 单位：公里
     * @param stepNum 步数
     * @param userHeight 身高
     * @return 距离
     */
    public static float calcDistance(int userHeight, int stepNum){
        // Stride is in centimetres: for a height of 170, 170 × 0.10 × 2.8 = 47.6.
        float stepLen = getCommonStepLen(userHeight);
        // 算上行走、跑步，算一个综合的步长
        stepLen = DEFAULT_WALK_WEIGHT*stepLen + stepLen*RUN_WALK_STEP_RATIO*(1 - DEFAULT_WALK_WEIGHT);
        // The blend is 0.8 × 47.6 + 0.2 × 47.6 × 1.5 = 52.36 cm for a height of 170.
        return calcTheDistance(stepLen, stepNum);
    }

    /**
     * 计算卡路里
     * @param distance 距离
     * @param userWeight 体重
     * @return kCal 卡路里
     */
    public static float calcKcal(float distance, int userWeight){
        // For 1.0 km and 60 kg: 1.0 × 60 × 1.036 × 0.75 = 46.62, truncated to 46 by callers that
        // store an int.
        float kcal = distance*userWeight*1.036f*DEFAULT_KCAL_WEIGHT;
        return kcal;
    }

    /**
     * 计算时间
     * @param distance 距离
     * @return 时间分钟
     */
    public static int calcStepTime(float distance){
        float run_ratio =  1 - DEFAULT_WALK_WEIGHT;
        float walk_ratio = DEFAULT_WALK_WEIGHT;
        // Blended speed is 0.8 × 6 + 0.2 × 9 = 6.6 km/h, so 3.3 km gives (int)(3.3 / 6.6 × 60) =
        // 30 minutes.
        float speed =  walk_ratio*WALK_SPEED + run_ratio*RUN_SPEED;
        return (int)(distance/speed *60);
    }

    /**
     * 计算距离
     * @param stepLen  步长
     * @param stepNum  步数
     * @return 距离
     */
    private static float calcTheDistance(float stepLen, int stepNum){
        /** 考虑到跑步数据,最后一步,都按照行走的步长
        用户步长=步数/2*3+步数余2 **/
        int finalStepNum = stepNum % 2 == 0 ? stepNum / 2 * 3 : stepNum / 2 * 3+ 1;;
        // Every pair of steps counts as three stride units, plus one for an odd last step: 5 steps
        // become 2 × 3 + 1 = 7. Dividing by 100000 turns centimetres into kilometres.
        float distance = (float) stepLen * finalStepNum / 100000;
        // Rounds to one decimal: 7 units × 52.36 cm = 366.52 cm = 0.0037 km, which rounds to 0.0.
        distance = (float) Math.round(distance*10)/ 10;
        LOGGER.debug("distance is :{}",distance);
        return distance;
    }


    /**
     * 获取普通状态下的步长
     * @param userHeight height
     * @return step length
     */
    private static float getCommonStepLen(int userHeight) {
        float stepHeight = userHeight * STEP_RATIO;
        float normalStepLength = stepHeight * DEFAULT_STEP_LEN_WEIGHT;
        return normalStepLength;
    }

    /**
     * 根据格式化字符串，获取时间
     * @param stepDate 日期
     * @param dateFormat 日期格式
     * @return 日期字符串
     */
    private static String getDateFormat(Date stepDate, String dateFormat) {
        // This uses stepDate as stored; nothing in the class sets it except setStepDate.
        String sDate = DateFormatUtils.format(stepDate, dateFormat);
        return sDate;
    }

    /**
     * 计算距离
     * @param stepLen  步长
     * @param stepNum 步数
     * @return 距离
     */
    protected float calcDistance(float stepLen, int stepNum) {
        return calcTheDistance(stepLen, stepNum);
    }

    /**
     * 计算距离和卡路里
     */
    public void calcDistanceAndKCal() {
        // With both height and weight at 0 the result is zero, and stepNumAll is not used.
        if (((int) this.userWeight) == 0 && (int)this.userHeight == 0) {
            this.stepDistance = 0;
            this.kCalStep = 0;
            return;
        }
        // 用户身高（厘米）× 身高影响系数 × 默认步数
        if (this.userHeight == 0) {
            this.stepDistance = 0;
        } else {
            float stepLen = this.getCommonStepLen();
            LOGGER.debug("stepLen:{}",stepLen);
            // Uses the same 0.8 walk / 0.2 run blend as the static calcDistance, so both paths
            // give the same figure.
            this.stepDistance = this.calcDistance(DEFAULT_WALK_WEIGHT * stepLen +
                    stepLen*RUN_WALK_STEP_RATIO*(1 - DEFAULT_WALK_WEIGHT), this.stepNumAll);
        }

        // 能耗值=用户体重（千克） × 能耗值影响系数 ×总距离
        // 卡路里，单位：千卡
        if (this.userWeight == 0) {
            this.kCalStep = 0;
        } else {
            // Calories come from the rounded distance, so a distance that rounds to 0.0 km gives 0
            // kcal.
            this.kCalStep = (int) calcKcal(this.stepDistance);
        }

    }

    /**
     * 计算卡路里
     * @param distance 距离
     * @return 卡路里
     */
    protected float calcKcal(float distance){
        return  calcKcal(distance, this.userWeight);
    }

    /**
     * 获取当前身高下的步长
     * @return step length
     */
    protected float getCommonStepLen() {
        return  getCommonStepLen(this.userHeight);
    }

    /**
     * 根据格式化字符串，获取时间
     * @param dateFormat 日期格式
     * @return 日期字符串
     */
    public String getDateFormat(String dateFormat) {
        return getDateFormat(stepDate, dateFormat);
    }

    /**
     * 获取日期
     * @return
     */
    public Date getStepDate() {
        return stepDate;
    }

    /**
     * 获取距离
     * @return
     */
    public float getStepDistance() {
        return stepDistance;
    }

    /**
     * 获取总步数
     * @return
     */
    public int getStepNumAll() {
        return stepNumAll;
    }

    /**
     * 获取时间
     * @return
     */
    public int getStepTime() {
        return stepTime;
    }

    /**
     * 获取卡路里
     * @return
     */
    public int getkCalStep() {
        return kCalStep;
    }

    /**
     * 获取设置信息
     * @return
     */
    public boolean isSportInfoSet() {
        return sportInfoSet;
    }

    /**
     * 设置信息
     * @param sportInfoSet 信息
     */
    public void setSportInfoSet(boolean sportInfoSet) {
        this.sportInfoSet = sportInfoSet;
    }

    /**
     * 设置时间
     * @param stepDate 时间
     */
    public void setStepDate(Date stepDate) {
        this.stepDate = stepDate;
    }

    /**
     * 设置距离
     * @param stepDistance 距离
     */
    public void setStepDistance(float stepDistance) {
        this.stepDistance = stepDistance;
    }

    /**
     * 设置总步数
     * @param stepNumAll
     */
    public void setStepNumAll(int stepNumAll) {
        this.stepNumAll = stepNumAll;
    }

    /**
     * 设置时间
     * @param stepTime 时间
     */
    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    /**
     * 设置卡路里
     * @param kCalStep 卡路里
     */
    public void setkCalStep(int kCalStep) {
        this.kCalStep = kCalStep;
    }
}

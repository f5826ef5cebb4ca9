/*
 * Finds sleep intervals in a sequence of 5-minute activity samples and turns them into durations.
 * findSleepIndexes looks for a low sample, confirms a possible sleep start with a window average,
 * and walks forward until a burst of high activity marks waking. It keeps the interval only if its
 * share of zero samples and its length pass limits that depend on the type. applySleepIndexes
 * turns each kept index range into start and end dates and counts zero samples as deep sleep and
 * all others as light sleep, at 5 minutes per slot. The indexes are positions in the same rawData
 * both methods read.
 */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDetailBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepIndex;
import com.garbebex.sharkey.support.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠原始数据，分析程序
 *
 */
public class SleepAnalyzer {
    /**
     * Compared against slot counts, not minutes: for type 1 an interval must span fewer than 144
     * slots, which at 5 minutes each is 12 hours.
     */
    private static final float DAY_WINDOW_MINUTES = 144;
    private static final int SLOT_MINUTES = 5;
    /**
     * The window that confirms a start is 6 slots (30 minutes) outside hours 7 to 20 and 12 slots
     * (60 minutes) within them, bounds included.
     */
    private static final int DAY_WINDOW_SLOTS = 6;
    /**
     * Used both as the highest activity value allowed for a start sample and its window average,
     * and as the 5-minute slot spacing when finding the hour.
     */
    private static final int MIN_SLOT_MINUTES = 5;
    private static final int NIGHT_END_HOUR = 20;
    private static final int NIGHT_START_HOUR = 7;
    private static final int NIGHT_WINDOW_SLOTS = 12;
    /**
     * A sample above MOVEMENT_THRESHOLD starts a wake check, which succeeds only if the average of
     * that sample and the next two exceeds 150.
     */
    private static final int WAKE_THRESHOLD = 150;
    private static final int WAKE_WINDOW_SLOTS = 3;
    private static final int MOVEMENT_THRESHOLD = 50;
    /**
     * Read unsigned, a sample is never negative, so only samples equal to 0 count as deep sleep.
     */
    private static final int ACTIVE_LEVEL_MIN = 0;

    /**
     * An interval is kept only if its fraction of zero samples is below the ratio threshold: 0.95
     * for type 0, 0.8 for any other type.
     */
    private static final float DAY_RATIO_THRESHOLD = 0.95f;
    private static final float NIGHT_RATIO_THRESHOLD = 0.8f;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    /**
     * 计算睡眠数据
     * 
     * @param sleepDataBean 睡眠数据
     * @param indexes 睡眠区间集合
     * @return 填充了睡眠时间和区间明细的睡眠数据
     */
    public static SleepDataBean applySleepIndexes(SleepDataBean sleepDataBean, List<SleepIndex> indexes) {
        // A null or empty list zeroes the three totals but leaves the existing detailList as it
        // was.
        if (indexes == null || indexes.size() <= 0) {
            // 睡眠时间[深睡时间，浅睡时间，总睡眠时间]
            sleepDataBean.setSleep_time_deep(0);
            sleepDataBean.setSleep_time_light(0);
            sleepDataBean.setSleep_time_total(0);
        } else {
            int sleepTimeDeep = 0;
            int sleepTimeLight = 0;
            int sleepTimeTotal = 0;
            byte[] rawData = sleepDataBean.getRawData();

            List<SleepDetailBean> detailList = new ArrayList<SleepDetailBean>();
            for (int i = 0; i < indexes.size(); i++) {

                // 每条睡眠区间
                SleepIndex sleepIndex = indexes.get(i);
                SleepDetailBean detailBean = new SleepDetailBean();

                // The start is the data start plus startIndex slots, and the end adds endIndex + 1
                // slots so it covers the whole last slot; for example, indexes 2 to 5 give +10 and
                // +30 minutes.
                int detailStarminutes = TimeUtils2.toMinutes(sleepDataBean.getStartMinutes()) + sleepIndex.startIndex
                        * SLOT_MINUTES;
                int detailEndminutes = TimeUtils2.toMinutes(sleepDataBean.getStartMinutes()) + (sleepIndex.endIndex + 1)
                        * SLOT_MINUTES;
                detailBean.setSleepStartMinutes(TimeUtils2.toDate(detailStarminutes));
                detailBean.setSleepEndMinutes(TimeUtils2.toDate(detailEndminutes));

                int slotCountDeep = 0;
                int slotCountLight = 0;
                for (int j = sleepIndex.startIndex; j <= sleepIndex.endIndex; j++) {
                    // 数值为0记为深睡，其余记为浅睡
                    int v = rawData[j] & 0xff;
                    if (v <= ACTIVE_LEVEL_MIN) {
                        slotCountDeep++;
                    } else {
                        slotCountLight++;
                    }
                }

                // 深睡数据
                detailBean.setDeep(slotCountDeep * SLOT_MINUTES);
                detailList.add(detailBean);

                sleepTimeDeep += slotCountDeep * SLOT_MINUTES;
                sleepTimeLight += slotCountLight * SLOT_MINUTES;
            }
            // Each kept slot is either deep or light, so the total is the number of kept slots
            // times 5.
            sleepTimeTotal = sleepTimeDeep + sleepTimeLight;

            sleepDataBean.setDetailList(detailList);
            sleepDataBean.setSleep_time_deep(sleepTimeDeep);
            sleepDataBean.setSleep_time_light(sleepTimeLight);
            sleepDataBean.setSleep_time_total(sleepTimeTotal);
        }
        return sleepDataBean;
    }

    /**
     * 查找所有睡眠区间
     * 
     * @param startMinutes 数据开始的分钟 minutes
     * @param rawData 数据
     * @param type 数据类型(0 或 1)
     * @return 所有睡眠区间的开始到结算的下标。
     */
    public static List<SleepIndex> findSleepIndexes(int startMinutes, byte[] rawData, int type) {

        // 睡眠区间集合
        List<SleepIndex> indexes = new ArrayList<SleepIndex>();
        // After each window that passes the average test, i jumps to nextIndex - 1, so scanning
        // resumes after a found interval or after the window.
        for (int i = 0; i < rawData.length; i++) {
            int aver = rawData[i] & 0xff;
            if (aver > MIN_SLOT_MINUTES) {
                // 起点数值大于阈值，不可能是睡眠开始
                continue;
            }

            // 获取小时
            int hour = Integer.valueOf(TimeUtils2.format(startMinutes + i * MIN_SLOT_MINUTES, "HH"));
            int windowSlots = DAY_WINDOW_SLOTS;
            if ((hour >= NIGHT_START_HOUR) && (hour <= NIGHT_END_HOUR)) {
                windowSlots = NIGHT_WINDOW_SLOTS;
            }

            // 如果后面的数据(原始数据-点数)小于参数
            if ((rawData.length - i) < windowSlots) {
                break;
            }

            int average = 0;
            for (int sl = i; sl < i + windowSlots; sl++) {
                average += rawData[sl] & 0xff;
            }
            // 均值
            average /= windowSlots;
            // 窗口均值不大于阈值，视为可能入睡
            if (average <= MIN_SLOT_MINUTES) {
                // The wake search starts right after the confirming window, so a burst inside that
                // window is never taken as waking.
                int tempIndex = i + windowSlots;
                // 睡觉x轴坐标
                int startSleepIndex = 0;
                // 起床x轴坐标
                int endSleepIndex = 0;
                // 下一次开始查找的位置
                int nextIndex = tempIndex;
                // 判断是否校验成功
                boolean success = false;

                while (tempIndex < rawData.length) {
                    int v = rawData[tempIndex] & 0xff;
                    if (v > MOVEMENT_THRESHOLD) {
                        // Breaking here leaves tempIndex at length - 2 or length - 1, and the
                        // fallback below then counts the interval as running to the end.
                        if (rawData.length - tempIndex < WAKE_WINDOW_SLOTS) {
                            break;
                        }

                        // 起床均值
                        int wakeindex_average = 0;
                        // 判断后面3点的均值是否大于 150
                        for (int iLoop = tempIndex; iLoop < tempIndex + WAKE_WINDOW_SLOTS; iLoop++) {
                            wakeindex_average += rawData[iLoop] & 0xff;
                        }

                        wakeindex_average /= WAKE_WINDOW_SLOTS;

                        // For example, the samples 60, 200, 220 average 160, which is above 150,
                        // so the interval ends on the slot before the 60 and the next scan starts
                        // after these three samples.
                        if (wakeindex_average > WAKE_THRESHOLD) {
                            // 确定为睡眠结束点
                            // 睡觉x轴坐标
                            startSleepIndex = i;
                            // 起床x轴坐标
                            endSleepIndex = tempIndex - 1;
                            nextIndex = tempIndex + WAKE_WINDOW_SLOTS;
                            // 干扰阀值大于150 校验通过
                            success = true;
                            break;
                        } else {
                            // A burst whose average is too low is treated as movement during
                            // sleep, and the walk goes on.
                            tempIndex++;
                            continue;
                        }
                    } else {
                        tempIndex++;
                        continue;
                    }
                }

                if (!success) {
                    // When the walk ends without a wake, tempIndex is at or within two slots of
                    // the array end, and the interval is taken to run to the last sample.
                    if ((tempIndex == rawData.length - 1) || (tempIndex == rawData.length)
                            || (tempIndex == rawData.length - 2)) {

                        // 睡觉x轴坐标:i
                        startSleepIndex = i;
                        // 起床x轴坐标：数据末尾
                        endSleepIndex = rawData.length - 1;
                        nextIndex = tempIndex - 1;
                        success = true;
                    } else {
                        nextIndex = i + windowSlots;
                    }
                }

                if (success) {

                    // 睡眠时长点数 起床点-睡觉点+1
                    int slot_count = endSleepIndex - startSleepIndex + 1;
                    float ijk = 0;
                    // 睡眠区间，0的点数个数
                    for (int l = startSleepIndex; l < startSleepIndex + slot_count; l++) {
                        if ((rawData[l] & 0xff) == 0) {
                            ijk++;
                        }
                    }

                    // 默认 0.80
                    float ratio_k = NIGHT_RATIO_THRESHOLD;
                    // 默认 144
                    float windowMin = DAY_WINDOW_MINUTES;

                    if (type == TYPE_ZERO) {
                        // 0.95
                        ratio_k = DAY_RATIO_THRESHOLD;
                        // 720,跨度12小时
                        windowMin = DAY_WINDOW_MINUTES * 5;
                    }
                    // For example, 31 slots with 20 zeros give 0.645, which is below 0.8, and 31 <
                    // 144, so type 1 keeps the interval; 26 zeros give 0.839 and the interval is
                    // dropped.
                    float ratio = ijk / (slot_count);
                    boolean addsleepcount = false;
                    if (ratio < ratio_k && slot_count < windowMin) {
                        addsleepcount = true;
                    }

                    // 满足条件，记录
                    if (addsleepcount) {
                        SleepIndex sleepIndex = new SleepIndex();
                        // 睡觉x轴坐标
                        sleepIndex.startIndex = startSleepIndex;
                        // 起床x轴坐标
                        sleepIndex.endIndex = endSleepIndex;

                        indexes.add(sleepIndex);
                    }
                }
                // 循环末尾会再加一
                i = nextIndex - 1;
            }
        }
        return indexes;
    }
}

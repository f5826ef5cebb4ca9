/*
 * Singleton entry point that validates a SleepDataBean and runs SleepAnalyzer on it.
 * findSleepIndexes locates sleep intervals in the raw samples, counted from the bean's start
 * minute. applySleepIndexes then writes the totals and per-interval details back into the same
 * bean. Bad input throws IllegalArgumentException. An error during analysis is only logged and the
 * bean is still returned, but setRes(0) is skipped, so res is set to 0 only on success.
 */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepIndex;
import com.garbebex.sharkey.support.TimeUtils2;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠接口实现类
 *
 */
public class SharkeySleepApiImpl implements ISharkeySleepApi {
    private static final Logger LOG = LoggerFactory.getLogger(SharkeySleepApiImpl.class.getSimpleName());

    private static ISharkeySleepApi instance;
    private static final Object LOCK = new Object();

    private SharkeySleepApiImpl(){
    }

    /**
     * 返回这个实例
     *
     * @return 本类的实例
     */
    public static ISharkeySleepApi getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing callers from each creating one.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new SharkeySleepApiImpl();
                }
            }

        }
        return instance;
    }

    /**
     * 睡眠数据处理
     */
    @Override
    public SleepDataBean analysisSleepData(SleepDataBean bean) {
        if (bean.getStartMinutes() == null) {
            throw new IllegalArgumentException("startMinutes is null!");
        }
        if (bean.getRawData() == null||bean.getRawData().length==0) {
            throw new IllegalArgumentException("RawData is null!");
        }
        // Only types 0 and 1 pass. In SleepAnalyzer, type 0 selects the 0.95 ratio and 720-slot
        // limits, and type 1 selects 0.8 and 144.
        if(1!=bean.getType()&&bean.getType()!=0){
            throw new IllegalArgumentException("type = "+bean.getType()+"Type error! ");
        }
        try {
            List<SleepIndex> indexes = SleepAnalyzer.findSleepIndexes(TimeUtils2.toMinutes(bean.getStartMinutes()),
                    bean.getRawData(), bean.getType());
            SleepAnalyzer.applySleepIndexes(bean, indexes);
            bean.setRes(0);
        } catch (Exception e) {
            LOG.error("analysisSleepData error!", e);
        }
        return bean;
    }
    
}

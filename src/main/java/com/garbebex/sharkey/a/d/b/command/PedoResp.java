/*
 * Splits the reply to command 3 into 7-byte records, each becoming a StepRecord with a date, heart
 * rate and step count. Records are read in order and dated backwards one day each from today. A
 * short trailing record or an out-of-order index stops parsing, sets error and clears complete,
 * while earlier records are kept. A step count out of range is stored as 0 and flags error, but
 * parsing continues. Callers should check getSteps for null, isError and isComplete after
 * parsePayload.
 */
package com.garbebex.sharkey.a.d.b.command;

import java.util.ArrayList;
import java.util.List;

import com.garbebex.sharkey.cmd.SharkeyCmdResp;
import com.garbebex.sharkey.support.DateUtil;
import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 步数历史数据，每条7字节：
 * index(1字节，从1开始) + 心率(2字节，低位在前) + 步数(4字节，低位在前)
 */
public class PedoResp extends SharkeyCmdResp {
    private final static Logger LOG2 = LoggerFactory.getLogger(PedoResp.class.getSimpleName());
    private List<StepRecord> steps;

    /**
     * Becomes true for any malformed record or out-of-range count, and nothing here sets it back
     * to false.
     */
    private boolean error = false;

    /**
     * Cleared only when parsing stops early on a short record or a wrong index.
     */
    private boolean complete = true;//本次发送的数据是否完整

    public boolean isError() {
        return error;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public byte getCmdCode() {
        return 3;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // A null or empty payload gives a null list rather than an empty one.
        if (ArrayUtils.isEmpty(payload)) {
            steps = null;
            return;
        }
        final int ONE_DATA_LEN = 7;
        steps = new ArrayList<>();
        int i = 0;

        while (true) {
            //切割单天数据包
            byte[] one = ArrayUtils.subarray(payload, i * ONE_DATA_LEN, (i + 1) * ONE_DATA_LEN);

            if (ArrayUtils.isEmpty(one)) {
                break;
            }

            if (one.length != ONE_DATA_LEN) {
                error = true;
                LOG2.error("PedoCmdResp one data len must be 7!");
                complete = false;
                break;
            }

            // Indices are 1-based and must run 1, 2, 3 in order. A mismatch stops parsing, but the
            // records already added stay in the list.
            if (i + 1 != one[0]) {
                error = true;
                LOG2.error("PedoCmdResp index error!");
                complete = false;
                break;
            }

            // Record i is dated i days before today, so the first record is today.
            long time = DateUtil.getTodayMinusDaysMillis(i);

            //心率值
            int heartRate = HexUtils.hexToInt(HexUtils.bytesToHex(new byte[]{one[2], one[1]}));
            //步数
            int step;
            // Bytes 6 to 3 are reversed into big-endian order and read as signed:
            // 0x10,0x27,0x00,0x00 gives 10000, and a set top bit gives a negative count.
            step = HexUtils.hexToSignedInt(HexUtils.bytesToHex(new byte[]{one[6], one[5], one[4], one[3]}));
            // Counts outside 0 to 99999 are stored as 0 and flag error. Unlike a bad length or
            // index, they do not stop parsing.
            if (step < 0) {
                error = true;
                LOG2.error("PedoCmdResp step less than zero!");
                step = 0;
            } else if (step >= 100000) {
                error = true;
                LOG2.error("PedoCmdResp step to large!");
                step = 0;
            }

            StepRecord stepRecord = new StepRecord();
            stepRecord.setTime(time);
            stepRecord.setHeartRate(heartRate);
            stepRecord.setStepCount(step);
            steps.add(stepRecord);
            i++;
        }
    }


    /**
     * 存取单个步数信息
     */
    public class StepRecord {
        private long time;

        private int heartRate;

        private int stepCount;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public int getStepCount() {
            return stepCount;
        }

        public void setStepCount(int stepCount) {
            this.stepCount = stepCount;
        }
    }

    public List<StepRecord> getSteps() {
        return steps;
    }


}

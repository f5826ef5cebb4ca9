/*
 * Parses the reply to command 23. The expected data length is taken from the header flag, or from
 * the extended header bytes when the flag is 0xff. Only when the payload has exactly that length
 * are the start minute (bytes 0 to 3) and duration (bytes 4 and 5) read. The bytes after them
 * become sleepData only when their count equals continueMinute. On a length mismatch, only
 * dataLength is updated.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmdResp;
import com.garbebex.sharkey.support.ByteUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠测试、定目标 接收手环数据
 */
public class SleepResp extends SharkeyCmdResp {
    private final static Logger LOG3 = LoggerFactory.getLogger(SleepResp.class.getSimpleName());

    private final static String PREFIX = "NEWSLEEP：";

    private Short dataLength = 0;
    /**
     * 睡眠开始时间
     */
    private int startMinute = 0;
    /**
     * 持续的时间
     */
    private short continueMinute = 0;

    /**
     * 手环上传的睡眠数据
     */
    private byte[] sleepData = null;

    @Override
    public byte getCmdCode() {
        return 23;
    }

    /**
     * @param startTime the startMinute to set
     */
    public void setStartMinute(int startTime) {
        this.startMinute = startTime;
    }

    /**
     * @param dataLength the dataLength to set
     */
    public void setDataLength(Short dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * @param continueMinute the continueMinute to set
     */
    public void setContinueMinute(short continueMinute) {
        this.continueMinute = continueMinute;
    }





    /**
     * 返回格式： start time + continue time + sleep data
     */
    @Override
    public void parsePayload(byte[] data) {

        final byte DATA_LENGTH_0 = getFlag();
        //数据长度校验
        boolean isLengthRight = false;
        // A flag other than 0xff is the length itself. It is placed in the first byte of a 2-byte
        // array with a zero second byte and converted by ByteUtil.bytesToShort.
        if(DATA_LENGTH_0 != (byte)0xff) {
            final byte[] BA_LENGTH = new byte[2];
            BA_LENGTH[0] = getFlag();
            dataLength = ByteUtil.bytesToShort(BA_LENGTH);
            LOG3.info(PREFIX + "dataLength = " + dataLength);

            // A mismatch leaves isLengthRight false. Nulling the local data has no effect outside
            // this method, and no field but dataLength changes.
            if(data.length == dataLength)
                isLengthRight = true;
            else
                data = null;
        } else {
            // A flag of 0xff means the length comes from the superclass's extend bytes.
            dataLength = ByteUtil.bytesToShort(this.extend);
            LOG3.info(PREFIX + "dataLength = " + dataLength);

            if(data.length == dataLength)
                isLengthRight = true;
            else
                data = null;
        }

        if(isLengthRight){
            // Bytes 0 to 3 hold the start minute and bytes 4 and 5 the duration, both converted by
            // ByteUtil.
            byte[] subData = ArrayUtils.subarray(data, 0, 4);
            startMinute = ByteUtil.bytesToInt(subData);
            LOG3.info(PREFIX + "startMinute = " + this.startMinute);
            subData = ArrayUtils.subarray(data, 4, 6);
            continueMinute = ByteUtil.bytesToShort(subData);
            LOG3.info(PREFIX + "continueMinute = " + this.continueMinute);
            // Detail is present only when the length is exactly 6 plus the duration. A 126-byte
            // payload with continueMinute 120 passes, and sleepData becomes bytes 6 to 125, that
            // is, 120 bytes. A payload of exactly 6 bytes, or a zero duration, leaves sleepData
            // null.
            if (this.continueMinute != 0 && dataLength > 6 && dataLength == (6 + continueMinute)) {// 有详细睡眠数据
                LOG3.debug(PREFIX + "watch respone detail sleep data...");
                subData = ArrayUtils.subarray(data, 6, 6 + this.continueMinute);
                sleepData = subData;
            } else {
                LOG3.error(PREFIX + "watch response no detail sleep data...");
            }
        }
    }

    public void setSleepData(byte[] sleepData) {
        this.sleepData = sleepData;
    }

    public Short getDataLength(){
        return this.dataLength;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public short getContinueMinute() {
        return continueMinute;
    }

    public byte[] getSleepData() {
        return this.sleepData;
    }


}

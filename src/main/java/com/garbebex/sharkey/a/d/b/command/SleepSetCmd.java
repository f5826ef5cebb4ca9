/*
 * Builds command 23 as a 5-byte payload: the type byte, then startMinute and continueMinute, each
 * converted by ByteUtil.shortToBytes. The reply is parsed as SleepResp.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.support.ByteUtil;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 睡眠测试、定目标
 * 发送格式
 * type+starTime+continueTime
 */
public class SleepSetCmd extends SharkeyCmd<SleepResp> {
    public final static byte TYPE_START = 0X00;
    public final static byte TYPE_END = 0X01;
    /**
     * 睡眠模式：0表示进入，1表示结束
     */
    private byte type;

    /**
     * 睡眠开始时间
     */
    private short startMinute;

    /**
     * 持续的时间
     */
    private short continueMinute;

    public SleepSetCmd(final byte type, final short startMinute, final short continueMinute) {
        this.type = type;
        this.startMinute = startMinute;
        this.continueMinute = continueMinute;
        // A continueMinute above 100 raises the timeout: 120 gives 15000, and 100 gives 10000.
        if(continueMinute > 100)
            this.timeout = 15000;
        else
            this.timeout = 10000;
    }

    @Override
    public byte getCmdCode() {
        return 23;
    }

    @Override
    public byte[] buildData() {
        final byte[] START_MIN = ByteUtil.shortToBytes(startMinute);
        final byte[] CONTINUE_MIN = ByteUtil.shortToBytes(continueMinute);

        byte[] data = null;
        // ArrayUtils.add on a null array returns a new one-element array. The two encoded shorts
        // are then appended in the order type, start, duration.
        data = ArrayUtils.add(data, type);
        data = ArrayUtils.addAll(data, START_MIN);
        data = ArrayUtils.addAll(data, CONTINUE_MIN);

        return data;
    }

    @Override
    protected Class<SleepResp> responseClass() {
        return SleepResp.class;
    }



}

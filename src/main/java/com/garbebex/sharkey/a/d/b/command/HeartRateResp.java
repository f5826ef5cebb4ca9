/*
 * Reads the reply to command 30 as a heart rate stored in payload bytes 2 and 3.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmdResp;
import com.garbebex.sharkey.support.HexUtils;

public class HeartRateResp extends SharkeyCmdResp {
    private int heartRate;

    @Override
    public byte getCmdCode() {
        return 30;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // The two bytes are swapped before hex conversion, so byte 2 is the low byte: bytes 2 and
        // 3 of 0x48,0x00 give 72. The payload needs at least 4 bytes.
        heartRate = HexUtils.hexToInt(HexUtils.bytesToHex(new byte[]{payload[3], payload[2]}));
    }

    public int getHeartRate() {
        return heartRate;
    }
}

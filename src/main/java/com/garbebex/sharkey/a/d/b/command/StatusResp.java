/*
 * Reads the reply to command 29 and keeps only the first payload byte as the status.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmdResp;

public class StatusResp extends SharkeyCmdResp {
    private byte status;

    @Override
    public byte getCmdCode() {
        return 29;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // A null or empty payload leaves status as it was, which is 0 on a new object.
        if(payload != null && payload.length > 0){
            status = payload[0];
        }
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte getStatus() {
        return status;
    }


}

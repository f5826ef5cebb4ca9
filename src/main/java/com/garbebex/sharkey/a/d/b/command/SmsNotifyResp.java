/*
 * Reads the reply to command 0, mapping the first payload byte to one of the RESULT_ constants.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmdResp;

public class SmsNotifyResp extends SharkeyCmdResp {


    public final static int RESULT_OK = 2;

    public final static int RESULT_ONE = 1;

    public final static int RESULT_ZERO = 0;

    public final static int RESULT_NONE = -1;

    /**
     * RESULT_NONE until a non-empty payload is parsed.
     */
    private int result = RESULT_NONE;

    @Override
    public byte getCmdCode() {
        return 0;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // A null or empty payload leaves result unchanged.
        if (payload == null || payload.length < 1) {
            return;
        }

        byte _result = payload[0];

        // Only 2, 1 and 0 are kept. Any other byte, such as 0x05 or 0xff (which reads as -1),
        // becomes RESULT_NONE.
        if (RESULT_OK == _result) {
            this.result = RESULT_OK;
        } else if (RESULT_ONE == _result) {
            this.result = RESULT_ONE;
        } else if (RESULT_ZERO == _result) {
            this.result = RESULT_ZERO;
        } else {
            this.result = RESULT_NONE;
        }

    }

    public int getResult() {
        return result;
    }


}

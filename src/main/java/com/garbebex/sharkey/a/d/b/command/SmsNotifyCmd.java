/*
 * Builds command 0 as three flag bytes followed by the UTF-8 bytes of text, and has the reply
 * parsed as SmsNotifyResp. The bytes go through hex text and back, so the result is the flags and
 * text bytes joined in order. Flags 1, 2, 3 with "Hi" give 01 02 03 48 69.
 */
package com.garbebex.sharkey.a.d.b.command;

import java.io.UnsupportedEncodingException;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息提醒
 *
 */
public class SmsNotifyCmd extends SharkeyCmd<SmsNotifyResp>{
    private static final Logger LOG = LoggerFactory.getLogger(SmsNotifyCmd.class.getSimpleName());

    private int flag1;
    private int flag2;
    private int flag3;
    private String text;

    public SmsNotifyCmd(int flag1, int flag2, int flag3, String text) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.text = text;
    }

    @Override
    public byte getCmdCode() {
        return 0;
    }

    @Override
    public byte[] buildData() {
        String msgStr = "";
        try {
            // A null text sends only the three flag bytes.
            if(text != null){
                msgStr=HexUtils.bytesToHex(text.getBytes("utf-8"));
            }
            byte f1 = HexUtils.toByte(flag1);
            byte f2 = HexUtils.toByte(flag2);
            byte f3 = HexUtils.toByte(flag3);
            // addAll with varargs builds {f1, f2, f3}, and the text's hex is appended after their
            // hex before conversion back to bytes.
            return HexUtils.hexToBytes(HexUtils.bytesToHex(ArrayUtils.addAll(new byte[]{f1}, f2, f3)) + msgStr);
        } catch (UnsupportedEncodingException e) {
            // On this exception the method logs it and returns null instead of a payload.
            LOG.error("send smsRemindCmd error!", e);
        }
        return null;
    }

    @Override
    protected Class<SmsNotifyResp> responseClass() {
        return SmsNotifyResp.class;
    }
}

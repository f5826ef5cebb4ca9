/*
 * Builds command 1 as the fixed bytes 01 01 01 followed by the UTF-8 bytes of the message, and has
 * the reply parsed as CallReminderRes. "Hi" gives 01 01 01 48 69, and a character such as é adds
 * two bytes.
 */
package com.garbebex.sharkey.a.d.b.command;

import java.io.UnsupportedEncodingException;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.support.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 短消息提醒
 */
public class SmsRemindCmd extends SharkeyCmd<CallReminderRes>{
    private final static Logger LOG = LoggerFactory.getLogger(SmsRemindCmd.class.getSimpleName());

    private String message;

    public SmsRemindCmd(String message){
        this.message = message;
    }


    @Override
    public byte getCmdCode() {
        return 1;
    }

    @Override
    public byte[] buildData() {
        String msgStr = "";
        try {
            // A null message sends only the three fixed bytes.
            if(message != null){
                msgStr=HexUtils.bytesToHex(message.getBytes("utf-8"));
            }
            return HexUtils.hexToBytes(HexUtils.bytesToHex(new byte[]{0x01,0x01,0x01})+msgStr);
        } catch (UnsupportedEncodingException e) {
            // On this exception the method logs it and returns null instead of a payload.
            LOG.error("send smsRemindCmd error!", e);
        }
        return null;
    }


    @Override
    protected Class<CallReminderRes> responseClass() {
        return CallReminderRes.class;
    }
}

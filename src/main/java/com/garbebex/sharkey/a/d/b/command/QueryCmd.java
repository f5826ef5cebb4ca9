/*
 * Sends command 22 with the single data byte 0x01 and expects a SafePairResp. This is the same
 * code and reply type the two safe-pair commands use, and getAttrs returns 1 as they do.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryCmd extends SharkeyCmd<SafePairResp> {
    private final static Logger LOG = LoggerFactory.getLogger(QueryCmd.class.getSimpleName());

    @Override
    public byte getCmdCode() {
        return 22;
    }

    @Override
    public byte[] buildData() {
        return new byte[] {
                0x01
        };
    }

    @Override
    protected Class<SafePairResp> responseClass() {
        return SafePairResp.class;
    }

    @Override
    public int getAttrs() {
        return 1;
    }
}

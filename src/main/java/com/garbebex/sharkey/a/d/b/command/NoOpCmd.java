/*
 * Defines command 0 with no data, marked encrypted and sent without retries. It is never turned
 * into raw bytes, because toBytes always throws UnsupportedOperationException.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;

public class NoOpCmd extends SharkeyCmd<NoOpResp> {
    public NoOpCmd() {
        this.encrypted = true;
        this.retries = 0;
    }

    @Override
    public byte getCmdCode() {
        return 0;
    }

    @Override
    public byte[] buildData() {
        return null;
    }

    @Override
    public byte[] toBytes() {
        throw new UnsupportedOperationException("rawCmd no support!");
    }

    @Override
    protected Class<NoOpResp> responseClass() {
        return NoOpResp.class;
    }
}

/*
 * Builds command 32, whose whole payload is the single mode byte given to the constructor, and
 * names ConfigSetResp as the type its reply is parsed into.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.support.HexUtils;

public class ConfigCmd extends SharkeyCmd<ConfigSetResp> {

    public static byte MODE_ZERO = 0x00;

    public static byte MODE_ONE = 0x01;

    /**
     * The int 0xff does not fit a signed byte without a cast, so HexUtils.toByte converts it.
     */
    public static byte MODE_MAX = HexUtils.toByte(0xff);

    private byte mode;

    public ConfigCmd(byte mode) {
        this.mode = mode;
    }

    @Override
    public byte getCmdCode() {
        return 32;
    }

    @Override
    public byte[] buildData() {
        return new byte[] { mode };
    }

    @Override
    protected Class<ConfigSetResp> responseClass() {
        return ConfigSetResp.class;
    }

}

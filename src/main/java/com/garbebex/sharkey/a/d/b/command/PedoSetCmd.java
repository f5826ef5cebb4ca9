/*
 * Builds command 3 with a one-byte payload encoded from value according to type, and has the reply
 * parsed as PedoResp, which uses the same code. The setters can change both fields after
 * construction, and buildData reads whatever they hold at that moment.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;

/**
 * 说明：设置配置信息
 */
public class PedoSetCmd  extends SharkeyCmd<PedoResp> {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private int value = 0;

    private int type = 0;

    public PedoSetCmd(int value, int type) {
        setValue(value);
        setType(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public byte[] buildData() {
        // TYPE_ONE sends value as is, TYPE_TWO adds 0xe0 and TYPE_THREE adds 0xd0, each cut to 8
        // bits. Value 5 with TYPE_TWO sends 0xe5, while 0x30 with TYPE_TWO gives 0x110 and sends
        // 0x10.
        switch (type) {
            case TYPE_ONE:
                return new byte[] {(byte)value};
            case TYPE_TWO:
                return new byte[] {(byte)(value+0xe0)};
            case TYPE_THREE:
                return new byte[] {(byte)(value+0xd0)};
            default:
                // Any other type throws when the command is built, not when it is constructed.
                throw new IllegalArgumentException("pedo type not support!");
        }
    }

    @Override
    public byte getCmdCode() {
        return 3;
    }

    @Override
    protected Class<PedoResp> responseClass() {
        return PedoResp.class;
    }

}

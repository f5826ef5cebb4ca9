/*
 * Sends command 22 tagged 0x04, followed by the caller's check data, and reads a 3-byte reply
 * tagged 0x04. The reply's last two bytes are kept as hex text in a PairInfo, which can be
 * compared with the CODE_ constants. getResult is null until a reply with the right length and tag
 * is handled.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.cmd.StatusListener;
import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安全配对 - 配对成功
 */
public class SafePairSuccCmd extends SharkeyCmd<SafePairResp> implements StatusListener {
    private final static Logger LOG = LoggerFactory.getLogger(SafePairSuccCmd.class.getSimpleName());

    private PairInfo result;

    private byte[] checkData;

    /**
     * With this constructor checkData stays null, so buildData sends only the 0x04 tag.
     */
    public SafePairSuccCmd(){}

    public SafePairSuccCmd(byte[] checkData) {
        // Empty or null check data is only logged and still stored.
        if(ArrayUtils.isEmpty(checkData)) {
            LOG.error("checkData empty!");
        }
        this.checkData = checkData;
    }

    @Override
    public byte getCmdCode() {
        return 22;
    }

    @Override
    public void handleResponse(byte[] resp) {
        // A reply with the wrong length or tag is ignored and keeps any earlier result.
        if (resp.length != 3) {
            LOG.error("SafePairSuccCmd resp data len not 3!");
            return;
        }

        if (resp[0] != 0x04){
            LOG.info("SafePairSuccCmd resp first data byte must be 04!");
            return;
        }

        LOG.info("safe pair SafePairSuccCmd res");
        result = new PairInfo();

        // Bytes 1 and 2 become four hex characters: 0x00,0x01 gives "0001", matching CODE_0001.
        result.setInfo(HexUtils.bytesToHex(ArrayUtils.subarray(resp, 1, resp.length)));


    }

    @Override
    public byte[] buildData() {
        // The payload is the tag 0x04 followed by checkData, so 4 bytes of check data make 5
        // bytes.
        return ArrayUtils.addAll(new byte [] {0x04}, checkData);
    }

    @Override
    protected Class<SafePairResp> responseClass() {
        return SafePairResp.class;
    }


    public class PairInfo {
        public static final String CODE_0000 = "0000";
        public static final String CODE_0001 = "0001";
        public static final String CODE_0002 = "0002";

        private String info;

        private void setInfo(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }

    }

    public PairInfo getResult() {
        return this.result;
    }

    private void setResult(PairInfo pairInfo){
        this.result = pairInfo;
    }

    @Override
    public int getAttrs() {
        return 1;
    }


}

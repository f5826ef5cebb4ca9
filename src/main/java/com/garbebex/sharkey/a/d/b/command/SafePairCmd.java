/*
 * Sends command 22 with the tag 0x03 followed by an 8-byte key, waits up to 40000 with no retries,
 * and reads the user's answer through handleResponse. Only a 2-byte reply tagged 0x03 produces a
 * PairResult: second byte 0 means not confirmed and 1 means confirmed. getResult stays null until
 * such a reply arrives.
 */
package com.garbebex.sharkey.a.d.b.command;

import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.cmd.StatusListener;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安全配对 - 用户确认
 */
public class SafePairCmd extends SharkeyCmd<SafePairResp> implements StatusListener {
    private final static Logger LOG = LoggerFactory.getLogger(SafePairCmd.class.getSimpleName());

    private PairResult result;

    private byte[] key;

    public SafePairCmd(byte[] key) {
        // A null, empty or non-8-byte key is only logged. The constructor still stores it, and
        // buildData sends it as given.
        if(ArrayUtils.isEmpty(key) || key.length != 8) {
            LOG.error("key length must be 8!");
        }
        this.key = key;
        this.timeout = 40000;
        this.retries = 0;
    }

    @Override
    public byte getCmdCode() {
        return 22;
    }

    @Override
    public void handleResponse(byte[] resp) {
        // A reply that is not exactly 2 bytes, or is not tagged 0x03, is ignored and leaves any
        // earlier result in place.
        if (resp.length != 2) {
            LOG.error("SafePairCmd resp data len not 2!");
            return;
        }

        if (resp[0] != 0x03){
            LOG.info("first data byte must be 03!");
            return;
        }

        LOG.info("safe pair user confirm res");
        result = new PairResult();
        if (resp[1] == 0x00) {
            LOG.info("safe pair confirm fail!");
            result.setConfirmed(false);
        } else if (resp[1] == 0x01) {
            LOG.info("safe pair confirm succ!");
            result.setConfirmed(true);
        } else {
            // Any second byte other than 0 or 1 clears result, so getResult returns null as if no
            // answer had come.
            result = null;
        }
    }

    @Override
    public byte[] buildData() {
        // The payload is 0x03 followed by the key, which is 9 bytes for an 8-byte key. A null key
        // leaves just the tag.
        return ArrayUtils.addAll(new byte [] {0x03}, key);
    }

    @Override
    protected Class<SafePairResp> responseClass() {
        return SafePairResp.class;
    }

    public class PairResult {
        private boolean confirmed;

        private void setConfirmed(boolean confirmed) {
            this.confirmed = confirmed;
        }

        public boolean isConfirmed() {
            return confirmed;
        }

    }

    public PairResult getResult() {
        return this.result;
    }

    private void setResult(PairResult pairResult){
        this.result = pairResult;
    }

    @Override
    public int getAttrs() {
        return 1;
    }


}

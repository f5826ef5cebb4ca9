package com.garbebex.sharkey.sdk.api.comm.apdu;

import com.garbebex.sharkey.conn.apdu.ApduTransceiver;
import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.conn.SharkeyConnApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyApduApiImpl implements ISharkeyApduApi {
    private static final Logger LOG = LoggerFactory
            .getLogger(SharkeyConnApiImpl.class.getSimpleName());
    private static final Object lock = new Object();
    private static ISharkeyApduApi instance = null;

    public static final int RETRY_LIMIT = 1;

    private SharkeyApduApiImpl() {
    }

    public static ISharkeyApduApi getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharkeyApduApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public CmdRes closeChannel() {
        CmdRes res = new CmdRes();
        boolean result = ApduTransceiver.closeTrafficChannel();
        LOG.debug("close apdu channel result:" + result);
        if (result) {
            res.setRes(0);
        }
        return res;
    }

    @Override
    public CmdRes openChannel() {
        boolean result = ApduTransceiver.openTrafficChannel();
        LOG.debug("open apdu channel result:" + result);
        CmdRes res = new CmdRes();
        if (result) {
            res.setRes(0);
        }
        return res;
    }

    @Override
    public ApduRes sendAndReceiveApdu(final String apduReq) {
        return sendAndReceiveApdu(apduReq, 0);
    }

    @Override
    public ApduRes sendAndReceiveApdu(final String apduReq, final int timeOut) {
        ApduRes res = new ApduRes();
        for (int i = 0; i < RETRY_LIMIT; i++) {
            try {
                LOG.debug("send apdu:{}, times:{}", apduReq, i + 1);
                String resp = ApduTransceiver.sendWithTimeout(apduReq, timeOut);
                if (StringUtils.isBlank(resp)) {
                    LOG.error("send apdu fail!");
                    continue;
                }
                List<String> resps = new ArrayList<String>();
                resps.add(resp);
                res.setRes(0);
                res.setApduResps(resps);
                return res;
            } catch (Exception e) {
                LOG.error("send apdu exp", e);
                return res;
            }
        }
        return res;
    }

    @Override
    public ApduRes sendAndReceiveApdu(final List<String> apduReqs) {
        return sendAndReceiveApdu(apduReqs, 0);
    }

    @Override
    public ApduRes sendAndReceiveApdu(final List<String> apduReqs, final int timeOut) {
        if (apduReqs == null || apduReqs.size() == 0) {
            LOG.error("no apdu to send");
            throw new IllegalArgumentException("no apdu to send");
        }
        if (apduReqs.size() == 1) {
            LOG.error("just single to send");
            throw new IllegalArgumentException("just single to send");
        }

        List<String> resps = new ArrayList<String>();
        ApduRes res = new ApduRes();
        for (int i = 0; i < RETRY_LIMIT; i++) {
            try {
                LOG.debug("send apdu list:{}, times:{}", apduReqs.hashCode(), i + 1);
                resps = ApduTransceiver.sendListWithTimeout(apduReqs, timeOut);
                if (resps == null || resps.size() == 0) {
                    LOG.error("send apdu list fail!");
                    continue;
                }
                res.setRes(0);
                res.setApduResps(resps);
                return res;
            } catch (Exception e) {
                LOG.error("send apdu list exp", e);
                return res;
            }
        }
        return res;
    }

    @Override
    public CmdRes toFastChannel() {
        boolean result = ApduTransceiver.ensureFastMode();
        LOG.debug("apdu channel turnToFast result:" + result);
        CmdRes res = new CmdRes();
        if (result) {
            res.setRes(0);
        }
        return res;
    }
}

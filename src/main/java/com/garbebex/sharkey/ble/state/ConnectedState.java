/*
 * Runs the post-connect handshake on a new thread, so the synchronous command sends run off the
 * caller's thread. It reads the firmware version, then picks plain or ciphered encoding from that
 * version, and may send speed commands. Next it reads and checks the serial number, queries the
 * connect mode on 1.71.x firmware, and may refresh the firmware info. A null reply to the
 * handshake, serial number or OTA request command moves to HandShakeFailState and stops the
 * thread. Reaching the end moves to HandShakeOkState.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceSerNumRes;
import com.garbebex.sharkey.ble.comm.protocol.command.HandShakeCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.HandShakeRes;
import com.garbebex.sharkey.ble.comm.protocol.command.SpeedCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.ota.FirmwareVerCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.ota.OtaReqCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.ota.OtaReqRes;
import com.garbebex.sharkey.ble.comm.protocol.crypto.CmdEncoder;
import com.garbebex.sharkey.a.d.b.crypto.ProtocolCipher;
import com.garbebex.sharkey.ble.comm.protocol.crypto.SafeCmdDecoder;
import com.garbebex.sharkey.ble.comm.protocol.crypto.SafeCmdEncoder;
import com.garbebex.sharkey.event.conn.FirmwareVerEvent;
import com.garbebex.sharkey.support.AppContextHolder;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectedState extends BaseState {
    private static final Logger LOG = LoggerFactory.getLogger(ConnectedState.class.getSimpleName());

    public ConnectedState() {
    }

    @Override
    public String getStateName() {
        return "ConnectedState";
    }

    @Override
    public void handle(final BleComm bleComm, final DeviceConnection dev) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                String fmVer = "";
                HandShakeRes hsCmd = (new HandShakeCmd()).sendSync();
                // A null response means no handshake reply; nothing else runs on this thread after
                // the fail state is set.
                if(hsCmd == null) {
                    ConnectedState.LOG.error("HandShakeFailState for get HandShakeCmd fail!");
                    bleComm.setState(new HandShakeFailState());
                } else {
                    fmVer = hsCmd.getValue();
                    dev.setFirmwareVersion(fmVer);
                    // Encoding is set up here, right after the version is known and before any
                    // later command is built.
                    ConnectedState.this.handleSerialNumber(bleComm, dev, fmVer);
                    // Mode 2 replays the stored speed mode to the device and marks it applied.
                    // This check uses the mode before the paired override below can change it to
                    // 1.
                    if (2 == dev.getSpeed().getMode()) {
                        new SpeedCmd(dev.getSpeed().getSpeedMode()).sendSync();
                        dev.getSpeed().markApplied();
                    }
                    // A paired device in any mode but 3 is forced to FAST_SPEED and its stored
                    // mode set to 1. So a paired device in mode 2 gets two speed commands: first
                    // its own mode, then fast.
                    if (dev.isPaired() && 3 != dev.getSpeed().getMode()) {
                        new SpeedCmd(SpeedCmd.SpeedMode.FAST_SPEED).sendSync();
                        dev.getSpeed().setMode(1);
                    }

                    DeviceSerNumRes getSn1 = (new DeviceSerNumCmd()).sendSync();
                    if(getSn1 == null) {
                        ConnectedState.LOG.error("HandShakeFailState for get SN fail!");
                        bleComm.setState(new HandShakeFailState());
                    } else {
                        String sn = getSn1.getValue();
                        // Serials shorter than four characters fail the handshake; this also
                        // guarantees that applySerialNumber can read characters 0 and 1.
                        if(sn.length() < 4) {
                            ConnectedState.LOG.error("SN too short!");
                            bleComm.setState(new HandShakeFailState());
                        } else {
                            ConnectedState.this.applySerialNumber(dev, sn);
                            // The OTA request runs only when the transport is enabled and
                            // OTA-capable and the firmware is on the 1.71 line; applySerialNumber,
                            // just above, may have disabled the transport.
                            if(dev.getTransport().isEnabled() && dev.getTransport().isOtaCapable() && ConnectedState.this.isVersion171(fmVer)) {
                                OtaReqRes getOtaReq = (new OtaReqCmd()).sendSync();
                                if(getOtaReq == null) {
                                    ConnectedState.LOG.error("HandShakeFailState for OtaReqCmd fail!");
                                    bleComm.setState(new HandShakeFailState());
                                    // The explicit return skips refreshFirmwareVersion and the
                                    // HandShakeOkState transition.
                                    return;
                                }

                                // A blank reply leaves the connect mode unchanged. Otherwise the
                                // match is case-insensitive and "BL" is checked first, so a reply
                                // of "ap-bl" becomes "AP-BL" and sets BL.
                                if(StringUtils.isNotBlank(getOtaReq.getValue())) {
                                    if(StringUtils.contains(StringUtils.upperCase(getOtaReq.getValue()), "BL")) {
                                        ConnectedState.LOG.warn("HandShake state is bl mode!");
                                        dev.setConnectMode("BL");
                                    } else if(StringUtils.contains(StringUtils.upperCase(getOtaReq.getValue()), "AP")) {
                                        ConnectedState.LOG.info("HandShake state is AP mode!");
                                        dev.setConnectMode("AP");
                                    }
                                }
                            }

                            ConnectedState.this.refreshFirmwareVersion(dev);
                            ConnectedState.LOG.info("HandShakeOkState...");
                            bleComm.setState(new HandShakeOkState());
                        }
                    }
                }
            }
        })).start();
    }

    /**
     * Only acts on OTA-capable transports. A blank version, or one failing isVersionNotLower
     * against "1.72", gets extra info "0.0.1" and no query. Otherwise FirmwareVerCmd is sent; a
     * null send or parse result leaves the device unchanged and posts no event.
     */
    private void refreshFirmwareVersion(DeviceConnection dev) {
        if(dev.getTransport().isOtaCapable()) {
            if(!StringUtils.isNotBlank(dev.getFirmwareVersion()) || !AppContextHolder.isVersionNotLower(dev.getFirmwareVersion(), "1.72")) {
                dev.setExtraInfo("0.0.1");
                return;
            }

            FirmwareVerCmd getBtVerCmd = new FirmwareVerCmd();
            if(getBtVerCmd.sendSync() == null) {
                return;
            }

            // The parsed firmware version goes to setVersion and the getBtFirmVer value to extra
            // info, then FirmwareVerEvent carries the updated device.
            FirmwareVerCmd.VerInfo verInfo = getBtVerCmd.parseRes();
            if(verInfo != null) {
                LOG.info("FirmVer:{}; BtFirmVer:{}", verInfo.getFirmVer(), verInfo.getBtFirmVer());
                dev.setVersion(verInfo.getFirmVer());
                dev.setExtraInfo(verInfo.getBtFirmVer());
                EventBus.getDefault().post(new FirmwareVerEvent(dev));
            }
        }

    }

    /**
     * True for a non-blank version that passes isVersionNotLower against "1.71" but not against
     * "1.72".
     */
    private boolean isVersion171(String fmVer) {
        return StringUtils.isNotBlank(fmVer) && AppContextHolder.isVersionNotLower(fmVer, "1.71") && !AppContextHolder.isVersionNotLower(fmVer, "1.72");
    }

    /**
     * Stores the serial as the model. Serials not starting with 'w' or 'W' (char codes 119, 87)
     * whose second character is '1' or '3' (49, 51) get the transport disabled. updateMode runs in
     * every case.
     */
    private void applySerialNumber(DeviceConnection dev, String sn) {
        dev.setModel(sn);
        if(sn.charAt(0) != 119 && sn.charAt(0) != 87) {
            if(sn.charAt(1) == 49 || sn.charAt(1) == 51) {
                LOG.info("jindian device not support rename!");
                dev.setTransportEnabled(false);
            }
        } else {
            LOG.debug("old pattern device sn!");
        }

        dev.updateMode();
    }

    /**
     * Picks the codec from the firmware version. Version 1.70 and up sets packet size 2,
     * initialises ProtocolCipher with the version, and installs safe encoder and decoder built
     * from BleComm.getDevInfo(). Anything else, blank included, sets packet size 1 and null
     * codecs. PairSuccState later branches on this packet size.
     */
    private void handleSerialNumber(BleComm bleComm, DeviceConnection dev, String fmVer) {
        SafeCmdDecoder newDecoder = null;
        if(this.isVersion170(fmVer)) {
            dev.setPacketSize(2);
            ProtocolCipher.init(fmVer);   //初始化加密方式
            bleComm.setCmdEncoder(new SafeCmdEncoder(BleComm.getDevInfo()));
            newDecoder = new SafeCmdDecoder(BleComm.getDevInfo());
        } else {
            dev.setPacketSize(1);
            bleComm.setCmdEncoder((CmdEncoder)null);
        }

        // The decoder is set on both paths, so a lower version replaces any decoder set before
        // with null.
        bleComm.setCmdDecoder(newDecoder);
    }

    private boolean isVersion170(String fmVer) {
        return StringUtils.isNotBlank(fmVer) && AppContextHolder.isVersionNotLower(fmVer, "1.70");
    }
}

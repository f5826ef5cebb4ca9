/*
 * Runs the pairing step on a new thread and decides the final state. With packet size 2, which
 * ConnectedState sets for firmware 1.70 and up, it sends SafePairSuccCmd carrying
 * ProtocolCipher.process of the device info and needs status "0000"; otherwise it sends QueryCmd.
 * A paired device then ends in OtaOkState; any other device has its version queried and its ready
 * flag set before PairOkState. A null reply moves to PairFailState, while a status other than
 * "0000" clears the connected flag and posts PairAgainEvent without changing state.
 */
package com.garbebex.sharkey.ble.state;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceSerNumRes;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceVerCmd;
import com.garbebex.sharkey.ble.comm.protocol.command.DeviceVerRes;
import com.garbebex.sharkey.a.d.b.command.QueryCmd;
import com.garbebex.sharkey.a.d.b.command.SafePairSuccCmd;
import com.garbebex.sharkey.a.d.b.crypto.ProtocolCipher;
import com.garbebex.sharkey.event.conn.PairAgainEvent;
import com.garbebex.sharkey.support.AppContextHolder;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairSuccState extends BaseState {
	private static final Logger LOG = LoggerFactory.getLogger(PairSuccState.class.getSimpleName());

	public PairSuccState() {
	}

	@Override
	public String getStateName() {
		return "PairSuccState";
	}

	@Override
	public void handle(final BleComm bleComm, final DeviceConnection dev) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				if(dev.getPacketSize() == 2) {
					SafePairSuccCmd ver2 = new SafePairSuccCmd(ProtocolCipher.process(BleComm.getDevInfo()));
					if(ver2.sendSync() == null) {
						PairSuccState.LOG.error("PairFailState for pairSuccCmdSafe run error!");
						bleComm.setState(new PairFailState());
						return;
					}
					// The timestamp is taken from SystemClock.elapsedRealtime(), milliseconds
					// since boot, which wall-clock changes do not affect.
					PairSuccState.this.setTimestamp(SystemClock.elapsedRealtime());
					if(ver2.parseRes() == null) {
						PairSuccState.LOG.error("SafePairSuccRes parse error, data form dev exp!");
						bleComm.setState(new PairFailState());
						return;
					}

					// Any status other than exactly "0000" asks for pairing again;
					// StringUtils.equals also treats a null status as a mismatch.
					if(!StringUtils.equals("0000", ver2.parseRes().getStatus())) {
						PairSuccState.LOG.error("SafePairSuccRes not succ, should pair again!");
						// The connected flag written here and below selects the branch that the
						// isConnected() checks in the other states take later.
						dev.setConnected(false);
						EventBus.getDefault().post(new PairAgainEvent());
						return;
					}

					dev.setConnected(true);
				} else {
					QueryCmd ver1 = new QueryCmd();
					if(ver1.sendSync() == null) {
						PairSuccState.LOG.error("PairFailState for paircmd run error!");
						bleComm.setState(new PairFailState());
						return;
					}
				}

				if(dev.isPaired()) {
					bleComm.setState(new OtaOkState());
					PairSuccState.LOG.info("OtaOkState...");
				} else {
					String ver = PairSuccState.this.queryDeviceVersion(bleComm, dev);
					// An empty version fails pairing, except on a type 7 device with 1.71-line
					// firmware, which goes on to PairOkState with the empty version stored.
					if(StringUtils.equals("", ver) && !PairSuccState.this.isVersion171Device(dev)) {
						PairSuccState.LOG.error("PairFailState for deviceVerCmd run error!");
						bleComm.setState(new PairFailState());
					} else {
						dev.setVersion(ver);
						PairSuccState.this.checkSevenEightSixteenSupport(dev);
						bleComm.setState(new PairOkState());
						PairSuccState.LOG.info("PairOkState...");
					}
				}
			}
		})).start();
	}

	/**
	 * Sets the device not ready when its type is 2 and isVersionNotLower("1.68", version) holds,
	 * and ready otherwise. Note the argument order: "1.68" comes first and the device version
	 * second, the reverse of the other version checks.
	 */
	private void checkSevenEightSixteenSupport(DeviceConnection dev) {
		boolean isReady = true;
		if(2 == dev.getType() && AppContextHolder.isVersionNotLower("1.68", dev.getVersion())) {
			LOG.warn("7816 NO SUPPORT!");
			isReady = false;
		}

		dev.setReady(isReady);
	}

	/**
	 * Type 2 devices get up to two DeviceVerCmd attempts with retry count 0, and the first
	 * non-null value is returned. After each failure, DeviceSerNumCmd with retry count 1 checks
	 * whether the device still answers. If both version attempts fail but any serial query
	 * succeeded, "1.57" is returned; if all fail, "". Other types send one DeviceVerCmd with its
	 * default retries and return its value or "".
	 */
	private String queryDeviceVersion(BleComm bleComm, DeviceConnection dev) {
		String verInfo = "";
		boolean isQuerySninfo = false;
		if(dev.getType() == 2) {
			for(int ver = 0; ver < 2; ++ver) {
				DeviceVerCmd deviceVerCmd = new DeviceVerCmd();
				deviceVerCmd.setRetryCount(0);
				DeviceVerRes res = deviceVerCmd.sendSync();
				if(res != null) {
					return res.getValue();
				}

				LOG.error("DeviceVer run fail!");
				LOG.info("DeviceVer fail, run DeviceSerNumCmd for confirm!");
				DeviceSerNumCmd getSn = new DeviceSerNumCmd();
				getSn.setRetryCount(1);
				DeviceSerNumRes deviceSerNumRes = getSn.sendSync();
				if(deviceSerNumRes == null) {
					LOG.error("DeviceVer fail, run DeviceSerNumCmd still failed!");
				} else {
					isQuerySninfo = true;
				}
			}

			// verInfo is never assigned inside the loop, since a success returns directly, so here
			// it is still "" and only isQuerySninfo decides the "1.57" fallback.
			if(StringUtils.equals("", verInfo) && isQuerySninfo) {
				LOG.warn("DeviceVer is defalt:{}", "1.57");
				verInfo = "1.57";
			}
		} else {
			DeviceVerCmd getVerCmd = new DeviceVerCmd();
			DeviceVerRes getVerRes = getVerCmd.sendSync();
			if(getVerRes != null) {
				verInfo = getVerRes.getValue();
			}
		}

		return verInfo;
	}

	/**
	 * Type 7 with a non-blank firmware version that passes isVersionNotLower against "1.71" but
	 * not "1.72"; the same range test as ConnectedState.isVersion171, plus the type check.
	 */
	private boolean isVersion171Device(DeviceConnection dev) {
		return 7 == dev.getType() && StringUtils.isNotBlank(dev.getFirmwareVersion()) && AppContextHolder.isVersionNotLower(dev.getFirmwareVersion(), "1.71") && !AppContextHolder.isVersionNotLower(dev.getFirmwareVersion(), "1.72");
	}
}

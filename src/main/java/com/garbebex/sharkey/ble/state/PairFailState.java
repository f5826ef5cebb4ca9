/*
 * Moves to ManualDisconnectState when dev.isConnected() is false, otherwise calls bleComm.close().
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairFailState extends BaseState {
	private static final Logger LOG = LoggerFactory.getLogger(PairFailState.class.getSimpleName());

	public PairFailState() {
	}

	@Override
	public String getStateName() {
		return "PairFailState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		// A null device is logged and ignored, leaving the state unchanged; the other fail
		// handlers here have no such guard.
		if(dev == null) {
			LOG.error("PairFailState sharkeyDevice is null!");
			return;
		}

		if(!dev.isConnected()) {
			bleComm.setState(new ManualDisconnectState());
		} else {
			bleComm.close();
		}
	}
}

/*
 * Marker state whose handle does nothing; StartConnectState picks it when dev.isConnected() is
 * false, and it stays current until other code sets another state.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingNoRetryState extends BaseState {
	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(ConnectingNoRetryState.class.getSimpleName());

	public ConnectingNoRetryState() {
	}

	@Override
	public String getStateName() {
		return "ConnectingNoRetryState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection et) {
	}
}

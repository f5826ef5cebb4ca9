/*
 * Marker state with an empty handle; StartConnectState moves here when dev.isConnected() is true,
 * and only other code changes the state afterwards.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingState extends BaseState {

	private static final Logger LOG = LoggerFactory.getLogger(ConnectingState.class.getSimpleName());

	public ConnectingState() {
	}

	@Override
	public String getStateName() {
		return "ConnectingState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection et) {
		
	}

}

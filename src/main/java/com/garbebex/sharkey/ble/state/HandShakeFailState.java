/*
 * Moves to ManualDisconnectState when dev.isConnected() is false; otherwise it calls
 * bleComm.close() and sets no state itself.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

public class HandShakeFailState extends BaseState {
	public HandShakeFailState() {
	}

	@Override
	public String getStateName() {
		return "HandShakeFailState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		if(!dev.isConnected()) {
			bleComm.setState(new ManualDisconnectState());
		} else {
			bleComm.close();
		}
	}
}

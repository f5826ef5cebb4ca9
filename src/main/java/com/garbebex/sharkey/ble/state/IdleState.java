/*
 * Resting state: each handle call only asks BleComm to refresh its status. ManualDisconnectState
 * sets it.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

public class IdleState extends BaseState {
	@Override
	public String getStateName() {
		return "IdleState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		bleComm.refreshStatus();
	}
}

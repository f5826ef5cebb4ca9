/*
 * Tears down the connection: it sets IdleState before closing the link and clearing the stored
 * device, so the idle state is already current while close and clearDevice run.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

public class ManualDisconnectState extends BaseState {
	public ManualDisconnectState() {
	}

	@Override
	public String getStateName() {
		return "ManualDisConnectState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		bleComm.setState(new IdleState());
		bleComm.close();
		bleComm.clearDevice();
	}
}

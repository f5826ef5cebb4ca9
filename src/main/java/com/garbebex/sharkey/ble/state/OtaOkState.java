/*
 * Terminal state: handle posts an OtaOkEvent and sets no further state, and isTerminal returns
 * true instead of the BaseState default. PairSuccState enters it for paired devices.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.OtaOkEvent;

import de.greenrobot.event.EventBus;

public class OtaOkState extends BaseState {
	public OtaOkState() {
	}

	@Override
	public String getStateName() {
		return "OtaOkState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		EventBus.getDefault().post(new OtaOkEvent());
	}

	@Override
	public boolean isTerminal() {
		return true;
	}
}

/*
 * When dev.isConnected() is false it only posts a HandShakeOkEvent and sets no new state. When
 * true it moves on to PairSuccState, which runs the pairing commands.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.HandShakeOkEvent;

import de.greenrobot.event.EventBus;

public class HandShakeOkState extends BaseState {
	public HandShakeOkState() {
	}

	@Override
	public String getStateName() {
		return "HandShakeOkState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		if(!dev.isConnected()) {
			EventBus.getDefault().post(new HandShakeOkEvent());
		} else {
			bleComm.setState(new PairSuccState());
		}
	}
}

/*
 * Terminal state: handle posts a PairOkEvent, plus a SpeedModeEvent when the stored speed mode is
 * 3, and isTerminal returns true. PairSuccState enters it only for devices that are not yet
 * paired, after the version query.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.PairOkEvent;
import com.garbebex.sharkey.event.conn.SpeedModeEvent;

import de.greenrobot.event.EventBus;

public class PairOkState extends BaseState {
	public PairOkState() {
	}

	@Override
	public String getStateName() {
		return "PairOkState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		EventBus.getDefault().post(new PairOkEvent());
		if(dev.getSpeed().getMode() == 3) {
			EventBus.getDefault().post(new SpeedModeEvent());
		}
	}

	@Override
	public boolean isTerminal() {
		return true;
	}
}

/*
 * With Bluetooth enabled it refreshes the link status; otherwise it posts a BleClosedEvent. In
 * both cases it then moves to StartConnectState when dev.isConnected() is true, or else to
 * ManualDisconnectState, which in turn sets IdleState.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.BleClosedEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionDisconnectState extends BaseState {
	private static final Logger LOG = LoggerFactory.getLogger(ExceptionDisconnectState.class.getSimpleName());

	public ExceptionDisconnectState() {
	}

	@Override
	public String getStateName() {
		return "ExceptionDisConnectState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {

		if(bleComm.isBtEnabled()) {
			bleComm.refreshStatus();
		} else {
			EventBus.getDefault().post(new BleClosedEvent());
		}

		bleComm.setState(dev.isConnected()?new StartConnectState():new ManualDisconnectState());
	}
}

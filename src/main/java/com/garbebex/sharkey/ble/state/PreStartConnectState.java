/*
 * Subclass of StartConnectState that replaces its handle and only posts a StartConnectEvent. It
 * skips the parent's speed reset, key check, disconnect and state change, so the state stays as it
 * is.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.StartConnectEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreStartConnectState extends StartConnectState {
	private static final Logger LOG = LoggerFactory.getLogger(PreStartConnectState.class.getSimpleName());

	public PreStartConnectState() {
	}

	@Override
	public String getStateName() {
		return "PreStartConnectState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection et) {
		LOG.info("PreStartConnectState handle, do nothing!");
		EventBus.getDefault().post(new StartConnectEvent());
	}
}

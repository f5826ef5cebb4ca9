/*
 * Begins a connection attempt by resetting the stored speed, then requires non-empty device info
 * from BleComm.getDevInfo(). Without it, the state goes to ManualDisconnectState and a NoKeyEvent
 * is posted. With it, the current link is disconnected and a StartConnectEvent posted. The state
 * then becomes ConnectingState or ConnectingNoRetryState, chosen by dev.isConnected(). The nested
 * ConnectThrottle is a process-wide four-second gate built on static fields.
 */
package com.garbebex.sharkey.ble.state;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.NoKeyEvent;
import com.garbebex.sharkey.event.conn.StartConnectEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartConnectState extends BaseState {
	private static final Logger LOG = LoggerFactory.getLogger(StartConnectState.class.getSimpleName());

	public StartConnectState() {
	}

	@Override
	public String getStateName() {
		return "StartConnectState";
	}

	@Override
	public void handle(BleComm bleComm, DeviceConnection dev) {
		dev.getSpeed().reset();
		// ArrayUtils.isEmpty treats a null array and a zero-length array alike, so either one ends
		// the attempt here.
		if (ArrayUtils.isEmpty(BleComm.getDevInfo())) {
			LOG.warn("key is null, cannot connect!");
			bleComm.setState(new ManualDisconnectState());
			EventBus.getDefault().post(new NoKeyEvent());
		} else {
			bleComm.disconnect();
			EventBus.getDefault().post(new StartConnectEvent());
			if(dev.isConnected()) {
				bleComm.setState(new ConnectingState());
			} else {
				bleComm.setState(new ConnectingNoRetryState());
			}
		}
	}

	/**
	 * All fields are static, so one throttle window is shared by every caller in the process.
	 * isThrottled runs under LOCK. remainingWaitMs changes only on a throttled call, so after an
	 * allowed call it still holds the last throttled value.
	 */
	public static class ConnectThrottle {
		private static final int MIN_INTERVAL_MS = 4000;
		private static long lastCallTime = 0;
		private static final Object LOCK = new Object();
		private static long remainingWaitMs = 0;

		/**
		 * 距上次放行不足4秒时返回true，并记录剩余等待时间；
		 * 否则记录本次时间并返回false
		 */
		public static boolean isThrottled() {
			synchronized (LOCK) {
				long now = SystemClock.elapsedRealtime();
				// Example: lastCallTime starts at 0, so the first call passes once elapsedRealtime
				// reaches 4000 ms. A call 1500 ms after an allowed one is throttled with
				// remainingWaitMs 2500 and does not move lastCallTime, so the window always counts
				// from the last allowed call.
				long diff = now - lastCallTime;
				if (diff < MIN_INTERVAL_MS) {
					remainingWaitMs = MIN_INTERVAL_MS - diff;
					return true;
				}
				lastCallTime = now;
				return false;
			}
		}

		public static long getRemainingWaitMs() {
			return remainingWaitMs;
		}
	}
}

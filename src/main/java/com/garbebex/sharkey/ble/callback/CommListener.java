package com.garbebex.sharkey.ble.callback;

import com.garbebex.sharkey.device.profile.DeviceConnection;

/**
 * Connection status codes passed to onStatusChanged; these values differ from the BleLink STATE_*
 * codes.
 */
public interface CommListener {
	int STATUS_CONNECTED = 1;
	int STATUS_CONNECTING = 2;
	int STATUS_DISCONNECTED = 3;

	/**
	 * @param device BLE device
	 */
	void onDeviceSet(DeviceConnection device);

	/**
	 * @param status connection status
	 */
	void onStatusChanged(int status);
}

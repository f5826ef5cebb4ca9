package com.garbebex.sharkey.ble.callback;

/**
 * Low-level link to one BLE device; getState returns one of the STATE_* constants below.
 */
public interface BleLink {
	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_FAILED = 3;

	/**
	 * Received notification data is delivered to this listener, one chunk per callback.
	 */
	void setDataListener(BleDataListener listener);

	/**
	 * write data to BLE device
	 * @param data data to be sent
	 * @return true if data is accepted
	 */
	boolean write(byte[] data, int timeout);

	/**
	 * connect to BLE device
	 */
	void connect();

	/**
	 * disconnect BLE connection
	 */
	void disconnect();

	/**
	 * get connection state.
	 * @return one of STATE_*
	 */
	int getState();
}

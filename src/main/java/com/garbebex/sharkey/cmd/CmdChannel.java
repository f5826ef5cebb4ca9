/*
 * Abstracts the link that commands go over: one data listener, a send call, a state and an
 * OTA-mode flag.
 */
package com.garbebex.sharkey.cmd;

public interface CmdChannel {
	
	/**
	 * CmdTransceiver and SharkeyCmd send only while getState returns STATE_IDLE.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	
	void setListener(BleDataListener listener);

	/** 返回true，则说明发送成功 */
	boolean sendCmd(SharkeyCmd<?> sharkeyCmd);

	int getState();

	boolean isOtaMode();

}

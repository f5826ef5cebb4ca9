/*
 * Holds process-wide APDU channel state in static fields. open records OPEN_STATE with a session
 * tag, and close returns to CLOSE_STATE with a null tag. ApduTransceiver calls these after the
 * device answers a channel request.
 */
package com.garbebex.sharkey.conn.apdu;

public class ApduChannelState {
	
	private static ChannelState state;
	private static String sessionTag;
	private ApduChannelState instance = null;
	
	private ApduChannelState() {
		state = ChannelState.CLOSE_STATE;
		sessionTag = null;
	}
	

	
	
	public static void open(String session) {
		state = ChannelState.OPEN_STATE;
		sessionTag = session;
	}
	
	/**
	 * Returns null until open, close or the constructor has first run.
	 */
	public static ChannelState getState() {
		return state;
	}
	
	public static void close() {
		state = ChannelState.CLOSE_STATE;
		sessionTag = null;
	}

	
	public enum ChannelState {
		OPEN_STATE,
		CLOSE_STATE
	}
	
	public static String getSessionTag() {
		return sessionTag;
	}
	

	public ApduChannelState getInstance() {
		if(instance!=null){
			return instance;
		}
		instance = new ApduChannelState();
		return instance;
	}
}

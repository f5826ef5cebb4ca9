/*
 * Common base for the connection states. It holds a timestamp and three flags (retry,
 * reconnectable, silent) that callers set. It also gives defaults that subclasses may override: a
 * non-terminal state and two timeouts.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.conn.BleConnState;

public abstract class BaseState implements BleConnState {
	private long timestamp;
	private boolean needRetry;
	private boolean reconnectable;
	private boolean silent;

	public BaseState() {
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setNeedRetry(boolean reconnect) {
		this.needRetry = reconnect;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setReconnectable(boolean value) {
		this.reconnectable = value;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean isTerminal() {
		return false;
	}

	/**
	 * Both timeouts return 40000 ms (40 s) unless a subclass overrides them.
	 */
	public long getConnectTimeout() {
		return 40000L;
	}

	public long getRetryTimeout() {
		return 40000L;
	}

	public boolean isNeedRetry() {
		return this.needRetry;
	}

	public boolean isReconnectable() {
		return this.reconnectable;
	}

	public boolean isSilent() {
		return this.silent;
	}
}

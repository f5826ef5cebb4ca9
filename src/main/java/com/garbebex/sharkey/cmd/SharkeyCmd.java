/*
 * Base class for one device command and its response lifecycle. A command is queued through
 * CmdTransceiver and framed by toBytes. It is resent on a fixed timer with a fresh id until a
 * reply arrives or retries run out. It finishes exactly through onResponse or one of the failure
 * paths, which set a status and invoke the callback. A separate final timer, armed at enqueue,
 * ends the command after 150 s whatever happens. sendSync wraps sendAsync with a lock and
 * condition that the callback signals.
 */
package com.garbebex.sharkey.cmd;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.cmd.command.EncryptFollowUpCmd;
import com.garbebex.sharkey.support.HexUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SharkeyCmd<T extends SharkeyCmdResp> {

	public static final int ERR_NOT_READY = -1000;
	public static final int ERR_SHARKEY_RESP = -1001;
	public static final int ERR_TIMEOUT_NOT_SENT = -1002;
	public static final int ERR_TIMEOUT = -1003;
	public static final int ERR_CONNECTION = -1004;
	public static final int ERR_CANCELLED = -1005;
	public static final int SUCCESS = 0;
	public static final int ERR_NOT_SENT = -2000;
	
	/**
	 * sendSync's wait (180 s) is longer than the final timer (150 s), so a queued command normally
	 * finishes before the caller stops waiting.
	 */
	protected static final int WAIT_TIMEOUT_MS = 180000;
	protected static final int FINAL_TIMEOUT_MS = 150000;
	protected static final byte DEFAULT_FLAGS = 0;
	
	private static final int ATTR_BIT = 1;
	
	private static final Logger LOG = LoggerFactory.getLogger(SharkeyCmd.class
			.getSimpleName());

	private final Lock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();
	/**
	 * Remembers a signal that arrives before awaitResponse takes the lock, so the wait still ends.
	 */
	private boolean signalled = false;

	private ResponseCallback callback;
	private T response;
	private String errorMsg;

	private int status = ERR_NOT_READY;
	/**
	 * Remaining resends; the resend timer counts it down, and CmdWatcher uses it to size its abort
	 * window.
	 */
	protected int retries = 2;
	protected int timeout = 5000;
	protected int maxRetries = 2;

	private volatile boolean sendStarted = false;
	/**
	 * The -1000 defaults mean "not yet stamped"; CmdWatcher skips values below 0.
	 */
	private long sendTime = -1000;
	private long addTime = -1000;
	private boolean done = false;
	private Timer finalTimer;

	private Timer resendTimer;
	private CmdChannel sender;
	/**
	 * Field initialisation obtains the transceiver singleton, so the first command created also
	 * starts the transceiver's and watcher's threads.
	 */
	private CmdTransceiver transceiver = CmdTransceiver.getInstance();

	/**
	 * Every command draws a new id here, and again on each resend. The device echoes it as the
	 * response's subCode.
	 */
	protected byte cmdType = defaultCmdType();
	protected byte subCmd;
	protected byte flags = DEFAULT_FLAGS;
	protected boolean encrypted;

	protected byte cmdCode;
	protected byte[] data;

	/** 指令接收状态监听方法 */
	private StatusListener listener;

	/**
	 * These overridable calls run before subclass field initialisers, so overrides of getCmdCode,
	 * getFlags and createListener must not rely on subclass fields.
	 */
	protected SharkeyCmd() {
		cmdCode = getCmdCode();
		flags = getFlags();
		listener = createListener();
		// A command that implements StatusListener itself receives payloads when it supplies no
		// other listener.
		if (listener == null && this instanceof StatusListener) {
			listener = (StatusListener)this;
			
		}
	}
	
	private byte defaultCmdType() {
		return CmdIdGenerator.nextId();
	}

	private SharkeyCmd<T> self() {
		return this;
	}
	
	/** the timeout must be more than 3s */
	private void checkTimeout() {
		if (timeout <= 3000) {
			throw new IllegalArgumentException("timeout must more than 3000ms!");
		}
	}

	
	private void signalWaiters() {
		lock.lock();
		try {
			signalled = true;
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * add command to CmdTransceiver's send queue
	 * 
	 * @return 0 on success, otherwise an error code
	 */
	private int addToQueue() {

		int ret = -1;

		try {
			ret = transceiver.enqueue(this);

			if (ret == SUCCESS) {
				this.setAddTime(SystemClock.elapsedRealtime());
			}

		} catch (Exception e) {
			LOG.warn("cmd add to send queue exp!", e);
		}

		return ret;
	}

	/**
	 * onResponse(null) marks the command done and cancels the final timer. The callback then
	 * receives the current response field, which is null after this call, and is cleared so this
	 * path fires it at most once.
	 */
	private void finishCommand() {
		onResponse(null);
		if (this.callback != null) {
			this.callback.onResponse(this.response);
			this.callback = null;
		}
	}

	private void failSend() {
		this.setStatus(ERR_TIMEOUT_NOT_SENT);
		finishCommand();
	}

	/**
	 * Armed only after a successful enqueue. When it fires, the status tells whether a send ever
	 * started: ERR_TIMEOUT if so, ERR_TIMEOUT_NOT_SENT if not.
	 */
	private void startFinalTimer() {
		this.finalTimer = new Timer();
		this.finalTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (sendStarted) {
					SharkeyCmd.LOG.warn("final timeout, cmd was sended!");
					setStatus(ERR_TIMEOUT);
				} else {
					SharkeyCmd.LOG.warn("final timeout, cmd not be sended!");
					setStatus(ERR_TIMEOUT_NOT_SENT);
				}

				finishCommand();

			}
		}, FINAL_TIMEOUT_MS);

	}

	private void cancelFinalTimer() {
		if (finalTimer != null) {
			this.finalTimer.cancel();
			finalTimer = null;
		}
	}

	/**
	 * Requires the exact class from responseClass; a subclass or any other response type is logged
	 * and becomes null.
	 */
	private T castResponse(SharkeyCmdResp resp) {
		
		if (resp == null) {
			return null;
		} else {
			if (resp.getClass() != responseClass()) {
				LOG.error("Resp class[{}] no expect[{}]!", resp.getClass().getName(),
						responseClass().getName());
				return null;
			} else {
				@SuppressWarnings("unchecked")
				T result = (T) resp;
				return result;
			}
		}
		
	}

	/**
	 * awaitNanos returns the time left, so spurious wakeups do not extend the total wait. An
	 * interrupt ends the wait early, with only a log entry.
	 */
	private void awaitResponse(long ms) {
		lock.lock();
		try {
			long nanos = TimeUnit.MILLISECONDS.toNanos(ms);
			while (!signalled && nanos > 0) {
				nanos = condition.awaitNanos(nanos);
			}
		} catch (InterruptedException e) {
			LOG.error("sendSync InterruptedException", e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Shared by the connection and not-sent failures: stops resends, sets the status, notifies,
	 * and always leaves the wait queue.
	 */
	private void failAndRelease(int statusCode) {
		try {
			cancelResendTimer();

			setStatus(statusCode);

			finishCommand();
		} finally {
			this.release(this);
		}
	}

	private void release(SharkeyCmd<?> cmd) {
		if(transceiver == null) {
			return ; 
		}
		transceiver.removeFromWait(cmd);
	}
	

	public boolean isDone() {
		return done;
	}
	
	public int getMaxRetries() {
		return maxRetries;
	}

	
	public abstract byte getCmdCode();
	
	


	public void setErrorMsg(String msg) {
		this.errorMsg = msg;
	}

	public void setCmdType(byte type) {
		this.cmdType = type;
	}

	public void setRetries(int count) {
		this.retries = count;
	}

	void setSendTime(long time) {
		this.sendTime = time;
	}
	
	/**
	 * The listener gets the raw payload only when a response of the expected class arrived.
	 * Failures pass null and skip it.
	 */
	void onResponse(SharkeyCmdResp resp) {
    	this.done = true;
    	this.cancelFinalTimer();
    	this.response = this.castResponse(resp);
    	//判断命令的监听器是否存在，存在则回调返回接口
    	if(this.listener != null && this.response != null) {
    		byte[] rawData = this.response.getPayload();
    		this.listener.onDataReceived(rawData);
    	}
    }
	
	void setTransceiver(CmdTransceiver transceiver) {
		this.transceiver = transceiver;
	}

	void  setSender(CmdChannel sender) {
		this.sender = sender;
	}
	
	

	/***
	 * send async cmd 
	 * 
	 * @param callback
	 */
	public void sendAsync(ResponseCallback callback) {
		
		this.callback = callback;
		

		//1. add to queue
		int ret = addToQueue();
		if(ret == SUCCESS) {
			this.startFinalTimer();
			LOG.debug("sendAnsync ADD COMMAND SUCC!");
		} else {
			LOG.warn("sendAnsync ADD COMMAND fail! code:{}", ret);
			failSend();
		}
	}

	public void setSubCmd(byte subCmd) {
		this.subCmd = subCmd;
	}
	

	/**
	 * Timeouts of 3000 ms or less are rejected here and again in startSend.
	 */
	public void setTimeout(int timeout) {
		if (timeout <= 3000) {
			throw new IllegalArgumentException("timeout must more than 3000ms!");
		}
		this.timeout = timeout;
	}

	void setAddTime(long time) {
		this.addTime = time;
	}
	
	public byte getCmdType() {
		return cmdType;
	}

	public byte getFlags() {
		return 0x00;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public byte getSubFlags() {
		return 0x00;
	}
	

	public abstract byte[] buildData();

	public byte getSubCmd() {
		return subCmd;
	}

	public int getRetries() {
		return retries;
	}

	// timeout ms
	public int getTimeout() {
		return timeout;
	}

	public T getResponse() {
		return response;
	}

	protected abstract Class<T> responseClass();
	
	

	/**
	 * Only the first call creates the resend timer. It fires every timeout ms, the first time
	 * after timeout ms. Example: with timeout 5000 and retries 2, resends happen at 5 s and 10 s.
	 * At 15 s the status becomes ERR_TIMEOUT and the command finishes and leaves the wait queue.
	 */
	void startSend() {
		/** checkTimeout, if timeout is not more than 3s, throw exception */ 
		checkTimeout();
		
		this.sendStarted = true;
		this.sendTime = SystemClock.elapsedRealtime();
	
		
		if (resendTimer == null) {
			resendTimer = new Timer();
			resendTimer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {

					if (retries > 0) {
						try {
							retries -= 1;
							LOG.info("Resend: {}", self().getClass().getSimpleName());
							// A reply that still carries an earlier attempt's id no longer matches
							// in CmdTransceiver.dispatchResponse.
							cmdType = defaultCmdType();
							sendNow();
						} catch (Exception e) {
							LOG.error("startToSend timer exp!", e);
						}
					} else {
						try {
							LOG.info("Time out: {}", self().getClass().getSimpleName());
							setStatus(ERR_TIMEOUT);
							finishCommand();
							cancelResendTimer();
						} finally {
							release(self());
						}
					}

				}

			}, timeout, timeout);
		}
	}

	void sendNow() {

		// A channel that is not idle fails the command with ERR_NOT_SENT instead of sending.
		if (sender.getState() != CmdChannel.STATE_IDLE) {
			timeoutSend();
		} else if (!encrypted) {
			sender.sendCmd(this);
		} else if(sender.sendCmd(this)) {
			this.status = SUCCESS;//发送成功
			//发送后续指令，携带本指令的ID
			EncryptFollowUpCmd cmd = new EncryptFollowUpCmd();
			cmd.setCmdType(cmdType);
			transceiver.enqueue(cmd);
		}
	}

	

	void cancelResendTimer() {
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
	}

	void abortConnection() {
		failAndRelease(ERR_CONNECTION);
	}

	void timeoutSend() {
		failAndRelease(ERR_NOT_SENT);
	}

	/**
	 * Frame layout: command code, id, flags, then a 0 byte where a response carries DIR_RESPONSE,
	 * then the length and the data. Example: 3 data bytes give 4 + 1 + 3 = 8 bytes. From 255 to
	 * 268 bytes, the length byte is 0xFF, followed by the bytes of HexUtils.intToBytes(length)
	 * reversed. Anything longer throws.
	 */
	public byte[] toBytes() {
		this.data = buildData();

		byte[] header = ArrayUtils.addAll(new byte[] { cmdCode }, cmdType, flags, DEFAULT_FLAGS);


		byte[] tmp;

		if (this.data == null) {
			this.data = new byte[] {};
		}

		if (this.data.length == 0) {

			tmp = ArrayUtils.add(header, (byte) this.data.length);
		} else if (this.data.length < 255) {
			tmp = ArrayUtils.addAll(ArrayUtils.add(header, (byte) this.data.length),
					this.data);
		} else if (this.data.length <= 268) {

			tmp = ArrayUtils.add(header, (byte) 0xFF);

			byte[] extends1 = HexUtils.intToBytes(this.data.length);
			ArrayUtils.reverse(extends1);
			tmp = ArrayUtils.addAll(tmp, extends1);
			tmp = ArrayUtils.addAll(tmp, this.data);
		} else {
			LOG.error("data length must less than {}!", 268);
			throw new IllegalArgumentException("data length must less than 268!");
		}

		return tmp;
	}

	/**
	 * Runs sendAsync on the transceiver's executor and blocks the caller for up to 180 s. Returns
	 * the typed response, or null after an error, a timeout or a mismatched class; getStatus tells
	 * which.
	 */
	public T sendSync() {

		this.callback = new ResponseCallback() {

			@Override
			public void onResponse(SharkeyCmdResp resp) {
				signalWaiters();
			}
		};

		transceiver.submitTask(new Runnable() {

			@Override
			public void run() {
				SharkeyCmd.this.sendAsync(callback);
			}

		});

		// wait for callback or timeout
		awaitResponse(WAIT_TIMEOUT_MS);
		this.done = true;
		return this.response;

	}

	public ResponseCallback getCallback() {
		return callback;
	}

	public int getStatus() {
		return status;
	}
	long getSendTime() {
		return sendTime;
	}

	long getAddTime() {
		return addTime;
	}
	
	public String getErrorMsg() {
		return this.errorMsg;
	}
	
	public int getAttrs() {
		return 0;
	}
	
	/**
	 * Only the lowest bit of getAttrs counts. The base returns 0, so only subclasses that override
	 * getAttrs are accepted by enqueue in OTA mode.
	 */
	public boolean hasAttr() {
		return (getAttrs() & ATTR_BIT) != 0 ? true : false;
	}
	public StatusListener getListener() {
		return listener;
	}
	
	/** 创建指令监听器, 由子类实现 */
	protected StatusListener createListener() {
		return null;
	}
}

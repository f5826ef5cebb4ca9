/*
 * Runs a queued request/response exchange with the device. Commands enter a bounded send queue
 * through enqueue. A single worker thread moves each one to the wait queue and sends it. Incoming
 * frames arrive at onBleData, are parsed, and are paired with the head of the wait queue by
 * command code and id. Frames that cannot be paired are posted on EventBus as unsolicited
 * responses. A CmdWatcher thread, started by the constructor, polls both queues for stale
 * commands. Whenever the channel reports any state other than STATE_IDLE, every queued command is
 * failed.
 */
package com.garbebex.sharkey.cmd;

import com.garbebex.sharkey.ble.comm.cmd.command.ErrorResp;
import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.event.ble.ActiveResponseEvent;
import com.garbebex.sharkey.event.ble.BleEvent;
import com.garbebex.sharkey.support.HexUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdTransceiver implements BleDataListener, Runnable {

	public static final int STATE_FAILED = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	private static final Logger LOG = LoggerFactory
			.getLogger(CmdTransceiver.class.getSimpleName());

	/**
	 * Lazily created singleton. getInstance is not synchronized, so the first call should come
	 * from one thread.
	 */
	private static CmdTransceiver instance = null;
	private static CmdChannel cmdChannel = null;
	/**
	 * Also used as the wait queue's capacity. At 1, only one command can be in flight at a time,
	 * and waitQueue.put in run blocks until it is removed.
	 */
	private static int sequence = 1;

	private static BlockingQueue<SharkeyCmd<?>> sendQueue = new LinkedBlockingQueue<SharkeyCmd<?>>(
			50);

	private static BlockingQueue<SharkeyCmd<?>> waitQueue = new LinkedBlockingQueue<SharkeyCmd<?>>(
			sequence);

	/**
	 * Cached from the channel by checkConnection; here the value 0 (CmdChannel.STATE_IDLE) is the
	 * only state that allows sending.
	 */
	private volatile int state = STATE_READY;

	private ExecutorService executor = Executors.newCachedThreadPool();

	// check timeout
	private Thread thread = null;
	private RespConverter parser = new BleRespConverter();
	/**
	 * While set, enqueue rejects new commands, and run does not take from the send queue, so the
	 * queues are not refilled while they are being drained.
	 */
	private AtomicBoolean busy = new AtomicBoolean(false);

	static BlockingQueue<SharkeyCmd<?>> getSendQueue() {
		return sendQueue;
	}

	static BlockingQueue<SharkeyCmd<?>> getWaitQueue() {
		return waitQueue;
	}

	/**
	 * Registration with EventBus routes BleEvents to onEventAsync. Setting itself as the channel
	 * listener routes raw frames to onBleData.
	 */
	public static CmdTransceiver getInstance() {
		if (instance == null) {
			instance = new CmdTransceiver();
			EventBus.getDefault().register(instance);
			cmdChannel = BleComm.getInstance();
			cmdChannel.setListener(instance);
		}

		return instance;
	}

	/**
	 * Any state other than STATE_IDLE fails everything queued with ERR_CONNECTION. For example, a
	 * channel reporting 1 drains both queues on the next check.
	 */
	private void setState(int state) {
		this.state = state;
		if (state != CmdChannel.STATE_IDLE) {
			resetLink();
		}
	}

	private void handleUnpaired(SharkeyCmdResp resp) {
		LOG.warn("Resp cannot pair any req!");
		ActiveResponseEvent event = new ActiveResponseEvent(resp);
		EventBus.getDefault().post(event);
	}

	private void resetLink() {
		busy.set(true);
		try {
			failPending();
			failWaiting();
		} finally {
			busy.set(false);
		}

	}

	/**
	 * The fail* methods mark commands ERR_CONNECTION through abortConnection; the abort* methods
	 * below use ERR_NOT_SENT through timeoutSend.
	 */
	private void failWaiting() {
		if (waitQueue.isEmpty()) {
			return;
		}

		for (SharkeyCmd<?> cmd : waitQueue) {
			cmd.abortConnection();
		}

		waitQueue.clear();
	}

	private void failPending() {
		if (sendQueue.isEmpty()) {
			return;
		}

		for (SharkeyCmd<?> cmd : sendQueue) {
			cmd.abortConnection();
		}
		sendQueue.clear();
	}

	private void abortWaiting() {
		if (waitQueue.isEmpty()) {
			return;
		}

		for (SharkeyCmd<?> cmd : waitQueue) {
			cmd.timeoutSend();
		}

		waitQueue.clear();
	}

	private void abortPending() {
		if (sendQueue.isEmpty()) {
			return;
		}

		for (SharkeyCmd<?> cmd : sendQueue) {
			cmd.timeoutSend();
		}
		sendQueue.clear();
	}

	/**
	 * Called before each enqueue, before each send, and on every BleEvent. Each call can therefore
	 * drain the queues as a side effect.
	 */
	private int checkConnection() {
		this.setState(cmdChannel.getState());
		return state;
	}

	/**
	 * Private, so only getInstance creates it. The watcher thread starts here and runs for the
	 * life of the process.
	 */
	private CmdTransceiver() {
		thread = new Thread(new CmdWatcher(this));
		thread.start();
	}

	/**
	 * Returns -1 in three cases: while busy, in OTA mode for a command whose hasAttr is false, or
	 * when the channel is not idle. Returns 1 when the 50-slot send queue is full, and SUCCESS (0)
	 * otherwise. SharkeyCmd.addToQueue treats any non-zero value as a failure.
	 */
	int enqueue(SharkeyCmd<?> cmd) {

		// add to queue
		if (busy.get()) {
			LOG.warn("cancel cmd cannot send!");
			return -1;
		} else {
			// enqueue handle
			if (checkConnection() == CmdChannel.STATE_IDLE) {
				/** check ota mode's cmd */
				if (cmdChannel.isOtaMode() && !cmd.hasAttr()) {
					LOG.warn("OTA MODE only accept ota related Cmd!");
					return -1;
				}
				if (!sendQueue.offer(cmd)) {
					LOG.warn("SendQu full cannot send!");
					cmd.setStatus(SharkeyCmd.ERR_TIMEOUT_NOT_SENT);
					return 1;
				} else {
					 return SharkeyCmd.SUCCESS;
				}
			} else {
				LOG.warn("connect not ok, cannot send!");
				cmd.setStatus(SharkeyCmd.ERR_CONNECTION);
				return -1;
			}
		}

	}

	public Future<?> submitTask(Runnable job) {
		return executor.submit(job);
	}

	/**
	 * Only the head of the wait queue can be matched. Both checks below must pass, or the frame is
	 * posted as an ActiveResponseEvent and the waiting command is left untouched.
	 */
	void dispatchResponse(SharkeyCmdResp resp) {

		SharkeyCmd<?> cmd = waitQueue.peek();

		// not matched
		if (cmd == null) {
			LOG.error("Resp cannot pair any req, no sharkeyCmd sended!");
			ActiveResponseEvent event = new ActiveResponseEvent(resp);// 指令类型主动响应
			EventBus.getDefault().post(event);
			return;

		}

		/** checkCodeMatch */
		if (cmd.getCmdCode() != resp.getCmdCode()) {
			// code = 88 有主动上来的错误是88
			if (resp.getCmdCode() != (byte) 0x88) {
				LOG.warn("not 88 error, get active resp!");
				handleUnpaired(resp);
				return;
			}
			LOG.debug("88 error get!");
		}

		/** checkAckIdMatch */
		if (cmd.getCmdType() != resp.getSubCode()) {
			if (resp.getSubCode() != 0) {
				handleUnpaired(resp);
				return;
			}

			if (resp.getCmdCode() != (byte) 0x08) {
				LOG.warn("id is 0, but cmd not need to pair id!");
				handleUnpaired(resp);
				return;
			}
			LOG.debug("cmd need to pair id!");
			resp.setSubCode(cmd.getCmdType());

		}

		try {
			// Stops further resends now that an answer has arrived.
			cmd.cancelResendTimer();

			/** check cmd status */
			if (resp instanceof ErrorResp) {
				String errorMsg = ((ErrorResp) resp).getErrorCode();
				LOG.error("From sharkey: CMD {} error! error code is {}!",
						HexUtils.byteToHex(cmd.getCmdCode()), errorMsg);

				cmd.setStatus(SharkeyCmd.ERR_SHARKEY_RESP);
				cmd.setErrorMsg(errorMsg);
				// A device-reported error reaches the callback as null. The command's status and
				// errorMsg carry the details, and onResponse is not called.
				resp = null;
			} else {
				cmd.setStatus(SharkeyCmd.SUCCESS);
				cmd.onResponse(resp);
			}

			if (cmd.getCallback() != null) {
				cmd.getCallback().onResponse(resp);
			}

		} finally {
			// Runs even if a callback throws, so a failed callback cannot leave the command
			// blocking the one-slot wait queue.
			removeFromWait(cmd);
		}

	}

	@Override
	public void onBleData(byte[] data) {
		LOG.debug("get cmd from ble");
		SharkeyCmdResp resp = parser.parseBytes(data);
		if (resp == null) {
			LOG.error("cannot convert to any SharkeyCmdResp!!!");
			return;
		}

		dispatchResponse(resp);
	}

	/**
	 * Removes by object identity or equals, so it is harmless when the command was already cleared
	 * by an abort.
	 */
	void removeFromWait(SharkeyCmd<?> cmd) {
		try {
			waitQueue.remove(cmd);
		} catch (Exception e) {
			LOG.error("CmdTransceiver removeSend Exception!", e);
		}
	}

	public int getSequence() {
		return sequence;
	}

	/***
	 * abortPending and abortWaiting
	 */
	public void clearQueues() {
		busy.set(true);
		try {
			abortPending();
			abortWaiting();
		} finally {
			busy.set(false);
		}
	}

	/***
	 * abort command which is sending and waiting for response only
	 * 
	 */
	void abortSending() {

		busy.set(true);
		try {
			abortWaiting();
		} finally {
			busy.set(false);
		}
	}

	/***
	 * abort commands waiting in the send queue only
	 */
	void abortWaitingOnly() {
		busy.set(true);
		try {
			abortPending();
		} finally {
			busy.set(false);
		}

	}

	/**
	 * EventBus calls this on a background thread for each BleEvent, so connection changes drain
	 * the queues without waiting for the next command.
	 */
	public void onEventAsync(BleEvent event) {
		LOG.debug("GET BleEvnent: {}", event.getClass().getSimpleName());
		checkConnection();
	}

	@Override
	public void run() {
		LOG.info("CmdTransceiver running...");
		while (true) {
			try {
				// Nothing blocks on this branch, so the loop keeps polling until busy clears.
				if (busy.get()) {
					LOG.warn("run... cancel cmd cannot sending!");
				} else {
					SharkeyCmd<?> cmd = sendQueue.take();
					// A command may already have finished, for example through its final timer,
					// while it sat in the queue. Such commands are dropped rather than sent.
					if (!cmd.isDone()) { // cmd may timeout, and got res

						// Put into the wait queue before sending, so a fast reply can already find
						// it as the head. With capacity 1 this also waits for the previous command
						// to leave.
						waitQueue.put(cmd);
						if (checkConnection() != CmdChannel.STATE_IDLE) {

							LOG.warn("CmdTransceiver STATUS CONNECTED NOT OK..., cancel send!");

							// The command just added to the wait queue is failed along with the
							// rest.
							resetLink();
						} else {

							cmd.setSender(cmdChannel);
							// startSend stamps the send time and arms the resend timer; sendNow
							// then does the first transmission.
							cmd.startSend();
							cmd.sendNow();
						}
					} else {
						LOG.warn("cmd may timeout, and got res!");
					}
				}
			} catch (Exception e) {
				clearQueues();
				LOG.error("CmdTransceiver run Exception!", e);
			}

		}
	}
}

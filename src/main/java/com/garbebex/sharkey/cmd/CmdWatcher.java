/*
 * Polls every 5 seconds for commands stuck in CmdTransceiver's queues. It checks the head of the
 * wait queue against a total resend window, and the head of the send queue against a five-minute
 * limit. When a limit is passed, it asks the transceiver to abort the whole queue concerned.
 */
package com.garbebex.sharkey.cmd;

import android.os.SystemClock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdWatcher implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(CmdWatcher.class.getSimpleName());

	private CmdTransceiver transceiver;
	/**
	 * Fields rather than locals, reset to null after every check.
	 */
	private SharkeyCmd<?> sendingCmd = null, waitingCmd = null;

	CmdWatcher(CmdTransceiver transceiver) {
		super();
		this.transceiver = transceiver;
	}

	private void checkTimeouts() {

		long now = SystemClock.elapsedRealtime();

		// check if the command which is sending
		sendingCmd = CmdTransceiver.getWaitQueue().peek();
		// sendTime stays at its -1000 default until startSend, so a command that has not yet been
		// sent is skipped.
		if (sendingCmd != null && sendingCmd.getSendTime() >= 0) {
			long used = now - sendingCmd.getSendTime();

			// Uses the command's current retries, which the resend timer decrements. Example:
			// timeout 5000 with retries 2 gives (2+2)*5000 = 20000 ms; once both resends have
			// happened, the limit is (0+2)*5000 = 10000 ms.
			if ((sendingCmd.getRetries() + 2) * sendingCmd.getTimeout() < used) {
				LOG.warn("CmdWatcher cancelSending");
				// Aborts every command in the wait queue with ERR_NOT_SENT, then skips the
				// send-queue check until the next round.
				transceiver.abortSending();
				return;
			}
		}

		// check if the command which is waiting for send
		waitingCmd = CmdTransceiver.getSendQueue().peek();
		if (waitingCmd != null) {
			// addTime is set only after enqueue returns SUCCESS, so a command caught between the
			// offer and that stamp still shows -1000 and is skipped.
			if (waitingCmd.getAddTime() >= 0) {
				long waitTime = now - waitingCmd.getAddTime();
				// 300000 ms is five minutes in the send queue. The check looks only at the head,
				// but abortWaitingOnly fails every queued command.
				if (300000L < waitTime) {
					LOG.warn("CmdWatcher cancelWaiting");
					transceiver.abortWaitingOnly();
				}

			} else {
				LOG.info("CmdWatcher cancelWaiting for adding... skip!");
			}
		}
		sendingCmd = waitingCmd = null;
	}

	@Override
	public void run() {

		final long CHECK_INTERVAL = 5000; // 检测频率

		while (true) {
			LOG.trace("CmdWatcher is running...");
			try {

				try {
					// An interrupt is only printed; the check still runs and the loop continues.
					Thread.sleep(CHECK_INTERVAL);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				checkTimeouts();

			} catch (Exception e) {
				LOG.warn("CmdWatcher exp", e);
			}
		}

	}
}

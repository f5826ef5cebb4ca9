package com.garbebex.sharkey.ble.comm;

import android.os.Handler;
import android.os.Looper;

/**
 * Looper thread whose handler runs delayed tasks one at a time in order. The thread starts in the
 * constructor, which waits until run() has prepared the handler.
 */
public class DelayedTaskThread extends Thread {
	private Handler handler;
	private Looper looper;
	/**
	 * True from a post until a task begins running. cancelTasks clears it, and with several tasks
	 * queued the first one to start also clears it.
	 */
	private boolean busy;
	private Object busyLock = new Object();

	public DelayedTaskThread() {
		this.start();
		synchronized(this) {
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void setBusy(boolean isBusy) {
		synchronized(busyLock) {
			this.busy = isBusy;
		}
	}
	public void cancelTasks() {
		synchronized(this) {
			setBusy(false);
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void postDelayed(final Runnable task, long delayMs) {
		synchronized(this) {
			setBusy(true);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setBusy(false);
					task.run();
				}
			}, delayMs);
		}
	}

	public void quit() {
		this.cancelTasks();
		looper.quit();
	}

	public boolean isBusy() {
		synchronized(busyLock) {
			return this.busy;
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized(this) {
			this.looper = Looper.myLooper();
			this.handler = new Handler(looper);
			notifyAll();
		}
		Looper.loop();
	}
}

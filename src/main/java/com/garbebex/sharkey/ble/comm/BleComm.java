/*
 * Keeps one process-wide BLE link to a device and runs its connection state machine. Every state
 * goes through setConnState: start and manual-disconnect steps are queued on a single delayed-task
 * thread, applyConnState checks the state and stores it under locks, and the state's handle then
 * runs on a thread pool. A ReConnWatcher polls every 5 s to restart or clear stalled flows.
 * Outgoing commands are optionally encoded and written in 20-byte chunks. Notifications are
 * reassembled by ResponseHandler, decoded and handed to the response listener. EventBus events
 * trigger reconnection after a lost link and publish connection-status changes.
 */
package com.garbebex.sharkey.ble.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.BleGattComm;
import com.garbebex.sharkey.ble.callback.BleConnListener;
import com.garbebex.sharkey.ble.callback.BleDataListener;
import com.garbebex.sharkey.ble.comm.state.BleConnState;
import com.garbebex.sharkey.ble.state.BaseState;
import com.garbebex.sharkey.ble.state.ClosedState;
import com.garbebex.sharkey.ble.state.ConnectedState;
import com.garbebex.sharkey.ble.state.ExceptionDisconnectState;
import com.garbebex.sharkey.ble.state.IdleState;
import com.garbebex.sharkey.ble.state.ManualDisconnectState;
import com.garbebex.sharkey.ble.state.PreStartConnectState;
import com.garbebex.sharkey.ble.state.StartConnectState;
import com.garbebex.sharkey.event.ble.ActiveResponseEvent;
import com.garbebex.sharkey.event.ble.BleEvent;
import com.garbebex.sharkey.event.ble.ConnLostEvent;
import com.garbebex.sharkey.event.ble.ConnStatusEvent;
import com.garbebex.sharkey.event.ble.ConnectOkEvent;
import com.garbebex.sharkey.event.ble.ResetEvent;
import com.garbebex.sharkey.event.ble.SpeedModeEvent;
import com.garbebex.sharkey.cmd.CmdChannel;
import com.garbebex.sharkey.ble.comm.cmd.CmdResponseListener;
import com.garbebex.sharkey.cmd.SharkeyCmd;
import com.garbebex.sharkey.ble.comm.cmd.resp.ChangeSpeedResp;
import com.garbebex.sharkey.ble.comm.cmd.safe.CmdSafeDecoder;
import com.garbebex.sharkey.a.d.b.crypto.CmdSafeEncoder;
import com.garbebex.sharkey.a.d.b.crypto.SessionKey;
import com.garbebex.sharkey.device.profile.BleDeviceConfig;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.support.BluetoothUtil;
import com.garbebex.sharkey.support.HexUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleComm implements CmdChannel {
	private static final Logger LOG = LoggerFactory.getLogger(BleComm.class.getSimpleName());
	private static final int CHUNK_SIZE = 20;

	private static BleComm instance;

	private static DeviceConnection device;
	private static final Object DEVICE_LOCK = new Object();
	/**
	 * Last status passed to updateConnStatus. It is stored even when no event is posted, and
	 * onEventAsync compares it with the device protocol type.
	 */
	private static int connStatus = 0; // cached connection status
	private static final Object EVENT_LOCK = new Object();

	/**
	 * connLock makes applyConnState's check-and-set one step; stateLock guards the connState field
	 * for readers such as ReConnWatcher.
	 */
	private final Object connLock = new Object();
	private final Object stateLock = new Object();

	/**
	 * Starts as IdleState, and setDevice throws unless the state is still Idle.
	 */
	private BleConnState connState = new IdleState();
	private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

	private CmdSafeDecoder cmdDecoder;
	private CmdSafeEncoder cmdEncoder;

	// response handling
	private byte[] respBuffer;
	/**
	 * Expected total length of the reply being reassembled, read from its first fragment.
	 */
	private int respLen = 0;
	private CmdResponseListener responseCallback;


	private final Object sendLock = new Object();
	private static byte[] cachedDevInfo;
	private BleGattComm bleConnection;
	private ScheduledExecutorService scheduler;
	private ExecutorService executor;
	/**
	 * A single looper thread, so queued connect steps run one at a time in post order.
	 */
	private DelayedTaskThread workerThread = new DelayedTaskThread();

	/**
	 * Registers for EventBus callbacks and caches the session key. It wires the GATT callbacks and
	 * the response reassembler. The watcher starts at once and then runs every 5 s, and the cached
	 * pool runs state handlers.
	 */
	private BleComm() {
		connStatus = 0;
		EventBus.getDefault().register(this);

		cacheDevInfo(SessionKey.getKey());
		bleConnection = new BleGattComm(new ConnCallback());
		bleConnection.setDataListener(new ResponseHandler());

		// monitor reconnect
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new ReConnWatcher(this), 0, 5, TimeUnit.SECONDS);
		executor = Executors.newCachedThreadPool();
	}


	public static BleComm getInstance() {
		if (instance == null) {
			instance = new BleComm();
		}
		return instance;
	}

	/**
	 * With a device present, the post is skipped for status 1 unless speed mode is 0, and for
	 * status 0 or 2 when speed mode is 1 or 2. For example, status 2 with mode 3 posts, but status
	 * 1 with mode 3 does not. Without a device it always posts, with speed -1.
	 */
	private void updateConnStatus(int newStatus) {
		connStatus = newStatus;
		ConnStatusEvent e = new ConnStatusEvent();
		e.setStatus(newStatus);
		int currSpeed = -1;
		if(null != device) {
			currSpeed = device.getSpeed().getMode();
			if(((connStatus == 1) && (currSpeed == 3))
					|| (((connStatus == 0) || (connStatus == 2))
						&& ((currSpeed == 2) || (currSpeed == 1)))
					|| ((connStatus == 1) && (currSpeed != 0))) {
				return;
			}
		}
		LOG.info("connStatusEvent send, connStatus:{}, SpeedMode:{}", connStatus, currSpeed);
		EventBus.getDefault().post(e);
	}


	/**
	 * The timestamp is what ReConnWatcher measures connect and retry timeouts from. needRetry and
	 * silent copy the device's connected and paired flags, and reconnectable records whether
	 * Bluetooth is on at this moment.
	 */
	private void fillStateInfo(BaseState state) {
		state.setTimestamp(SystemClock.elapsedRealtime());
		if (device != null) {
			device.setProduct(state);
			state.setNeedRetry(device.isConnected());
			state.setSilent(device.isPaired());
		}
		state.setReconnectable(isBtEnabled());
	}

	private static void cacheDevInfo(byte[] infoBuf) {
		cachedDevInfo = infoBuf;
	}

	/**
	 * Runs before applyConnState inside setConnState. StartConnectState queues the connect steps.
	 * ManualDisconnectState drops every pending queued task, including a throttled delayed start,
	 * and queues itself. Other states queue nothing.
	 */
	private void onStateSubmitted(BleConnState state) {
		synchronized(workerThread) {
			if(state instanceof StartConnectState) {
				startConnecting();
			} else if(state instanceof ManualDisconnectState) {
				//Clear task queue and set ManualDisconnectState.
				LOG.info("ManualDisConnectState submit!");
				workerThread.cancelTasks();
				workerThread.postDelayed(new Runnable() {
					@Override
					public void run() {
						applyConnState(new ManualDisconnectState());
					}
				}, 0);
			}
		}
	}
	/**
	 * Returns whether the state was stored. With a device and either a live link or Bluetooth on:
	 * from Idle only StartConnectState is accepted, and anything else resets to Idle and returns
	 * false; from any other state the new state is stored. With a device but neither,
	 * ManualDisconnectState is stored in place of the request and true is returned. With no device
	 * it resets to Idle and returns false.
	 */
	private boolean applyConnState(BleConnState state) {
		synchronized(connLock) {
			try {
				LOG.debug("set blecomm state to {}", state.getStateName());
				if (device != null) {
					if (device.isConnected() || isBtEnabled()) {
						if (connState instanceof IdleState) {
							if (state instanceof StartConnectState) {
								LOG.debug("IdleState to startState!");
								setState(state);
								return true;
							} else {
								LOG.debug("clear IdleState!");
								resetToIdle();
								return false;
							}
						}
					} else {
						setState(new ManualDisconnectState());
						return true;
					}
					setState(state);
				} else {
					LOG.debug("device null state no use!");
					resetToIdle();
					return false;
				}
			} catch (Exception e) {
				LOG.warn("set bleConnState exp!", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * fillStateInfo casts to BaseState, so a state that doesn't extend it throws
	 * ClassCastException; applyConnState and resetToIdle catch it.
	 */
	private void setState(BleConnState state) {
		synchronized(stateLock) {
			fillStateInfo((BaseState) state);
			this.connState = state;
			LOG.debug("curr blecomm state is {}", connState.getStateName());
		}
	}

	public static DeviceConnection getDevice() {
		synchronized(DEVICE_LOCK) {
			return device;
		}
	}

	/**
	 * Re-reads the session key when the cache is null or empty, so a key missing at construction
	 * is picked up later.
	 */
	public static byte[] getDevInfo() {
		if (ArrayUtils.isEmpty(cachedDevInfo)) {
			cacheDevInfo(SessionKey.getKey());
		}
		return cachedDevInfo;
	}
	/**
	 * When throttled and the worker is not busy, it posts PreStartConnectState at once and
	 * StartConnectState after the remaining wait; for example, with 1200 ms left the start state
	 * is applied 1200 ms later. Busy is set on each post and cleared when any posted task starts,
	 * so after the pre-start runs a second throttled call queues again. Returns true when
	 * throttled, false when the start is queued immediately.
	 */
	private boolean startConnecting() {
		if (StartConnectState.throttle.isThrottled()) {
			// throttled; delay connect
			if (workerThread.isBusy()) {
				LOG.warn("StartConnKeepTime task already submit!");
			} else {
				LOG.warn("StartConnKeepTime so submit task!");

			// set PreStartConnectState first
			workerThread.postDelayed(new Runnable() {
				@Override
				public void run() {
					applyConnState(new PreStartConnectState());
				}
			}, 0);

				// post delayed connect task
				workerThread.postDelayed(new Runnable() {
					@Override
					public void run() {
						applyConnState(new StartConnectState());
					}
				}, StartConnectState.throttle.getRemainingWaitMs());
			}
			return true;
		}
		LOG.info("StartConnectState submit!");
		workerThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				applyConnState(new StartConnectState());


			}
		}, 0);
		return false;
	}

	/**
	 * Outside Idle, Bluetooth on leads to ExceptionDisconnectState and Bluetooth off to
	 * ClosedState, unless the state is already Closed. In Idle the state is untouched and only a
	 * ResetEvent is posted.
	 */
	private void switchToBtState() {
		if(!(connState instanceof IdleState)) {
			BaseState state;
			if (isBtEnabled()) {
				state = new ExceptionDisconnectState();
			} else {
				if (connState instanceof ClosedState) {
					return;
				}
				state = new ClosedState();
			}
			setConnState(state);
		} else {
			// idle state: post reset event
			EventBus.getDefault().post(new ResetEvent());
		}
	}

	private void clearResponseBuffer() {
		respBuffer = null;
		respLen = 0;
	}

	/**
	 * The protocol type is what onEventAsync compares with and caches as the connection status; it
	 * is 0 without a device.
	 */
	private int getDeviceMode() {
		if (null == device) {
			return 0;
		}

		return device.getProtocolType();
	}

	/**
	 * set BLE device and send Start Connection event to BLE framework
	 *
	 * @param newDevice new device
	 */
	public void setDevice(DeviceConnection newDevice) {
		// The link's UUIDs and MAC come from the new device before the Idle check below, so they
		// are already replaced when that check throws.
		synchronized (DEVICE_LOCK) {
			// update device and bleConnection
			device = newDevice;
			BleDeviceConfig helper = device.getHelper();
			bleConnection.setServiceUuid(helper.getServiceUuid());
			bleConnection.setDescriptorUuid(helper.getDescriptorUuid());
			bleConnection.setWriteUuid(helper.getWriteUuid());
			bleConnection.setNotifyUuids(helper.getNotifyUuids());
			bleConnection.setMacAddress(device.getAddress());

		}
		if(!(connState instanceof IdleState)) {
			final String msg = "SharkeyBLEComm state is not IdleState!";
			LOG.error(msg);
			throw new IllegalStateException(msg);
		}
		// Goes through setConnState so the start step is queued and the state's handler runs.
		setConnState(new StartConnectState());

	}

	public void setCmdEncoder(CmdSafeEncoder encoder) {
		cmdEncoder = encoder;
	}

	public void setCmdDecoder(CmdSafeDecoder decoder) {
		cmdDecoder = decoder;
	}

	@Override
	public void setListener(CmdResponseListener listener) {
		responseCallback = listener;
	}

	/**
	 * A rejected state runs no handler. The handler task reads connState when it runs, not the
	 * state passed in, so it acts on whatever state is current at that moment.
	 */
	public void setConnState(BleConnState state) {
		onStateSubmitted(state);

		if(!applyConnState(state)) {
			LOG.debug("setConnState bleConnState({}) failed!", state.getStateName());
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					LOG.debug("handle bleConnState({}) start...", connState.getStateName());
					connState.handle(BleComm.this, device);
					LOG.debug("handle bleConnState({}) over...", connState.getStateName());
				} catch(Exception e) {
					LOG.warn("handle bleConnState exp!", e);
				}
			}
		});
	}

	@Override
	public boolean sendCmd(SharkeyCmd<?> cmd) {
		boolean bRet = false;

		// Holding sendLock makes concurrent sendCmd calls write their chunks one command at a
		// time; a failed write and an exception both return false.
		synchronized(sendLock) {
			long curTime = SystemClock.elapsedRealtime();
			try {
				bRet = writeBytes(cmd.toBytes(), cmd.getTimeout());
				if(bRet) {
					LOG.debug("send BaseSharkeyCmd succ!");
					curTime = SystemClock.elapsedRealtime() - curTime;
					LOG.trace("sharkeyCmd({},{}) send cost time: {}", cmd.getCmdCode(), cmd.getCmdType(), curTime);
				} else {
					LOG.warn("send BaseSharkeyCmd fail!");
				}

			} catch(Exception e) {
				LOG.warn("send BaseSharkeyCmd exp!", e);
			}
		}
		return bRet;
	}

	/**
	 * Clears any partial reply first, because the notifications that follow belong to this
	 * command. Stops at the first rejected chunk and returns its result.
	 */
	public boolean writeBytes(byte[] buf, int timeoutMs) {
		boolean bRet = false;

		LOG.debug("send cmd to ble dev:{}", HexUtils.toHex(buf));
		if(cmdEncoder != null) {
			buf = cmdEncoder.rawToSafe(buf);
			LOG.debug("send safe cmd to ble dev:{}", HexUtils.toHex(buf));
		}
		clearResponseBuffer();

		// split into chunks; size is at most 20
		final int numChunks = 1 + buf.length / CHUNK_SIZE;
		for(int i = 0; i < numChunks; ++i) {
			int fromIndex = i * CHUNK_SIZE, toIndex = fromIndex + CHUNK_SIZE;
			final byte[] chunk = ArrayUtils.subarray(buf, fromIndex, toIndex);
			bRet = bleConnection.write(chunk, timeoutMs);
			if(!bRet) {
				break;
			}
			if(toIndex >= buf.length) {
				break;
			}
		}
		return bRet;
	}

	public void connect() {
		bleConnection.connect();
	}

	/**
	 * After GATT teardown, moves the state machine to a disconnect or closed state, or posts
	 * ResetEvent if Idle.
	 */
	public void close() {
		bleConnection.disconnect();
		bleConnection.close();
		switchToBtState();
	}

	public boolean isBtEnabled() {
		return BluetoothUtil.isAdapterEnabled(btAdapter);
	}

	public BleConnState getConnState() {
		synchronized(stateLock) {
			return connState;
		}
	}

	/**
	 * Speed mode 1 is announced with SpeedModeEvent; any other mode asks the speed object to
	 * update.
	 */
	public void refreshStatus() {
		EventBus.getDefault().post(new ResetEvent());

		if (null != device) {
			if (device.getSpeed().getMode() == 1) {
				EventBus.getDefault().post(new SpeedModeEvent());
			} else {
				device.getSpeed().update();
			}
		}
	}

	public void clearDevice() {
		synchronized (DEVICE_LOCK) {
			device = null;
			bleConnection.setServiceUuid(null);
			bleConnection.setDescriptorUuid(null);
			bleConnection.setNotifyUuids(null);
			bleConnection.setWriteUuid(null);
			bleConnection.setMacAddress(null);
		}
	}

	/**
	 * With no device and IdleState, ReConnWatcher's dead-state check counts nothing. Errors are
	 * logged, not thrown.
	 */
	public void resetToIdle() {
		try {
			clearDevice();
			setState(new IdleState());
		} catch(Exception e) {
			LOG.warn("resetToIdle exp!", e);
		}
	}

	/**
	 * Link state 3 maps to 0, and every other link state maps to 1.
	 */
	@Override
	public int getState() {
		if (bleConnection.getState() == 3) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isOtaMode() {
		return device.isPaired();
	}

	public CmdSafeEncoder getCmdEncoder() {
		return cmdEncoder;
	}

	public CmdSafeDecoder getCmdDecoder() {
		return cmdDecoder;
	}

	/**
	 * Builds one reply from notification fragments. The first fragment gives the total length, and
	 * later fragments are appended until that length is reached exactly. The whole reply is then
	 * decoded and passed to the listener, and overshooting the length drops the buffer.
	 */
	class ResponseHandler implements BleDataListener {
		@Override
		public void onDataReceived(byte[] bytes) {
			LOG.debug("receive ble response:{}", HexUtils.toHex(bytes));
			byte[] tmpBuf;
			if (ArrayUtils.isEmpty(respBuffer)) {
				// A first fragment needs at least 5 bytes to read the direction and length bytes.
				if (bytes == null || bytes.length < 5) {
					LOG.error("resHex for ble too short!!!");
					return;
				}
				// A direction byte other than 1 is logged and the buffer cleared, but the fragment
				// is still used below.
				if (bytes[3] != 1) {
					clearResponseBuffer();
					LOG.error("Resp for dev data dir error!");
				}
				// If byte 4 is 0xff, the length is bytes 5 (low) and 6 (high) plus 7; for example,
				// 0x2C, 0x01 gives 300 + 7 = 307. Otherwise it is byte 4 plus 5; for example, 0x0A
				// gives 15.
				if (bytes[4] == (byte) 0xff) {
					int size = ((bytes[6] & 0xff) << 8);
					size &= 0x0000FF00;
					size |= (bytes[5] & 0x000000FF);
					respLen = size + 7;
				} else {
					respLen = (bytes[4] & 0xff) + 5;
				}
				tmpBuf = bytes;
			} else {
				tmpBuf = ArrayUtils.addAll(respBuffer, bytes);
			}
			respBuffer = tmpBuf;
			// An exact match completes the reply. The buffer is cleared before the callback so the
			// next fragment starts a new reply.
			if (respBuffer.length == respLen) {
				bytes = Arrays.copyOf(respBuffer, respLen);
				LOG.debug("final resp from ble:{}", HexUtils.toHex(bytes));
				clearResponseBuffer();
				if (cmdDecoder != null) {
					bytes = cmdDecoder.safeToRaw(bytes);
					LOG.debug("final safeToRaw resp from ble:{}", HexUtils.toHex(bytes));
				}
				if (null != responseCallback) {
					responseCallback.onResponse(bytes);
				}

			} else if (respBuffer.length > respLen) {
				clearResponseBuffer();
				LOG.error("Resp for dev data more than len!");
			}
		}
	}

	/**
	 * 设置蓝牙连接的回调方法
	 */
	class ConnCallback implements BleConnListener {
		@Override
		public void onConnected() {
			clearResponseBuffer();
			LOG.info("BLE CONNECT OK!");
		}

		@Override
		public void onDisconnected() {
			// Partial reply bytes from the dropped link are discarded before the state machine
			// leaves its current state.
			clearResponseBuffer();
			switchToBtState();
		}

		@Override
		public void onReady() {
			Timer timer = new Timer();
			// Waits 500 ms on a new Timer thread, then enters ConnectedState and posts
			// ConnectOkEvent.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					setConnState(new ConnectedState());
					EventBus.getDefault().post(new ConnectOkEvent());
				}
			}, 500);

		}
	}

	/**
	 * EventBus delivers onEventAsync on a background thread. Only ChangeSpeedResp is handled: mode
	 * 1 refreshes the device speed, while 0 and other modes are only logged.
	 */
	public void onEventAsync(ActiveResponseEvent e) {
		LOG.debug("ActiveSharkeyResp got!");
		if((e.getResp() != null) && (e.getResp() instanceof ChangeSpeedResp)) {
			ChangeSpeedResp resp = (ChangeSpeedResp) e.getResp();
			LOG.info("Active ChangeBtSpeedCmdResp got!");
			if((resp.getSpeedMode() == 1)) {
				LOG.info("Active ChangeBtSpeedCmdResp : slow mode!");
				if(null != device) {
					device.getSpeed().update();
				}
			} else if (resp.getSpeedMode() == 0) {
				LOG.info("Active ChangeBtSpeedCmdResp : Fast mode!");
			} else {
				LOG.warn("Active ChangeBtSpeedCmdResp : {} mode!", resp.getSpeedMode());
			}
		}
	}

	/**
	 * EVENT_LOCK serializes concurrent deliveries. A ConnLostEvent while Closed restarts
	 * connecting on the pool. Every event then republishes the status if the device protocol type
	 * differs from the cached one.
	 */
	public void onEventAsync(BleEvent e) {
		synchronized (EVENT_LOCK) {
			LOG.debug("SharkeyBLEComm GET BleEvnent: {}", e.getClass().getSimpleName());

			// auto re-connect
			if((e instanceof ConnLostEvent) && (null != connState) && (connState instanceof ClosedState)) {
				executor.submit(new Runnable() {
					@Override
					public void run() {
						setConnState(new StartConnectState());
					}
				});
			}
			int curMode = getDeviceMode();
			if((connStatus != curMode)) {
				updateConnStatus(curMode);

			} else {
				LOG.info("same ConnStatus...");
			}
		}
	}

}

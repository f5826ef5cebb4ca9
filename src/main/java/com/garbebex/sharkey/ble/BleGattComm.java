/*
 * Manages one BLE GATT link. It connects to a device, finds the configured service and enables
 * notifications on that service's characteristics one at a time. It then writes bytes to a single
 * write characteristic and passes notified values to a data listener. Control moves through the
 * system callbacks: a successful connection starts service discovery, discovery runs
 * handleServices on a new thread, and each descriptor write callback starts the next one until
 * onReady fires. The state field tracks progress (0 closed, 1 connecting, 2 connected, 3 ready),
 * and write only sends in state 3. Writes and disconnects block their caller on lock conditions
 * that the callbacks signal, each for at most one second.
 */
package com.garbebex.sharkey.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.garbebex.sharkey.ble.callback.BleConnListener;
import com.garbebex.sharkey.ble.callback.BleDataListener;
import com.garbebex.sharkey.ble.callback.BleLink;
import com.garbebex.sharkey.support.AppContextHolder;
import com.garbebex.sharkey.support.HexUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bt le device comm
 */
public class BleGattComm implements BleLink {

    /**
     * Platform API level, read once in the constructor; it picks the autoConnect flag in
     * connectDevice and the four-characteristic cap in handleServices.
     */
    private int sdkVersion;

    /**
     * generic attribute profile
     */
    private BluetoothGatt gatt;

    /**
     * generic attribute profile service
     */
    private BluetoothGattService gattService;

    private Context appContext;

    private BleConnListener connectionListener;

    private BleDataListener dataListener;

    private BluetoothGattCharacteristic writeCharacteristic;

    private BluetoothDevice device;

    private static final Logger LOGGER = LoggerFactory.getLogger(BleGattComm.class.getSimpleName());

/**
 * Index into characteristics of the characteristic whose notification is being enabled;
 * onDescriptorWrite advances it by one per callback.
 */
private int setIndex;

/**
 * Number of characteristics to enable, capped at 4 on API 18; the enable chain ends when setIndex
 * reaches it.
 */
private int characteristicCount;

/**
 * Descriptor writes in the current chain that reported GATT_SUCCESS; if it is still zero when the
 * chain ends, the link is dropped instead of becoming ready.
 */
private int descriptorSuccessCount;

/**
 * Characteristics of the matched service in discovery order, cleared by resetState before each
 * discovery.
 */
private ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

/**
 * Set to 0 by close and the disconnect callbacks, 1 before connectGatt, 2 once connected and
 * discovering, 3 once notifications are set; volatile because callbacks, the discovery thread and
 * callers all read and write it.
 */
private volatile int state = 0;

/**
 * Hands the write result across threads: sendBytes waits on writeDone, and onCharacteristicWrite
 * sets writeSuccess and signals under this lock.
 */
private final Lock writeLock = new ReentrantLock();

private final Condition writeDone = writeLock.newCondition();

private boolean writeSuccess = false;

/**
 * Resends made for the current payload; sendBytes allows at most one.
 */
private int resendCount = 0;
/**
 *  components
 */
private BluetoothAdapter bluetoothAdapter;

private BluetoothManager bluetoothManager;

private String macAddress;

/**
 * Single-thread executor, so writes started by sendBytes run one at a time and off the caller's
 * thread.
 */
private ExecutorService executor;

/**
 * Lets disconnectGatt wait for the disconnect callback, which signals connectDone through
 * notifyConnectDone.
 */
private final Lock connectLock = new ReentrantLock();

private final Condition connectDone = connectLock.newCondition();

/**
 * gatt characteristic
 */
private UUID writeUuid;

/**
 * Characteristic UUIDs whose descriptor gets the enable value; must be set before services are
 * discovered, since setCharacteristicNotify reads it.
 */
private HashSet<UUID> notifyUuids;

/**
 * String form of the descriptor UUID, parsed with UUID.fromString for each notify characteristic.
 */
private String descriptorUuid;

/**
 * Compared case-insensitively with each discovered service UUID string.
 */
private String serviceUuid;

/**
 * Set from the write characteristic's property bits in handleServices.
 */
private boolean supportsWriteDefault = false;

private boolean supportsWriteNoResponse = false;

/**
 * Gets the context through AppContextHolder, so that holder must already hold a context. The
 * adapter comes from BluetoothAdapter.getDefaultAdapter, not from the manager.
 */
public BleGattComm(BleConnListener connListener) {
	LOGGER.info("BLEComm init...");
	executor = Executors.newSingleThreadExecutor();
	connectionListener = connListener;
	appContext = AppContextHolder.getContext();
	bluetoothManager = (BluetoothManager)appContext.getSystemService(Context.BLUETOOTH_SERVICE);
	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	sdkVersion = android.os.Build.VERSION.SDK_INT;
}

/**
 * Starts the notification step for one index. When setCharacteristicNotify starts no write, this
 * feeds a failed onDescriptorWrite directly, so the chain still moves to the next index.
 */
private void setCharacteristicAt(int currSetIndex) {
	LOGGER.debug("characterTotalCount:{}, curr set count:{}", characteristicCount, currSetIndex);
	if (currSetIndex <= characteristicCount) {
		if (!setCharacteristicNotify(characteristics.get(currSetIndex), true)) {
			gattCallback.onDescriptorWrite(gatt, null, BluetoothGatt.GATT_FAILURE);
		}
	}
}

/**
 * Finds the service matching serviceUuid, records the write characteristic and its write types,
 * and collects the service's characteristics. It then starts the enable chain at index 0. Only the
 * first matching service is used because of the break. With a null list, no matching service or no
 * characteristics, nothing further happens and onReady never fires.
 */
private void handleServices(List<BluetoothGattService> gattServices) {

	LOGGER.debug("getGattServices...");

	if (gattServices == null) {
		LOGGER.warn("gattServices null!");
		return;
	}

	// resetState sets setIndex to 0, so enabling walks indices 0 through
	// characteristicCount - 1.
	resetState();

	for (BluetoothGattService gattService : gattServices) {

		String currServiceUuid = gattService.getUuid().toString();
		LOGGER.debug("serviceUUID: {}", currServiceUuid);
		// 是否包含对应uuid
		if (StringUtils.equalsIgnoreCase(currServiceUuid, serviceUuid)) {
			LOGGER.info("found dev uuid");

			this.gattService = gattService;
			// If the service has no characteristic with writeUuid, this returns null and the next
			// line throws. The worker thread's catch block logs that exception and disconnects.
			writeCharacteristic = gattService.getCharacteristic(writeUuid);
			int writeProperties = writeCharacteristic.getProperties();
			LOGGER.info("writeProperties:{}", HexUtils.toHexString(HexUtils
			        .intToBytes(writeProperties)));

			// default writeType
			if ((0 != (writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE))) {
				LOGGER.info("support WRITE_TYPE_DEFAULT!");
				supportsWriteDefault = true;
			}
			else {
				supportsWriteDefault = false;
				LOGGER.warn("NOT support WRITE_TYPE_DEFAULT!");
			}

			// write no response
			if ((0 != (writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE))) {
				LOGGER.info("support WRITE_NO_RESPONSE!");
				supportsWriteNoResponse = true;
				// When no-response writes are supported they are chosen for this characteristic;
				// otherwise the characteristic keeps the write type it already has.
				writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			}
			else {
				supportsWriteNoResponse = false;
				LOGGER.warn("NOT support WRITE_NO_RESPONSE!");
			}

			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
			        .getCharacteristics();
			LOGGER.info("gattCharacteristics size = " + gattCharacteristics.size());
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				String uuid = gattCharacteristic.getUuid().toString();
				LOGGER.debug("gattCharacteristics uuid:{}", uuid);
				characteristics.add(gattCharacteristic);
			}

			characteristicCount = characteristics.size();
			if (characteristicCount == 0) {
				return;
			}

			// API 18: limit to 4 characteristics
			if (sdkVersion == 18 && characteristicCount > 4) {
				// Only the first four characteristics in discovery order are enabled here: with 6
				// found, characteristicCount becomes 4 and the chain stops after index 3.
				LOGGER.info("API 18, character size 4");
				characteristicCount = 4;
			}

			// start set
			setCharacteristicAt(setIndex);

			break;
		}
		else {
			LOGGER.debug("not an invalid uuid");
		}
	}
}

/**
 *
 *
 * @param characteristic character
 * @param isEnable enable or disable
 * @return setSuccess? or not
 */
private boolean setCharacteristicNotify(BluetoothGattCharacteristic characteristic,
        boolean isEnable) {

	LOGGER.debug("setCharacter...");

	// Local notification is toggled for every characteristic, including ones that get no
	// descriptor write below.
	gatt.setCharacteristicNotification(characteristic, isEnable);

	UUID uuid = characteristic.getUuid();

	LOGGER.debug("uuid:" + uuid);

	// Only UUIDs in notifyUuids get ENABLE_NOTIFICATION_VALUE written to the descriptor named by
	// descriptorUuid. The boolean only says whether the write was started; its outcome arrives in
	// onDescriptorWrite.
	if (notifyUuids.contains(uuid)) {
		LOGGER.debug("writeDescriptor...");
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
		        .fromString(descriptorUuid));
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		return gatt.writeDescriptor(descriptor);
	}
	else {
		LOGGER.warn("unSupport uuids, do not writeDescriptor!");
		// When this returns false no descriptor write is issued, so onDescriptorWrite never fires
		// on its own and the caller advances the chain of steps itself.
		return false;
	}
}

/**
 * Sends one payload. The write runs on the executor while the caller waits up to one second on
 * writeDone, and the result set by onCharacteristicWrite decides. A failed or unconfirmed first
 * try is resent once with needResend true, which keeps resendCount at 1, so a second failure
 * returns false. Example: the first callback fails, resendCount goes from 0 to 1, the retry
 * succeeds and true is returned. Returns false at once unless gatt exists and state is 3.
 */
private boolean sendBytes(final byte[] data, boolean needResend, final int timeout) {
	try {
		if (gatt != null && 3 == state) {
			if (!needResend) {
				writeSuccess = false;
				resendCount = 0;
			}
			executor.submit(new Runnable() {
				@Override
				public void run() {
					if (!writeCharacteristicValue(data, timeout)) {
						LOGGER.error("sendCmd write operation was not initiated successfully!");
					}
				}
			});

			writeLock.lock();
			try {
				writeDone.await(1L, TimeUnit.SECONDS);
			}
			catch (InterruptedException e) {
				LOGGER.error("sendCmd InterruptedException", e);
			}
			finally {
				writeLock.unlock();
			}
			LOGGER.debug("sendCmd writeCharacteristic over");

			if (!writeSuccess && resendCount < 1) {
				LOGGER.warn("reSend writeCharact!");
				resendCount++;
				return sendBytes(data, true, timeout);
			}

			return writeSuccess;
		}
		return false;
	}
	finally {
		// The finally block runs for the inner resend too, so the outer call returns the inner
		// result directly rather than reading writeSuccess after this reset.
		resendCount = 0;
		writeSuccess = false;
	}
}

/**
 * Closes and returns on a null adapter, a null device or address, or a disabled adapter. Otherwise
 * an existing gatt is disconnected first, state becomes 1, and connectGatt is called with
 * autoConnect true on API 18 and below and false above.
 */
private void connectDevice(BluetoothDevice bluetoothDevice) {
	device = bluetoothDevice;

	if (bluetoothAdapter == null) {
		LOGGER.warn("BluetoothAdapter null, cannot to connect");
		close();
		return;
	}

	if (device == null || device.getAddress() == null) {
		LOGGER.warn("cannot to connect");
		close();
	}
	else if (!bluetoothAdapter.isEnabled()) {
		LOGGER.warn("blt disable, cannot to connect");
		close();
	}
	else {
		if (gatt != null) {
			LOGGER.info("mBluetoothGatt disconnect first!");
			disconnectGatt();
		}

		state = 1;

		if (sdkVersion <= 18) {
			gatt = device.connectGatt(appContext, true, gattCallback);
		}
		else if (sdkVersion > 18) {
			gatt = device.connectGatt(appContext, false, gattCallback);
		}
	}
}

/**
 * Stages the value on the write characteristic and asks gatt to write it; true only means the
 * write was started, and completion comes through onCharacteristicWrite.
 */
private boolean writeCharacteristicValue(byte[] value, int timeout) {
	LOGGER.debug("writeCharact:{}", HexUtils.toHexString(value));

	writeCharacteristic.setValue(value);

	return gatt.writeCharacteristic(writeCharacteristic);
}

/**
 * System callbacks for the link; they drive every state change after connectDevice and signal the
 * two lock conditions.
 */
private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

	// connection change
	@Override
	public void onConnectionStateChange(BluetoothGatt btGatt, int status, int newState) {
		LOGGER.debug("BluetoothGattCallback onConnectionStateChange status:{}; newState:{}",
		        status, newState);
		// A non-success status counts as a lost link whatever newState is: the gatt is closed, any
		// disconnect waiter is woken and onDisconnected is reported.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			LOGGER.error("onConnectionStateChange status not GATT_SUCCESS:{}", status);

			close();

			notifyConnectDone();

			state = 0;
			if (connectionListener != null) {
				connectionListener.onDisconnected();
			}
		}
		else {
			LOGGER.info("onConnectionStateChange status GATT_SUCCESS");

			if (newState == BluetoothGatt.STATE_CONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_CONNECTED");
				gatt = btGatt;
				// onConnected fires here, before services are known; write refuses to send until
				// state 3, which only onDescriptorWrite sets before calling onReady.
				state = 2;
				gatt.discoverServices();
				if (connectionListener != null) {
					connectionListener.onConnected();
				}
			}
			else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_DISCONNECTED");
				close();
				notifyConnectDone();
				state = 0;
				if (connectionListener != null) {
					connectionListener.onDisconnected();
				}
			}
			else {
				LOGGER.error("newState error: {}", newState);
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt btGatt, int status) {
		LOGGER.debug("BluetoothGattCallback onServicesDiscovered status:{}", status);

		if (status == BluetoothGatt.GATT_SUCCESS) {
			LOGGER.info("onServicesDiscovered GATT_SUCCESS!");
			gatt = btGatt;
			// handleServices runs on its own thread, so the enable chain starts outside this
			// callback.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// get service
						handleServices(getServices());
					}
					catch (Exception e) {
						LOGGER.warn("set gatt notify exp!", e);
						disconnect();
					}

				}
			}).start();
		}
		else {
			// A failed discovery only logs; the link stays in state 2 and never becomes ready.
			LOGGER.warn("onServicesDiscovered not GATT_SUCCESS! status:{}", status);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt btGatt, BluetoothGattCharacteristic characteristic,
	        int status) {
		LOGGER.debug("BluetoothGattCallback onCharacteristicRead status:{}", status);
		super.onCharacteristicRead(btGatt, characteristic, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt btGatt, BluetoothGattCharacteristic characteristic,
	        int status) {
		LOGGER.debug("BluetoothGattCallback onCharacteristicWrite status:{}", status);
		super.onCharacteristicWrite(btGatt, characteristic, status);
		// The result is stored under writeLock before signalAll, so the waiting sendBytes sees it
		// after waking; only a success on the writeUuid characteristic counts.
		writeLock.lock();
		try {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (writeUuid != null && characteristic.getUuid().equals(writeUuid)) {
					LOGGER.debug("onCharacteristicWrite, success!");
					writeSuccess = true;
				}
				else {
					LOGGER.error("onCharacteristicWrite, success but not the writeUuid!");
					writeSuccess = false;
				}
			}
			else {
				LOGGER.error("onCharacteristicWrite, failed! status:{}", status);
				writeSuccess = false;
			}
			writeDone.signalAll();
		}
		finally {
			writeLock.unlock();
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt btGatt, BluetoothGattCharacteristic characteristic) {
		LOGGER.debug("BluetoothGattCallback onCharacteristicChanged: {}", characteristic.getUuid());
		// The raw value of any notified characteristic is passed on unchanged; nothing is
		// forwarded when no data listener is set.
		byte[] data = characteristic.getValue();
		LOGGER.debug("BluetoothGattCallback onCharacteristicChanged get data: {}",
		        HexUtils.toHexString(data));
		if (dataListener != null) {
			dataListener.onDataReceived(data);
		}
	}

	@Override
	public void onDescriptorRead(BluetoothGatt btGatt, BluetoothGattDescriptor descriptor, int status) {
		LOGGER.debug("BluetoothGattCallback onDescriptorRead status:{}", status);
		super.onDescriptorRead(btGatt, descriptor, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt btGatt, BluetoothGattDescriptor descriptor, int status) {
		LOGGER.debug("BluetoothGattCallback onDescriptorWrite status:{}", status);
		super.onDescriptorWrite(btGatt, descriptor, status);

		// A failed write still advances setIndex, so one bad descriptor skips that characteristic
		// rather than stalling the chain.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			LOGGER.warn("onDescriptorWrite status not GATT_SUCCESS!!! status:{}", status);
		}
		else {
			LOGGER.info("onDescriptorWrite status GATT_SUCCESS!");
			descriptorSuccessCount++;
		}

		// Example with three characteristics where only the second is in notifyUuids: index 0
		// feeds a failure and setIndex becomes 1. Index 1 writes and succeeds, so the count is 1
		// and setIndex is 2. Index 2 fails the same way and setIndex 3 reaches
		// characteristicCount. Since the count is 1, state becomes 3 and onReady fires.
		setIndex++;

		// check set finish
		if (setIndex >= characteristicCount) {
			LOGGER.info("set character finish");

			if (descriptorSuccessCount <= 0) {
				LOGGER.error("None descriptor Write SUCCESS!!!");
				disconnect();
			}
			else {
				state = 3;
				if (connectionListener != null) {
					connectionListener.onReady();
				}
			}
		}
		else if (setIndex < characteristicCount) {
			LOGGER.debug("set character success, then set next");
			setCharacteristicAt(setIndex);
		}
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		LOGGER.debug("BluetoothGattCallback onReadRemoteRssi status:{}", status);
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		LOGGER.debug("BluetoothGattCallback onReliableWriteCompleted status:{}", status);
		super.onReliableWriteCompleted(gatt, status);
	}
};

/**
 * Blocks the caller up to one second for notifyConnectDone, then returns whether or not the
 * disconnect callback came.
 */
private void waitForDisconnect() {
	connectLock.lock();
	try {
		connectDone.await(1L, TimeUnit.SECONDS);
	}
	catch (InterruptedException e) {
		LOGGER.error("connect first disconnect InterruptedException", e);
	}
	finally {
		connectLock.unlock();
	}
}

/**
 * Uses the system's view of the device's GATT state. Connected or connecting asks for a disconnect
 * and waits, disconnecting only waits, and any other state closes the gatt at once.
 */
private void disconnectGatt() {

	int connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);

	if (connectionState == BluetoothProfile.STATE_CONNECTED
	        || connectionState == BluetoothProfile.STATE_CONNECTING) {
		gatt.disconnect();
		waitForDisconnect();
	}
	else if (connectionState == BluetoothProfile.STATE_DISCONNECTING) {
		waitForDisconnect();
	}
	else {
		close();
	}
}

private List<BluetoothGattService> getServices() {
	if (gatt == null) {
		LOGGER.warn("mBluetoothGatt null!");
		return null;
	}
	return gatt.getServices();
}

/**
 * Clears the enable chain's bookkeeping, so a new discovery starts at index 0 with a fresh list.
 */
private void resetState() {
	setIndex = 0;
	descriptorSuccessCount = 0;
	characteristicCount = 0;
	characteristics.clear();
}

/**
 * Wakes every thread waiting in waitForDisconnect; both disconnect paths of
 * onConnectionStateChange call it.
 */
private void notifyConnectDone() {
	connectLock.lock();
	try {
		connectDone.signalAll();
	}
	finally {
		connectLock.unlock();
	}
}


/**
 * Needs a device from setDevice or setMacAddress first; otherwise it only logs.
 */
@Override
public void connect() {
	if (device == null) {
		LOGGER.error("devMac or bluetoothDevice must init first!");
		return;
	}
	else {
		connectDevice(device);
	}
}

// 设置相关内容
public void setDevice(BluetoothDevice device) {
	this.device = device;
}

public void setConnectionListener(BleConnListener connectionListener) {
	this.connectionListener = connectionListener;
}

@Override
public void setDataListener(BleDataListener dataListener) {
	this.dataListener = dataListener;
}

/**
 * Resolves the address through the adapter, and a null address clears the device; Android's
 * getRemoteDevice throws IllegalArgumentException for a malformed address.
 */
public void setMacAddress(String macAddress) {
	this.macAddress = macAddress;
	this.device = (this.macAddress == null) ? null : bluetoothAdapter
	        .getRemoteDevice(this.macAddress);
}

public void setNotifyUuids(HashSet<UUID> notifyUuids) {
	this.notifyUuids = notifyUuids;
}

public void setWriteUuid(UUID writeUuid) {
	this.writeUuid = writeUuid;
}

@Override
public boolean write(byte[] value, int timeout) {
	return sendBytes(value, false, timeout);
}

/**
 * Does nothing when no gatt is open; otherwise it can block up to one second in waitForDisconnect.
 */
@Override
public void disconnect() {
	if (gatt != null) {
		disconnectGatt();
	}
}

public void setDescriptorUuid(String descriptorUuid) {
	this.descriptorUuid = descriptorUuid;
}

public BleDataListener getDataListener() {
	return dataListener;
}

public void setServiceUuid(String serviceUuid) {
	this.serviceUuid = serviceUuid;
}

public String getMacAddress() {
	return macAddress;
}

public BluetoothDevice getDevice() {
	return device;
}

/**
 * Resets state to 0 even when there is no gatt; after closing, a later connect obtains a new gatt
 * from connectGatt.
 */
public void close() {
	state = 0;
	if (gatt == null) {
		return;
	}
	gatt.close();
	gatt = null;
}

public BleConnListener getConnectionListener() {
	return connectionListener;
}

public String getDescriptorUuid() {
	return descriptorUuid;
}

public String getServiceUuid() {
	return serviceUuid;
}

public UUID getWriteUuid() {
	return writeUuid;
}

public HashSet<UUID> getNotifyUuids() {
	return notifyUuids;
}

@Override
public int getState() {
	return state;
}
}

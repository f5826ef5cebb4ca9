/*
 * Runs a timed legacy BLE scan and reports matching devices. Each advertisement is parsed into a
 * ScanRecord, and its serial number is checked against the keys of scanRecords as prefixes. The
 * first matching key turns the device into a DeviceConnection built with that key's integer and
 * handed to onDeviceSet. A scheduled task stops the scan after six seconds and reports 1 when
 * nothing matched or 2 otherwise, while stopScan ends it early and reports 3. Both stop paths
 * check the volatile scanning flag and clear it before stopping the adapter scan.
 */
package com.garbebex.sharkey.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.garbebex.sharkey.ble.callback.CommListener;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.device.profile.ScanRecord;
import com.garbebex.sharkey.support.AppContextHolder;
import com.garbebex.sharkey.support.HexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleScanner {

    private static final Logger LOGGER = LoggerFactory.getLogger(BleScanner.class
            .getSimpleName());

    private static final int SCAN_TIMEOUT_SECONDS = 6;

/**
 * Devices already matched in this scan; used to drop repeat advertisements and to choose the
 * timeout status.
 */
private ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
private CommListener scanListener;
private BluetoothAdapter bluetoothAdapter;
private volatile boolean scanning;

/**
 * Maps a serial number prefix to the integer passed to DeviceConnection.create.
 */
private Map<String, Integer> scanRecords;

/**
 * Key set view of scanRecords, so later changes to that map change what matches.
 */
private Set<String> recordNames;
/**
 * MAC addresses to skip
 */
private List<String> excludedMacs;

private ScheduledExecutorService scheduler;

/**
 * Rejects a null or empty map; the excluded list and the listener may be null.
 */
public BleScanner(Map<String, Integer> scanRecords, List<String> exceptedMacs,
        CommListener scanListener) {
	this.scanRecords = scanRecords;
	if (this.scanRecords == null || this.scanRecords.isEmpty()) {
		throw new IllegalArgumentException("scanRecords cannot be empty!");
	}
	this.recordNames = scanRecords.keySet();
	this.excludedMacs = exceptedMacs;
	this.scanListener = scanListener;
	this.scanning = false;
	BluetoothManager bluetoothManager = (BluetoothManager)AppContextHolder.getContext()
	        .getSystemService(Context.BLUETOOTH_SERVICE);
	this.bluetoothAdapter = bluetoothManager.getAdapter();
}

/**
 * True when the advertised serial number starts with recordName; StringUtils.startsWith gives
 * false for a null serial number unless the prefix is null too.
 */
private boolean matchesName(ScanRecord newScanRecord, String recordName) {
	return StringUtils.startsWith(newScanRecord.getSerialNumber(), recordName);
}

public void setScanListener(CommListener scanListener) {
	this.scanListener = scanListener;
}

/**
 * Always shuts the scheduler down, but reports a status only if stopScan has not already cleared
 * scanning.
 */
private Runnable stopScanTask = new Runnable() {
	@Override
	public void run() {
		LOGGER.debug("time to stop scan");
		scheduler.shutdown();
		if (scanning) {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
			if (foundDevices.size() == 0) {
				LOGGER.debug("stop scan, no device");
				if (scanListener == null) {
					return;
				}
				else {
					scanListener.onStatusChanged(1);
				}
			}
			else {
				LOGGER.debug("stop scan, find devices");
				if (scanListener == null) {
					return;
				}
				else {
					scanListener.onStatusChanged(2);
				}
			}
		}
	}
};

// 扫描结果回调
private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecordBytes) {
		// 是否为排除MAC
		if (excludedMacs != null && !excludedMacs.isEmpty()
		        && excludedMacs.contains(device.getAddress())) {
			LOGGER.debug("exceptedMac contain:{}, mac:{}", device.getName(), device.getAddress());
			return;
		}

		// BluetoothDevice equality compares addresses, so one device is reported once per scan
		// however often it advertises.
		if (foundDevices.contains(device)) {
			LOGGER.debug("ble scan mDeviceList contains:{}, mac:{}", device.getName(),
			        device.getAddress());
			return;
		}

		ScanRecord newScanRecord = ScanRecord.parse(scanRecordBytes);
		// 扫描记录中有无该设备
		for (String recordName : recordNames) {
			// Keys are tried in the set's iteration order and the first prefix match wins; with
			// keys "AB" and "ABC" and serial "ABC1", either key may be used, depending on the map.
			if (!matchesName(newScanRecord, recordName)) {
				continue;
			}

			if (scanListener == null) {
				LOGGER.error("No scanResListener init!");
			}
			else {
				DeviceConnection devConn = DeviceConnection.create(device,
				        scanRecords.get(recordName));
				devConn.setAdvertisement(newScanRecord);

				LOGGER.debug("scan Name:{}; TypeSharkey:{}; CustomData:{}; UuidSevice:{}; UuidType:{}",
				        newScanRecord.getModel(), newScanRecord.getSerialNumber(),
				        newScanRecord.getFirmwareVersion(), newScanRecord.getName(),
				        HexUtils.toHexString(newScanRecord.getNameType()));

				scanListener.onDeviceSet(devConn);
			}
			// The device is recorded even with no listener, so it is not handled again in this
			// scan and the timeout reports status 2.
			foundDevices.add(device);
			return;
		}
	}
};

/**
 * 开始扫描设备
 *
 * @return 是否成功
 */
public boolean startScan() {
	// Forgets earlier results so a new scan reports every device again; returns false if the
	// adapter is off or refuses to start.
	foundDevices.clear();

	if (bluetoothAdapter.isEnabled()) {
		LOGGER.debug("startLeScan");
		if (bluetoothAdapter.startLeScan(scanCallback)) {
			LOGGER.debug("scan start successfully");
			scanning = true;
			// A new executor is created on every start. The timeout task or stopScan shuts it
			// down.
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.schedule(stopScanTask, SCAN_TIMEOUT_SECONDS,
			        TimeUnit.SECONDS);
			return true;
		}
		LOGGER.debug("scan start error");
	}
	return false;
}

/**
 * stop scan
 */
public void stopScan() {
	// Cancels the pending timeout with shutdownNow, clears results and reports 3 whatever was
	// found; does nothing when no scan is running.
	if (scanning) {
		LOGGER.debug("stop stopScanLeDevice");
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
		scanning = false;
		bluetoothAdapter.stopLeScan(scanCallback);
		foundDevices.clear();
		if (scanListener != null) {
			scanListener.onStatusChanged(3);
		}
	}
}

public boolean isScanning() {
	return scanning;
}

}

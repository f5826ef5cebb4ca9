/*
 * Static checks on the device's default Bluetooth adapter. getLocalAddress asks for the address
 * only when the adapter exists and is enabled, and turns a blank address into null. Callers
 * therefore get null whether Bluetooth is absent, switched off, or reports no address.
 */
package com.garbebex.sharkey.support;

import android.bluetooth.BluetoothAdapter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 蓝牙帮助类
 */
public class BluetoothUtil {
	
	private static final Logger log = LoggerFactory.getLogger(BluetoothUtil.class.getSimpleName());
	
	private BluetoothUtil() {
		// nothing to do
	}
	
	/**
	 * 判断蓝牙功能是否开启
	 * @return 是否开启
	 */
	public static boolean isBluetoothEnabled() {
		return isAdapterEnabled(getDefaultAdapter());
	}
	
	/**
	 * 判断蓝牙适配器是否开启
	 * @param adapter 蓝牙适配器
	 * @return 是否开启
	 */
	public static boolean isAdapterEnabled(BluetoothAdapter adapter) {
		// BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, which
		// counts as not enabled.
		if (adapter == null) {
			return false;
		}
		
		return adapter.isEnabled();
	}
	
	/**
	 * 获取本机mac地址
	 * @return 本机mac地址（蓝牙未开启或地址为空时返回null）
	 */
	public static String getLocalAddress() {
		BluetoothAdapter adapter = BluetoothUtil.getDefaultAdapter();
		
		if (isAdapterEnabled(adapter)) {
			String localAddr = adapter.getAddress();
			if (!StringUtils.isBlank(localAddr)) {
				return localAddr;
			}
		}
		
		return null;
	}
	
	/**
	 * 返回默认蓝牙适配器
	 * @return 蓝牙适配器
	 */
	public static BluetoothAdapter getDefaultAdapter() {
		// The adapter is fetched again on each call rather than cached.
		return BluetoothAdapter.getDefaultAdapter();
	}
}

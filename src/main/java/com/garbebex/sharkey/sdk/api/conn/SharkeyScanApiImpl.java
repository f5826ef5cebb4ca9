package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.ble.callback.CommListener;
import com.garbebex.sharkey.device.profile.BleDeviceConfig;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.ble.BleScanner;
import com.garbebex.sharkey.config.SupportedTypes;
import com.garbebex.sharkey.config.SupportedTypesImpl;
import com.garbebex.sharkey.sdk.api.SharkeyConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyScanApiImpl implements CommListener, ISharkeyScanApi {
    private static final Logger LOG = LoggerFactory.getLogger(SharkeyScanApiImpl.class
            .getSimpleName());
    private IScanListener scanListener;
    private SupportedTypes supportedTypes = new SupportedTypesImpl();
    private BleScanner scanner;

    public static ISharkeyScanApi create() {
        return new SharkeyScanApiImpl();
    }

    private Map<String, Integer> getDeviceTypeMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        List<BleDeviceConfig> configs = BleDeviceConfig.getAll();
        List<Integer> types = supportedTypes.getSupportedTypes();
        for (BleDeviceConfig config : configs) {
            if (types.contains(config.getType())) {
                map.put(config.getName(), config.getType());
            }
        }
        return map;
    }

    @Override
    public void onStatusChanged(final int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
                scanListener.onScan(null, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceSet(final DeviceConnection conn) {
        LOG.info("onScanDevice: name:{}; type:{}", conn.getName(), conn.getType());
        scanListener.onScan(SharkeyConverter.toSharkey(conn), 1);
    }

    @Override
    public void scan(final IScanListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("IScanListener is null!");
        } else {
            this.scanListener = listener;
            scanner = new BleScanner(getDeviceTypeMap(), listener.exceptMac(), this);
            scanner.startScan();
        }
    }
}

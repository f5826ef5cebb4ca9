package com.garbebex.sharkey.device.profile;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.core.device.state.BleConnState;
import com.garbebex.sharkey.ble.state.IdleState;
import com.garbebex.sharkey.ble.state.PairOkState;
import com.garbebex.sharkey.support.AppContextHolder;
import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Device connection.
 */
public class DeviceConnection {

    /**
     * W1.
     */
    public static final int TYPE_W1 = 2;

    /**
     * B1.
     */
    public static final int TYPE_B1 = 4;

    /**
     * B1S.
     */
    public static final int TYPE_B1S = 5;

    /**
     * B2.
     */
    public static final int TYPE_B2 = 6;

    /**
     * B3.
     */
    public static final int TYPE_B3 = 0x07;

    /**
     * 0x01.
     */
    public static final int TYPE_1 = 1;

    /**
     * unknown.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Version.
     */
    public static final String VERSION_0_0_1 = "0.0.1";

    public static final String VERSION_1_57 = "1.57";

    /**
     * w1
     */
    private static final String VERSION_1_80 = "1.80";

    /**
     * TYPE_W1_ALT.
     */
    public static final int TYPE_W1_ALT = 2;

    /**
     * Empty string.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Speed.
     */
    public static final int SPEED_FAST = 1;

    public static final int SPEED_SUPER_FAST = 2;

    public static final String VERSION_1_68 = "1.68";

    /**
     * Connect Mode.
     */
    public static final String MODE_KNOW = "KNOW";

    public static final String MODE_AP = "AP";

    public static final String MODE_BL = "BL";

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;

    private static final Logger logger = LoggerFactory.getLogger(DeviceConnection.class
            .getSimpleName());

    private String productLabel;
    private String productName;
    private String name;
    private int type;
    private boolean paired;
    private boolean connected;
    private boolean enabled = true;
    private String address;
    private int packetSize;
    private String model;
    private String version = EMPTY_STRING;
    private ProductInfo product;
    private String connectMode = MODE_AP;
    private ConnectionSpeed speed = new ConnectionSpeed();
    private ConnectionConfig config;
    private String firmwareVersion;
    private int versionStatus = -1;
    private boolean ready = true;

    private String extraInfo = EMPTY_STRING;

    private BleDeviceConfig helper;
    private BleConnState protocol;
    private ScanRecord advertisement;

    private Transport transport;

    private int protocolType;

    private void initSession() {

        helper = new BleDeviceConfig().bind(this);
    }

    /**
     * Create device connection with given device and type.
     *
     * @param device BT device.
     * @return connection.
     */
    public static DeviceConnection create(BluetoothDevice device, int type) {
        // Type is set before name and address so the product lookup, helper binding and transport
        // exist before any other setter runs.
        DeviceConnection connection = new DeviceConnection();
        connection.setProductType(type);
        String name = device.getName();
        // A device with a null or blank advertised name falls back to its address, so getName
        // never returns blank for a connection built here.
        name = StringUtils.isBlank(name) ? device.getAddress() : name;
        connection.setName(name);
        connection.setAddress(device.getAddress());
        return connection;
    }

    /**
     * Is ready.
     *
     * @return is ready or not.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Update mode.
     */
    public void updateMode() {
        // Transport must already exist; calling this before setProductType throws a
        // NullPointerException.
        if (transport.isEnabled() && transport.supportsKnowMode()) {
            connectMode = MODE_KNOW;
        } else {
            connectMode = MODE_AP;
        }
    }

    /**
     * Get product version status.
     *
     * @return version status.
     */
    public int getVersionStatus() {
        return versionStatus;
    }

    /**
     * Set product type.
     *
     * @param type Type.
     */
    public void setProductType(int type) {
        this.type = type;
        // Label is the hex form of the raw type, set even when no product matches the type.
        this.productLabel = HexUtils.toHex(type, true);
        // Lookup may return null for an unlisted type; productName then keeps its previous value.
        product = ProductInfoRegistry.findProduct(type);
        if (product != null) {
            productName = product.code;
        }
        // Helper is rebound on every type change, so any earlier helper state is dropped.
        initSession();
        // Transport is rebuilt only when a product matches the type; otherwise it keeps its
        // previous value.
        if (product != null) {
            transport = Transport.create(product.transportFlags);
        }
    }

    /**
     * Package-private; replaces the product without rebuilding transport or productName, so those
     * keep the values from the last setProductType.
     */
    void setProduct(ProductInfo product) {
        this.product = product;
    }

    /**
     * Set config.
     *
     * @param config Config.
     */
    public void setConfig(ConnectionConfig config) {
        this.config = config;
    }

    /**
     * Set advertisement.
     *
     * @param advertisement Advertisement.
     */
    public void setAdvertisement(ScanRecord advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * Set connection speed.
     *
     * @param speed speed
     */
    public void setSpeed(ConnectionSpeed speed) {
        this.speed = speed;
    }

    /**
     * set protocol.
     *
     * @param protocol protocol
     */
    public void setProtocol(BleConnState protocol) {
        this.protocol = protocol;
    }

    /**
     * Set device address.
     *
     * @param address Device address.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Set connected or not.
     *
     * @param connected Connected or not.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Get connection type.
     *
     * @return Connection type.
     */
    public int getType() {
        return type;
    }

    /**
     * Set packet size.
     *
     * @param packetSize Packet size.
     */
    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    /**
     * Set device name.
     *
     * @param name Device name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set transport enabled.
     *
     * @param enabled Transport enabled.
     */
    public void setTransportEnabled(boolean enabled) {
        // Requires setProductType to have run first, since transport is created only there.
        transport.setEnabled(enabled);
    }

    /**
     * Get device address.
     *
     * @return Device address.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Set device model.
     *
     * @param model Device model.
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Set device enabled.
     *
     * @param enabled Device enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Get device name.
     *
     * @return Device name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set device version.
     *
     * @param version Device version.
     */
    public void setVersion(String version) {

        this.version = version;

        // Only W1 firmware is graded; every other type is marked status 1 whatever the version
        // string.
        if (type != TYPE_W1) {
            versionStatus = 1;
        } else {

            // A blank version is only logged, then still compared below, so the outcome depends on
            // how isNewerVersion treats it.
            if (StringUtils.isBlank(version)) {

                logger.error("version is blank!");

            }

            // Exactly "1.80" counts as status 1; anything not newer than it gets status 2 and
            // anything newer gets status 1.
            if (StringUtils.equals(VERSION_1_80, version)) {

                versionStatus = 1;

            } else if (!AppContextHolder.isNewerVersion(version, VERSION_1_80)) {

                versionStatus = 2;

            } else {
                versionStatus = 1;
            }
        }
    }

    /**
     * Set paired or not.
     *
     * @param paired Paired or not.
     */
    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    /**
     * Get device model.
     *
     * @return Device model.
     */
    public String getModel() {
        return model;
    }

    /**
     * Set connect mode.
     *
     * @param mode connect mode
     */
    public void setConnectMode(String mode) {
        connectMode = mode;
    }

    /**
     * Set ready.
     *
     * @param ready ready
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Get version.
     *
     * @return version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Set firmware version.
     *
     * @param version firmware version
     */
    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    /**
     * Connected or not.
     *
     * @return connected or not.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Set extra info.
     *
     * @param info extra info.
     */
    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    /**
     * Get helper.
     *
     * @return helper.
     */
    public BleDeviceConfig getHelper() {
        return helper;
    }

    /**
     * Get protocol.
     *
     * @return protocol.
     */
    public BleConnState getProtocol() {
        return protocol;
    }

    /**
     * Get product name.
     *
     * @return product name.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Get product label.
     *
     * @return product label.
     */
    public String getProductLabel() {
        return productLabel;
    }

    /**
     * Get protocol type.
     *
     * @return protocol type.
     */
    public int getProtocolType() {

        // Recomputed on every call from the current protocol object: 0 for none or idle, 1 for
        // paired, 2 for any other state.
        protocolType = 0;

        if (protocol != null) {

            if (protocol instanceof IdleState) {
                // 什么都不做
            } else if (protocol instanceof PairOkState) {
                protocolType = 1;
            } else {
                protocolType = 2;
            }
        }

        return protocolType;
    }

    /**
     * Get config.
     *
     * @return config.
     */
    public ConnectionConfig getConfig() {

        // Lazily creates a default config on first read; the switch on type has no cases, so every
        // type gets the same default.
        if (config == null) {

            switch (type) {

                default:
                    break;
            }

            config = new ConnectionConfig();
        }
        return config;
    }

    /**
     * Get product.
     *
     * @return product.
     */
    ProductInfo getProduct() {
        return product;
    }

    /**
     * Get product mode.
     *
     * @return product mode.
     */
    public int getProductMode() {
        // Throws NullPointerException when the type had no registered product.
        return product.getMode();
    }

    /**
     * Get product level.
     *
     * @return product level.
     */
    public int getProductLevel() {
        // Returns compatDate, which the registry may have overwritten with -1 when a loaded
        // product took part in selection.
        return product.compatDate;
    }

    /**
     * Get transport.
     *
     * @return transport.
     */
    public Transport getTransport() {
        return transport;
    }

    /**
     * Enabled or not.
     *
     * @return enabled or not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Paired or not.
     *
     * @return paired or not.
     */
    public boolean isPaired() {
        return paired;
    }

    /**
     * Get connect mode.
     *
     * @return connect mode.
     */
    public String getConnectMode() {
        return connectMode;
    }

    /**
     * Get packet size.
     *
     * @return packet size.
     */
    public int getPacketSize() {
        return packetSize;
    }

    /**
     * Get firmware version.
     *
     * @return get firmware version.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Get extra info.
     *
     * @return extra info.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Get connection speed.
     *
     * @return speed
     */
    public ConnectionSpeed getSpeed() {
        return speed;
    }

    /**
     * Get advertisement.
     *
     * @return advertisement
     */
    public ScanRecord getAdvertisement() {
        return advertisement;
    }
}

package com.garbebex.sharkey.device.profile;

import com.garbebex.sharkey.support.AppContextHolder;
import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * BLE device advertising record.
 */
public class ScanRecord {

    /**
     * TYPE_RAW.
     */
    public static final byte TYPE_RAW = 0x01;

    /**
     * TYPE_NONE.
     */
    public static final byte TYPE_NONE = (byte) 0xff;

    /* Name is HEX encoded */
    /**
     * TYPE_ENCODED_2.
     */
    public static final byte TYPE_ENCODED_2 = 0x02;

    /**
     * TYPE_ENCODED_3.
     */
    public static final byte TYPE_ENCODED_3 = 0x03;

    /**
     * TYPE_ENCODED_4.
     */
    public static final byte TYPE_ENCODED_4 = 0x04;

    /**
     * TYPE_ENCODED_5.
     */
    public static final byte TYPE_ENCODED_5 = 0x05;

    /**
     * TYPE_ENCODED_6.
     */
    public static final byte TYPE_ENCODED_6 = 0x06;

    /**
     * TYPE_ENCODED_7.
     */
    public static final byte TYPE_ENCODED_7 = 0x07;

    /**
     * TYPE_NAMED_8.
     */
    public static final byte TYPE_NAMED_8 = 0x08;

    /**
     * TYPE_NAMED_9.
     */
    public static final byte TYPE_NAMED_9 = 0x09;

    private String serialNumber;
    private String firmwareVersion;
    private String name;
    private String model;
    private byte nameType;

    private byte[] rawData;

    /**
     * Dispatches one advertising field by its type byte; unknown types are ignored.
     */
    private static void parseField(ScanRecord record, byte type, byte[] data) {

        switch (type) {

            // -1 is not a standard advertising type
            case -1:
                // The 0xff type byte arrives here as -1 because Java bytes are signed.
                String hardVersion = HexUtils.toHex(data);
                record.setFirmwareVersion(hardVersion);
                break;

            case TYPE_RAW:
                record.setRawData(data);
                break;

            case TYPE_NAMED_8:
            case TYPE_NAMED_9:
                // Named fields hold a model string, a zero byte, then at least four serial bytes;
                // fields with no zero byte are skipped.
                int blank = ArrayUtils.indexOf(data, (byte) 0);

                if (blank >= 0) {

                    String model = null;

                    if (blank == 0) {

                        // Model string is empty
                        model = "";

                    } else {
                        model = AppContextHolder.toText(ArrayUtils
                                .subarray(data, 0, blank));
                    }

                    String serialNumber = null;

                    /**长度太短无法提取序列号*/
                    if (data.length >= blank + 5) {
                        serialNumber = AppContextHolder.toSerial(ArrayUtils
                                .subarray(data, blank + 1, blank + 5));
                    }

                    if (StringUtils.isNotBlank(serialNumber)) {

                        // 只解析第一种设备名称方式
                        if (TYPE_NAMED_8 == type) {
                            if (StringUtils.isBlank(record.getSerialNumber())) {
                                record.setSerialNumber(serialNumber);
                                record.setModel(model);
                            }
                        } else {
                            record.setSerialNumber(serialNumber);
                            record.setModel(model);
                        }
                    }
                }
                break;

            case TYPE_ENCODED_2:
            case TYPE_ENCODED_3:
            case TYPE_ENCODED_4:
            case TYPE_ENCODED_5:
            case TYPE_ENCODED_6:
            case TYPE_ENCODED_7:

                // Copies before reversing so the caller's field array is left untouched; the hex
                // name is the bytes in reverse order.
                byte[] dulicate = ArrayUtils.clone(data);
                ArrayUtils.reverse(dulicate);
                String name = HexUtils.toHex(dulicate);
                record.setNameWithType(name, type);
                break;

            default:
                break;
        }
    }

    /**
     * Parse advertisement.
     *
     * @param data Advertising.
     * @return parsed advertising.
     */
    public static final ScanRecord parse(byte[] data) {

        // Works on a copy so the caller's array is never changed.
        byte[] advertisement = ArrayUtils.clone(data);
        ScanRecord record = new ScanRecord();

        int offset = 0;
        int length = 0;
        byte[] field = null;

        // Each field is a length byte, a type byte, then length minus one data bytes; a zero
        // length ends parsing.
        while (offset + 1 < advertisement.length && (advertisement[offset] & 0xff) != 0) {
            length = advertisement[offset] & 0xff;
            // A length byte placed at the last index ends the loop, so this read stays
            // inside the array.
            byte type = advertisement[offset + 1];
            // subarray clamps to the array end, so a length running past the end yields a shorter
            // field rather than an exception.
            field = ArrayUtils.subarray(advertisement, offset + 2, offset + 1 + length);
            parseField(record, type, field);
            offset += (length + 1);
        }

        return record;
    }

    /*******************************
     * Public getters and setters.
     *******************************/

    /**
     * Get device name.
     *
     * @return Device name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set model.
     *
     * @param model Model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Set name with type.
     *
     * @param name Name.
     * @param type Type.
     */
    public void setNameWithType(String name, byte type) {

        // A shorter name never replaces a longer one; equal length replaces, so the last of
        // several same-length names wins.
        if (StringUtils.length(this.name) > StringUtils.length(name)) {
            return;
        }

        this.name = name;
        this.nameType = type;
    }

    /**
     * Set raw data.
     *
     * @param data raw data.
     */
    public void setRawData(byte[] data) {
        this.rawData = data;
    }

    /**
     * Set serial number.
     *
     * @param serialNumber Serial number to set.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public String getModel() {
        return model;
    }

    /**
     * Set firmware version.
     *
     * @param firmwareVersion Version of firmware.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Get serial number.
     *
     * @return serial number.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Get firmware version.
     *
     * @return version of firmware.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public byte getNameType() {
        return nameType;
    }
}

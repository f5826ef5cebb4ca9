/*
 * Serializes a DeviceDetail bean to JSON with Gson. It sets APPOS to "00", leaves the identifier
 * empty, and derives the kind from an integer class. The two lookups accept the same five classes:
 * 2, 4, 5, 6 and 7. The full code is "02" followed by the two-digit code, and any other class
 * gives null.
 */
package com.garbebex.sharkey.util;

import com.google.gson.Gson;
import com.garbebex.sharkey.sdk.api.ser.bean.DeviceDetail;

public class DeviceDetailUtil {
    public static String toDeviceDetailJson(String serial, int cls, String address, String name) {
        DeviceDetail devDetail = new DeviceDetail();
        devDetail.setAddress(address);
        devDetail.setAPPOS("00");
        devDetail.setIdentifier("");
        // An unknown class yields a null kind, and Gson by default omits null fields, so "kind" is
        // then missing from the JSON.
        devDetail.setKind(getKindCode(cls));
        devDetail.setName(name);
        devDetail.setSerial_number(serial);

        Gson gson = new Gson();
        return gson.toJson(devDetail);
    }

    public static String getKindCode(int cls) {
        String code;
        // Example: cls 5 matches the third case and returns "05", while cls 3 falls to default and
        // returns null.
        switch (cls) {
            case 4:
                code = "04";
                break;
            case 2:
                code = "02";
                break;
            case 5:
                code = "05";
                break;
            case 6:
                code = "06";
                break;
            case 7:
                code = "07";
                break;
            default:
                code = null;
        }
        return code;
    }

    public static String getFullKindCode(int cls) {
        String code;
        // Example: cls 5 returns "0205", which is "02" plus getKindCode(5).
        switch (cls) {
            case 4:
                code = "0204";
                break;
            case 2:
                code = "0202";
                break;
            case 5:
                code = "0205";
                break;
            case 6:
                code = "0206";
                break;
            case 7:
                code = "0207";
                break;
            default:
                code = null;
        }
        return code;
    }
}

/*
 * Runs as a single shared instance that checks arguments, maps the device type to a code and sends
 * bind, validity check, info upload and unbind requests to server API classes. Each request
 * carries the host app's package name and formatted signing certificate. Bad arguments throw
 * IllegalArgumentException before any request is made. Any Throwable raised during the request is
 * logged and swallowed, and the caller then gets a SerRes on which setRes was never called. Both
 * package helpers read the Context from SharkeyFuncImpl.ContextHolder, so it must be in place
 * before any request.
 */
package com.garbebex.sharkey.sdk.api.ser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.util.DeviceDetailUtil;
import com.garbebex.sharkey.core.net.server.api.BindDeviceApi;
import com.garbebex.sharkey.core.net.server.api.CheckDeviceValidityApi;
import com.garbebex.sharkey.core.net.server.api.DeviceInfoUploadApi;
import com.garbebex.sharkey.core.net.server.api.UnbindDeviceApi;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.ser.bean.SerRes;
import com.garbebex.sharkey.sdk.util.SignatureUtil;
import com.garbebex.sharkey.support.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName:SharkeySerApiImpl
 */
public class SharkeySerApiImpl implements ISharkeySerApi {

    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeySerApiImpl.class.getSimpleName());
    /**
     * 服务api
     */
    private static ISharkeySerApi instance;
    /**
     * 锁对象
     */
    private static final Object LOCK = new Object();


    /**
     * The constructor is private so that instances are obtained only through getInstance.
     */
    private SharkeySerApiImpl() {
    }

    /**
     * 获取单例
     * @return 服务api
     */
    public static ISharkeySerApi getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SharkeySerApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * @Method:getPackageName2
     * @Description: 获取包名
     */
     private String getPackageName2() {
        Context context = SharkeyFuncImpl.ContextHolder.getInstance().getContext();
        String packageName = context.getPackageName();
        return packageName;
    }

    /**
     * 获取签名
     * @return
     */
    private String getAppSignature() {
        Context context = SharkeyFuncImpl.ContextHolder.getInstance().getContext();
        String packageName = context.getPackageName();
        try {
            // GET_SIGNATURES is the platform flag that fills packageInfo.signatures, and only the
            // first certificate is used.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            return SignatureUtil.formatSignature(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 绑定设备
     * @Description: 实现服务
     */
    @Override
    public SerRes bindDevice(String devSN, int deviceType, String telephoneNum, String macAddr, String name) {
        SerRes serRes = new SerRes();
        // The checks run in a fixed order (serial, type, phone, MAC, name), and the first one that
        // fails throws.
        if(devSN == null || devSN.length() == 0) {
            LOGGER.error("Illegal deviceSn is null");
            throw new IllegalArgumentException("deviceSn is null");
        }
        String deviceCode = DeviceDetailUtil.getFullKindCode(deviceType);
        // A null code marks a device type that DeviceDetailUtil cannot map, and it is rejected
        // like the other bad arguments.
        if(deviceCode == null) {
            LOGGER.error("Illegal deviceType: " + deviceType);
            throw new IllegalArgumentException("Illegal deviceType: " + deviceType);
        }
        if(telephoneNum == null || telephoneNum.length()==0) {
            LOGGER.error("Illegal mobile is null");
            throw new IllegalArgumentException("mobile is null");
        }
        if(macAddr == null || macAddr.length()==0) {
            LOGGER.error("Illegal deviceMac is null");
            throw new IllegalArgumentException("deviceMac is null");
        }
        if(name == null || name.length()==0) {
            LOGGER.error("Illegal deviceName is null");
            throw new IllegalArgumentException("deviceName is null");
        }
        // Catching Throwable also swallows Errors, so network or parsing failures reach the caller
        // only as an unset result, never as an exception.
        try {
            String deviceInfo = DeviceDetailUtil.toDeviceDetailJson(devSN, deviceType, macAddr, name);
            // The package name and signature are looked up again on every request rather than
            // cached.
            String rsp = BindDeviceApi.sendBindDevice(deviceCode, devSN, telephoneNum, deviceInfo, getPackageName2(), getAppSignature());
            // The response is logged at error level even when the call succeeds.
            LOGGER.error("sdkBindDevice respCode:" + rsp);
            serRes.setRes(rsp);
        } catch (Throwable e) {
            LOGGER.error("sdkBindDevice exp,{}", e);
        }
        return serRes;
    }

    /**
     * 校验设备合法性
     * @Description: 实现服务
     */
    @Override
    public SerRes checkDeviceValidity(String devSN, int deviceType, String telephoneNum) {
        SerRes serRes = new SerRes();
        if(devSN == null || devSN.length() == 0) {
            LOGGER.error("Illegal deviceSn is null");
            throw new IllegalArgumentException("deviceSn is null");
        }
        String deviceCode = DeviceDetailUtil.getFullKindCode(deviceType);
        if(deviceCode == null) {
            LOGGER.error("Illegal deviceType: " + deviceType);
            throw new IllegalArgumentException("Illegal deviceType: " + deviceType);
        }
        if(telephoneNum == null || telephoneNum.length()==0) {
            LOGGER.error("Illegal mobile is null");
            throw new IllegalArgumentException("mobile is null");
        }
        try {
            // No MAC address or name is needed here, so only serial, type and phone are validated.
            String rsp = CheckDeviceValidityApi.sendCheckDeviceValidity(deviceCode, devSN, telephoneNum, getPackageName2(), getAppSignature());
            LOGGER.error("sdkCheckDeviceValidity respCode:" + rsp);
            serRes.setRes(rsp);
        } catch (Throwable e) {
            LOGGER.error("sdkCheckDeviceValidity exp,{}", e);
        }
        return serRes;
    }

    /**
     * 上传设备信息
     * @Description: 实现服务
     */
    @Override
    public SerRes deviceInfoUpload(String devSN, int deviceType, String telephoneNum, int battery, String deviceVer) {
        SerRes serRes = new SerRes();
        if(devSN == null || devSN.length() == 0) {
            LOGGER.error("Illegal deviceSn is null");
            throw new IllegalArgumentException("deviceSn is null");
        }
        String deviceCode = DeviceDetailUtil.getFullKindCode(deviceType);
        if(deviceCode == null) {
            LOGGER.error("Illegal deviceType: " + deviceType);
            throw new IllegalArgumentException("Illegal deviceType: " + deviceType);
        }
        if(telephoneNum == null || telephoneNum.length()==0) {
            LOGGER.error("Illegal mobile is null");
            throw new IllegalArgumentException("mobile is null");
        }
        try {
            // Battery is sent as a hex string made by HexUtils, and deviceVer is passed on without
            // any null or empty check.
            String rsp = DeviceInfoUploadApi.sendDeviceInfoUpload(deviceCode, devSN, telephoneNum, HexUtils.toHexString(battery), deviceVer, getPackageName2(), getAppSignature());
            LOGGER.error("sdkDeviceInfoUpload respCode:" + rsp);
            serRes.setRes(rsp);
        } catch (Throwable e) {
            LOGGER.error("sdkDeviceInfoUpload exp,{}", e);
        }
        return serRes;
    }

    /**
     * 解绑设备
     * @Description: 实现服务
     */
    @Override
    public SerRes unbindDevice(String devSN, int deviceType, String telephoneNum) {
        SerRes serRes = new SerRes();
        if(devSN == null || devSN.length() == 0) {
            LOGGER.error("Illegal deviceSn is null");
            throw new IllegalArgumentException("deviceSn is null");
        }
        String deviceCode = DeviceDetailUtil.getFullKindCode(deviceType);
        if(deviceCode == null) {
            LOGGER.error("Illegal deviceType: " + deviceType);
            throw new IllegalArgumentException("Illegal deviceType: " + deviceType);
        }
        if(telephoneNum == null || telephoneNum.length()==0) {
            LOGGER.error("Illegal mobile is null");
            throw new IllegalArgumentException("mobile is null");
        }
        try {
            // Unbinding uses the same three checked arguments as the validity check, and failures
            // are handled the same way.
            String rsp = UnbindDeviceApi.sendUnbindDevice(deviceCode, devSN, telephoneNum, getPackageName2(), getAppSignature());
            LOGGER.error("sdkUnbindDevice respCode:" + rsp);
            serRes.setRes(rsp);
        } catch (Throwable e) {
            LOGGER.error("sdkUnbindDevice exp,{}", e);
        }
        return serRes;
    }

}

/*
 * Exposes watch commands as one process-wide object. Each public method checks that a
 * protocol-type-1 device is connected, validates its arguments, sends one or more command objects
 * with blocking sendSync calls, and maps the reply into a result bean whose res field holds 0 on
 * success or a negative code. Bad arguments throw IllegalArgumentException, while link and reply
 * failures come back as codes. Inbound SMS replies take a separate path: the constructor registers
 * an SmsRespHandler on the default EventBus, and setSmsRespListener passes the caller's listener
 * to that handler.
 */
package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.a.d.b.command.PedoResp;
import com.garbebex.sharkey.a.d.b.command.SetAlarmCmd;
import com.garbebex.sharkey.a.d.b.command.SetAlarmRes;
import com.garbebex.sharkey.a.d.b.command.CallReminderRes;
import com.garbebex.sharkey.a.d.b.command.ChangeLanguageCmd;
import com.garbebex.sharkey.a.d.b.command.ChangeLanguageRes;
import com.garbebex.sharkey.a.d.b.command.ChangeNameCmd;
import com.garbebex.sharkey.a.d.b.command.ChangeNameRes;
import com.garbebex.sharkey.a.d.b.command.EventReminderCmd;
import com.garbebex.sharkey.a.d.b.command.EventReminderRes;
import com.garbebex.sharkey.a.d.b.command.NfcConfCmd;
import com.garbebex.sharkey.a.d.b.command.NfcConfResp;
import com.garbebex.sharkey.a.d.b.command.GetCityCodeCmd;
import com.garbebex.sharkey.a.d.b.command.HeartRateResp;
import com.garbebex.sharkey.a.d.b.command.ElecQuantityCmd;
import com.garbebex.sharkey.a.d.b.command.StatusResp;
import com.garbebex.sharkey.a.d.b.command.SetPedoAimCmd;
import com.garbebex.sharkey.a.d.b.command.SetPedoAimRes;
import com.garbebex.sharkey.a.d.b.command.SleepSetCmd;
import com.garbebex.sharkey.a.d.b.command.SleepResp;
import com.garbebex.sharkey.a.d.b.command.SmsNotifyCmd;
import com.garbebex.sharkey.a.d.b.command.SmsNotifyResp;
import com.garbebex.sharkey.a.d.b.command.SetTimeCmd;
import com.garbebex.sharkey.a.d.b.command.SetTimeRes;
import com.garbebex.sharkey.a.d.b.command.SmsRemindCmd;
import com.garbebex.sharkey.a.d.b.command.PedoSetCmd;
import com.garbebex.sharkey.core.ble.comm.command.ext.SetCityCodeCmd;
import com.garbebex.sharkey.core.ble.comm.command.ext.SetCityCodeRes;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.support.TimeUtils2;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.CityCodeRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.comm.bean.ElecQuantityRes;
import com.garbebex.sharkey.sdk.api.comm.bean.FirmwareVerRes;
import com.garbebex.sharkey.sdk.api.comm.bean.NfcConfRes;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoRes;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyCommApiImpl implements ISharkeyCommApi {
    private static final Logger logger = LoggerFactory.getLogger(SharkeyCommApiImpl.class.getSimpleName());
    /**
     * Monitor that getInstance holds while it creates the single instance, so two threads arriving
     * together do not both construct one.
     */
    private static final Object lock = new Object();
    private static ISharkeyCommApi instance;
    /**
     * Subscriber object registered on the EventBus for the lifetime of the singleton;
     * setSmsRespListener only swaps the listener inside it and never re-registers it.
     */
    private SmsRespHandler smsHandler;

    /**
     * Private so getInstance is the only way in, which means the handler is registered on the
     * default EventBus exactly once.
     */
    private SharkeyCommApiImpl() {
        this.smsHandler = new SmsRespHandler();
        EventBus.getDefault().register(this.smsHandler);
    }

    /**
     * Lazily builds the instance on first call, checking for null before and again inside the lock
     * so later calls skip locking.
     */
    public static ISharkeyCommApi getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharkeyCommApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an NFC configuration query for the given type bytes. A null reply copies the command's
     * own status into res, and a reply sets res to 0 with the raw payload attached. Unlike the
     * public methods, it does not check the connection first.
     */
    private NfcConfRes queryNfcConf(byte[] nfcType) {
        NfcConfRes res = new NfcConfRes();
        NfcConfCmd nfcConfCmd = new NfcConfCmd(nfcType);
        NfcConfResp nfcConfResp = (NfcConfResp) nfcConfCmd.sendSync();
        if (nfcConfResp == null) {
            res.setRes(nfcConfCmd.getStatus());
        } else {
            res.setRes(0);
            res.setRespData(nfcConfResp.getPayload());
        }
        return res;
    }

    /**
     * Returns the current BLE device only when its protocol type is 1. Any other protocol type is
     * treated the same as no device, so every caller reports -1004 for both cases.
     */
    private DeviceConnection getConnectedDevice() {
        DeviceConnection sharkeyDevice = BleComm.getDevice();
        if (sharkeyDevice == null || sharkeyDevice.getProtocolType() != 1) {
            return null;
        }
        return sharkeyDevice;
    }

    /**
     * Sends a two-byte city code. The connection is checked before the argument, so with no device
     * even a malformed code returns -1004 instead of throwing.
     */
    private CmdRes setCityCode(byte[] cityCode) {
        CmdRes res = new CmdRes();
        if(getConnectedDevice() == null) {
            logger.error("no sharkeyDevice conn");
            res.setRes(-1004);
            return res;
        }
        if (cityCode == null || cityCode.length != 2) {
            throw new IllegalArgumentException("cityCode error!!");
        }
        try {
            // A non-null reply is the only path that sets res to 0. A null reply or an exception
            // is logged and res is left as the CmdRes default.
            SetCityCodeRes setCityCodeRes = (SetCityCodeRes) new SetCityCodeCmd(cityCode).sendSync();
            if (setCityCodeRes != null) {
                logger.debug("setCityCode success");
                res.setRes(0);
            } else {
                logger.debug("setCityCode fail");
            }
        } catch (Exception e) {
            logger.error("setCityCode error!", e);
        }
        return res;
    }

    private boolean isConnected() {
        return getConnectedDevice() != null;
    }

    /**
     * Formats a call notification as newline-separated text: optional device name, the time, then
     * optional number. For example "Phone", "10:30", "123" gives "Phone\n10:30\n123", and a blank
     * name gives "10:30\n123". The text goes out through SmsRemindCmd and the reply is read as
     * CallReminderRes.
     */
    @Override
    public CmdRes callReminder(String sysTime, String phoneNumber, String deviceName) {
        logger.info("callReminder......");
        CmdRes res = new CmdRes();
        if(!isConnected()) {
            logger.error("no sharkeyDevice conn");
            res.setRes(-1004);
            return res;
        }
        String reminderContent;
        // The time must be non-empty, but only its length is checked, so a whitespace-only time
        // passes. The name and number use isBlank, and at least one of them must have visible
        // text.
        if(sysTime == null || sysTime.length() == 0) {
            throw new IllegalArgumentException("callTime is null");
        }
        if(StringUtils.isBlank(deviceName) && StringUtils.isBlank(phoneNumber)) {
            throw new IllegalArgumentException("phoneName and callNumber is null");
        }

        reminderContent = "";
        if(!StringUtils.isBlank(deviceName)) {
            reminderContent = reminderContent + deviceName + "\n";
        }
        // The time line always ends in a newline, even when no number follows.
        reminderContent = reminderContent  + sysTime + "\n";
        if(!StringUtils.isBlank(phoneNumber)) {
            reminderContent = reminderContent + phoneNumber;
        }
        try {
            CallReminderRes callReminderRes = (CallReminderRes) new SmsRemindCmd(reminderContent).sendSync();
            if(callReminderRes != null) {
                logger.debug("callReminder success");
                res.setRes(0);
            } else {
                logger.debug("callReminder fail");
            }
        } catch (Exception e) {
            logger.error("callReminder error!", e);
        }
        return res;
    }

    /**
     * Picks the language byte from the JVM default locale. The display language must equal the
     * fixed string exactly to select LANGUAGE_ZH, and any other locale sends LANGUAGE_DEFAULT.
     */
    @Override
    public CmdRes changeLanguage() {
        logger.info("changeLanguage......");
        CmdRes res = new CmdRes();
        if(!isConnected()) {
            logger.error("NOT CONNECT!");
            res.setRes(-1004);
            return res;
        }
        byte language;
        language = ChangeLanguageCmd.LANGUAGE_DEFAULT;
        if (Locale.getDefault().getDisplayLanguage().equals("\u4e2d\u6587")) {
            language = ChangeLanguageCmd.LANGUAGE_ZH;
        }
        try {
            ChangeLanguageRes changeLanguageRes = (ChangeLanguageRes) new ChangeLanguageCmd(language).sendSync();
            if(changeLanguageRes != null) {
                logger.debug("change language info success");
                res.setRes(0);
            } else {
                logger.debug("change language info fail");
            }
        } catch (Exception e) {
            logger.error("change language info error!", e);
        }
        return res;
    }

    /**
     * Renames the device and, only after a non-null reply, updates the cached DeviceConnection
     * name so it matches what the device accepted. Result codes: -1004 for no device, -1001 when
     * the transport is not ready, -1002 when no reply arrives.
     */
    @Override
    public CmdRes changeName(String deviceName) {
        logger.info("changeName......");
        CmdRes res = new CmdRes();
        final DeviceConnection sharkeyDevice = getConnectedDevice();
        if(sharkeyDevice == null) {
            logger.error("no sharkeyDevice conn");
            res.setRes(-1004);
            return res;
        }
        byte[] deviceNameBytes = null;
        if(deviceName == null || deviceName.length() == 0) {
            throw new IllegalArgumentException("deviceName is null");
        }
        try {
            // The 15-byte limit is measured in UTF-8 bytes, not characters. Five three-byte
            // characters (15 bytes) pass, and six (18 bytes) throw.
            deviceNameBytes = deviceName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(deviceNameBytes != null && deviceNameBytes.length > 15) {
            throw new IllegalArgumentException("deviceName length error!");
        }
        // Checked after argument validation, so invalid names still throw even when the link is
        // not ready.
        if (!sharkeyDevice.getTransport().isReady()) {
            res.setRes(-1001);
            return res;
        }
        ChangeNameRes changeNameRes = (ChangeNameRes) new ChangeNameCmd(deviceName).sendSync();
        if (changeNameRes == null) {
            res.setRes(-1002);
            return res;
        }
        sharkeyDevice.setName(deviceName);
        res.setRes(0);
        return res;
    }

    /**
     * Sends a timed reminder with the event text. The transport's current enabled flag is passed
     * as the command's third argument.
     */
    @Override
    public CmdRes eventReminder(long timeStamp, String eventName) {
        logger.info("eventReminder......");
        CmdRes res = new CmdRes();
        final DeviceConnection sharkeyDevice = getConnectedDevice();
        if(sharkeyDevice == null) {
            logger.error("no sharkeyDevice conn");
            res.setRes(-1004);
            return res;
        }
        if(eventName == null || eventName.length() == 0) {
            throw new IllegalArgumentException("reminderContent is null");
        }
        // Read once at call time; a later change in transport state does not affect this command.
        boolean state = sharkeyDevice.getTransport().isEnabled();

        try {
            EventReminderRes eventReminderRes = (EventReminderRes) new EventReminderCmd(timeStamp, eventName, state).sendSync();
            if(eventReminderRes != null) {
                logger.debug("EventReminderCmd success");
                res.setRes(0);
            } else {
                logger.debug("EventReminderCmd fail");
            }
        } catch (Exception e) {
            logger.error("EventReminderCmd error!", e);
        }
        return res;
    }

    /**
     * Queries the city code. The reply is cast to HeartRateResp and its getHeartRate value is
     * stored as the city code. A null reply copies the command status into res.
     */
    @Override
    public CityCodeRes getCityCode() {
        logger.info("getCityCode......");
        CityCodeRes res = new CityCodeRes();
        if(!isConnected()) {
            logger.error("NOT CONNECT!");
            res.setRes(-1004);
            return res;
        }
        GetCityCodeCmd getCityCodeCmd = new GetCityCodeCmd();
        HeartRateResp heartRateResp = (HeartRateResp) getCityCodeCmd.sendSync();
        if (heartRateResp == null) {
            res.setRes(getCityCodeCmd.getStatus());
        } else {
            res.setRes(0);
            res.setCityCode(heartRateResp.getHeartRate());
        }
        return res;
    }

    /**
     * Sends nothing to the device. The version comes from the cached DeviceConnection, so success
     * only needs a connected protocol-type-1 device.
     */
    @Override
    public FirmwareVerRes getFirmwareVer() {
        logger.info("getFirmwareVer......");
        FirmwareVerRes res = new FirmwareVerRes();
        final DeviceConnection sharkeyDevice = getConnectedDevice();
        if (sharkeyDevice == null) {
            logger.error("getFirmwareVer NOT CONNECT!");
            res.setRes(-1004);
            return res;
        }
        res.setRes(0);
        res.setFirmwareVer(sharkeyDevice.getVersion());
        return res;
    }

    /**
     * Fetches 1 to 7 days of step records. The range is checked before the connection, so an
     * out-of-range count throws even with no device. Version status 1 uses two requests (types 2
     * and 3) merged per index. Every other status uses a single type-1 request for totals.
     */
    @Override
    public PedoRes getPedo(int dateCount) {
        logger.info("getPedo......");
        PedoRes res = new PedoRes();
        if(dateCount < 1 || dateCount > 7) {
            logger.error("arg must be 1-7 days!");
            throw new IllegalArgumentException("arg must be 1-7 days!");
        }
        final DeviceConnection sharkeyDevice = getConnectedDevice();
        if (sharkeyDevice == null) {
            logger.error("NOT CONNECT!");
            res.setRes(-1004);
            return res;
        }
        List<PedoData> pedoDatas = new ArrayList<>();
        // Example: dateCount 3 with three records from each request gives three PedoData of type
        // 1, each pairing pRuns[i] with pWalks[i]. The walk request is only sent once the run
        // request succeeds.
        if(sharkeyDevice.getVersionStatus() == 1) {
            PedoSetCmd pedoRunCmd = new PedoSetCmd(dateCount, 2);
            PedoResp pedoRespRun = (PedoResp) pedoRunCmd.sendSync();
            // A null reply reports the command's own status. A reply flagged isError reports -1005
            // instead.
            if(pedoRespRun == null) {
                res.setRes(pedoRunCmd.getStatus());
                return res;
            }
            if(pedoRespRun.isError()) {
                res.setRes(-1005);
                return res;
            }
            List<PedoResp.StepRecord> pRuns = pedoRespRun.getSteps();

            PedoSetCmd pedoWalkCmd = new PedoSetCmd(dateCount, 3);
            PedoResp pedoRespWalk = (PedoResp) pedoWalkCmd.sendSync();
            if(pedoRespWalk == null) {
                res.setRes(pedoWalkCmd.getStatus());
                return res;
            }
            if(pedoRespWalk.isError()) {
                res.setRes(-1005);
                return res;
            }
            List<PedoResp.StepRecord> pWalks = pedoRespWalk.getSteps();

            // Pairing is by position only. Unequal list lengths abort with -1000 instead of
            // merging partial data.
            if(pRuns.size() != pWalks.size()) {
                logger.error("RUN and WALK NUM DIFF!");
                res.setRes(-1000);
                return res;
            }
            for(int i = 0; i < pRuns.size(); i++) {
                PedoData tmpPedo = new PedoData();
                tmpPedo.setRunNumData(pRuns.get(i).getStepCount());
                tmpPedo.setWalkNumData(pWalks.get(i).getStepCount());
                tmpPedo.setType(1);
                pedoDatas.add(tmpPedo);
            }
        } else {
            // Each record becomes a PedoData of type 2 that carries only the all-steps count.
            PedoSetCmd allReq = new PedoSetCmd(dateCount, 1);
            PedoResp respAlarm = (PedoResp) allReq.sendSync();
            if(respAlarm == null) {
                res.setRes(allReq.getStatus());
                return res;
            }
            if(respAlarm.isError()) {
                res.setRes(-1005);
                return res;
            }
            List<PedoResp.StepRecord> pSteps = respAlarm.getSteps();
            for(int i = 0; i < pSteps.size(); i++) {
                PedoData tmpPedo = new PedoData();
                tmpPedo.setAllNumData(pSteps.get(i).getStepCount());
                tmpPedo.setType(2);
                pedoDatas.add(tmpPedo);
            }
        }
        // An empty result in either branch is reported as -1000, not as a successful empty list.
        if(pedoDatas.size() == 0) {
            logger.error("pedo size 0!");
            res.setRes(-1000);
            return res;
        }
        res.setRes(0);
        res.setPedoInfos(pedoDatas);
        logger.info("getPedo ok!");
        return res;
    }

    /**
     * Reads the raw sleep record. The request byte comes from version status: 1 maps to 1, 2 maps
     * to 0, and any other status returns -1000 without sending anything.
     */
    @Override
    public SleepDataBean getSleepData() {
        logger.info("getSleepData......");
        SleepDataBean res = new SleepDataBean();

        final DeviceConnection sharkeyDevice =getConnectedDevice();
        if(sharkeyDevice == null) {
            logger.error("no sharkeyDevice conn");
            res.setRes(-1004);
            return res;
        }
        byte byteType;
        if (1 == sharkeyDevice.getVersionStatus()) {
            byteType = (byte) 1;
        } else if (2 == sharkeyDevice.getVersionStatus()) {
            byteType = (byte) 0;
        } else {
            logger.error("type = " + sharkeyDevice.getVersionStatus() + "Unknown motion type");
            res.setRes(-1000);
            return res;
        }
        try {
            // first request only yields the length used by the second request
            SleepResp sleepRespTmp = (SleepResp) new SleepSetCmd(byteType, (short) 0, (short) 0).sendSync();
            if(sleepRespTmp == null) {
                res.setRes(-1002);
                return res;
            }
            // The continueMinute from the first reply becomes the third argument, so the second
            // request asks for that much data from offset 0.
            SleepResp sleepResp = (SleepResp) new SleepSetCmd(byteType, (short) 0, sleepRespTmp.getContinueMinute()).sendSync();
            if(sleepResp == null) {
                res.setRes(-1002);
                return res;
            }
            // res becomes 0 only after all fields are filled. An exception partway through leaves
            // res at the bean's default.
            res.setStartMinutes(TimeUtils2.toMinutes(sleepResp.getStartMinute()));
            res.setRawData(sleepResp.getSleepData());
            // Stores the request byte so callers know which format rawData is in.
            res.setType(byteType);
            res.setRes(0);
        } catch (Exception e) {
            logger.error("getSleepData error!", e);
        }
        return res;
    }

    /**
     * Reports battery level. The transport must be bonded, not just connected, before the query is
     * sent. On a reply, the reply's status value is stored as the quantity and res is set to 0.
     */
    @Override
    public ElecQuantityRes queryElecQuantity() {
        logger.info("queryElecQuantity......");
        ElecQuantityRes res = new ElecQuantityRes();
        DeviceConnection sharkeyDevice = getConnectedDevice();
        if(sharkeyDevice == null) {
            logger.error("no sharkeyDevice conn");
            res.setElecQuantity(-1004);
            return res;
        }
        if(!sharkeyDevice.getTransport().isBonded()) {
            res.setElecQuantity(-1001);
            return res;
        }
        ElecQuantityCmd elecQuantityCmd = new ElecQuantityCmd();
        StatusResp statusResp = (StatusResp) elecQuantityCmd.sendSync();
        if (statusResp == null) {
            res.setRes(elecQuantityCmd.getStatus());
        } else {
            res.setRes(0);
            res.setElecQuantity(statusResp.getStatus());
        }
        return res;
    }

    /**
     * Always sends exactly four 5-byte alarm slots (20 bytes). Each slot is a 1-based slot number,
     * enabled, hours, minutes and repeat mode. Every alarm is validated before anything is sent,
     * so one bad entry throws and nothing reaches the device.
     */
    @Override
    public CmdRes setAlarm(List<AlarmBean> alarmBeanList) {
        logger.info("setAlarm......");
        CmdRes res = new CmdRes();
        if (alarmBeanList == null || alarmBeanList.size() < 1 || alarmBeanList.size() > 4) {
            logger.error("alarmBeanList is null or length error!");
            throw new IllegalArgumentException("alarmBeanList is null or length error!");
        }
        byte[] payload = null;
        for(int i = 0; i < alarmBeanList.size(); i++) {
            AlarmBean alarmBean = alarmBeanList.get(i);
            // Enabled must be exactly 0 or 1, hours 0 to 23 and minutes 0 to 59. These ranges are
            // checked in list order, and the first failing entry's value appears in the exception.
            if(!(alarmBean.getEnabled() == 0 || alarmBean.getEnabled() == 1)) {
                logger.error("Illegal alarm enabled state:" + alarmBean.getEnabled());
                throw new IllegalArgumentException("Illegal alarm enabled state:" + alarmBean.getEnabled());
            }
            if(alarmBean.getHours() < 0 || alarmBean.getHours() > 23){
                logger.error("Illegal alarm hours:" + alarmBean.getHours());
                throw new IllegalArgumentException("Illegal alarm hours:" + alarmBean.getHours());
            }
            if(alarmBean.getMinutes() < 0 || alarmBean.getMinutes() > 59) {
                logger.error("Illegal alarm minutes:" + alarmBean.getMinutes());
                throw new IllegalArgumentException("Illegal alarm minutes:" + alarmBean.getMinutes());
            }
            if (((byte) (alarmBean.getRepeatMode() & 240)) == 240) {
                logger.error("Illegal alarm repeatMode:" + alarmBean.getRepeatMode());
                throw new IllegalArgumentException("Illegal alarm repeatMode:" + alarmBean.getRepeatMode());
            }
            // ArrayUtils.add copies into a new array on every call and treats the initial null as
            // empty. Two alarms give 10 bytes here, and the padding loop then adds slots 3 and 4.
            payload = ArrayUtils.add(payload, (byte) (i+1));
            payload = ArrayUtils.add(payload, (byte) alarmBean.getEnabled());
            payload = ArrayUtils.add(payload, (byte) alarmBean.getHours());
            payload = ArrayUtils.add(payload, (byte) alarmBean.getMinutes());
            payload = ArrayUtils.add(payload, alarmBean.getRepeatMode());
        }
        // fill the unused alarm slots with empty entries
        for(int i = alarmBeanList.size(); i < 4; i ++) {
            // Each padded slot keeps its slot number followed by four zero bytes.
            payload = ArrayUtils.add(payload, (byte) (i+1));
            payload = ArrayUtils.addAll(payload, new byte[4]);
        }
        SetAlarmRes setAlarmRes = (SetAlarmRes) new SetAlarmCmd(payload).sendSync();

        if (setAlarmRes == null) {
            res.setRes(-1002);
            return res;
        }
        res.setRes(0);
        return res;
    }

    /**
     * Accepts a step goal from 1 to 99999 and validates it before checking the connection.
     * statusCode stays 0 unless the device is missing (-1004) or the reply is null, in which case
     * the command's status is used.
     */
    @Override
    public CmdRes setPedoAim(int smsPedoAim) {
        logger.info("setPedoAim......");
        CmdRes res = new CmdRes();
        if(smsPedoAim <= 0 || smsPedoAim >= 100000) {
            logger.error("smsPedoAim num arg between 1-99999!");
            throw new IllegalArgumentException("smsPedoAim num arg between 1-99999!");
        }
        int statusCode = 0;
        if(getConnectedDevice() == null) {
            logger.error("NOT CONNECT!");
            statusCode = -1004;
        } else {
            SetPedoAimCmd setPedoAimCmd = new SetPedoAimCmd(smsPedoAim);
            SetPedoAimRes setPedoAimRes = (SetPedoAimRes) setPedoAimCmd.sendSync();
            if(setPedoAimRes == null) {
                statusCode = setPedoAimCmd.getStatus();
            }
        }
        res.setRes(statusCode);
        return res;
    }

    /**
     * Replaces the listener inside the already-registered handler. Passing a different listener
     * later drops the previous one.
     */
    @Override
    public void setSmsRespListener(ISmsRespListener listener) {
        logger.info("setSmsRespListener......");
        this.smsHandler.setListener(listener);
    }

    /**
     * Sends the time-sync command. On a null reply or an exception, res keeps the CmdRes default.
     */
    @Override
    public CmdRes setTime() {
        logger.info("setTime......");
        CmdRes res = new CmdRes();
        if(!isConnected()) {
            logger.error("NOT CONNECT!");
            res.setRes(-1004);
            return res;
        }
        try {
            SetTimeRes setTimeRes = (SetTimeRes) new SetTimeCmd().sendSync();
            if(setTimeRes != null) {
                logger.debug("set time success");
                res.setRes(0);
            } else {
                logger.debug("set time fail");
            }
        } catch (Exception e) {
            logger.error("set time error!", e);
        }
        return res;
    }

    /**
     * Pushes one SMS segment: smsIndex is 1-based and must not exceed smsCount (count 3 allows
     * index 1 to 3). flag must be 0 or 1. Arguments are only validated when a device is connected,
     * so a disconnected call returns -1004 even with bad input.
     */
    @Override
    public CmdRes smsReminder(int smsCount, int smsIndex, int flag, String smsData) {
        logger.info("smsReminder......");
        CmdRes res = new CmdRes();
        int statusCode = 0;
        if(getConnectedDevice() == null) {
            logger.error("no sharkeyDevice conn");
            statusCode = -1004;
        } else {
            byte[] smsDataBytes = null;
            if(smsCount <= 0 || smsIndex <= 0 || smsCount < smsIndex) {
                throw new IllegalArgumentException("smsCount smsIndex error! smsCount = " + smsCount + ",smsIndex=" + smsIndex);
            }
            if(flag != 0 && flag != 1) {
                throw new IllegalArgumentException("flag error! flag = " + flag);
            }
            try {
                // Null or empty text is not encoded and skips the size check. The original string,
                // not the encoded bytes, is passed to SmsNotifyCmd.
                if (smsData != null && smsData.length() > 0) {
                    smsDataBytes = smsData.getBytes("UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The limit is 150 UTF-8 bytes, so 50 three-byte characters pass and 51 throw.
            if(smsDataBytes != null && smsDataBytes.length > 150) {
                throw new IllegalArgumentException("deviceName smsData error!");
            }
            SmsNotifyResp smsNotifyResp = (SmsNotifyResp) new SmsNotifyCmd(smsCount, smsIndex, flag, smsData).sendSync();
            if (smsNotifyResp == null) {
                statusCode = -1002;
            }
        }
        res.setRes(statusCode);
        return res;
    }
}

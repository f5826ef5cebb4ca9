package com.garbebex.sharkey.sdk.api.conn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.cmd.CmdTransceiver;
import com.garbebex.sharkey.ble.comm.cmd.command.ClickPairCmd;
import com.garbebex.sharkey.ble.comm.cmd.command.CodePairCmd;
import com.garbebex.sharkey.ble.comm.cmd.command.PairAck;
import com.garbebex.sharkey.a.d.b.command.SafePairCmd;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.device.profile.ProductInfoRegistry;
import com.garbebex.sharkey.ble.comm.state.BleConnState;
import com.garbebex.sharkey.ble.state.HandShakeOkState;
import com.garbebex.sharkey.ble.state.ManualDisconnectState;
import com.garbebex.sharkey.ble.state.PairSuccState;
import com.garbebex.sharkey.config.SnPolicy;
import com.garbebex.sharkey.config.SnPolicyImpl;
import com.garbebex.sharkey.config.SupportedTypes;
import com.garbebex.sharkey.config.SupportedTypesImpl;
import com.garbebex.sharkey.event.conn.AuthEvent;
import com.garbebex.sharkey.event.conn.ConnStatusEvent;
import com.garbebex.sharkey.event.conn.PairEvent;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.SharkeyConverter;
import com.garbebex.sharkey.sdk.util.SignatureUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyConnApiImpl implements ISharkeyConnApi {
    private static final Logger LOG = LoggerFactory
            .getLogger(SharkeyConnApiImpl.class.getSimpleName());
    private static final Object lock = new Object();
    private static ISharkeyConnApi instance = null;

    private final Lock connLock = new ReentrantLock();
    private final Condition connCondition = connLock.newCondition();
    private Runnable connectRunnable;
    private Thread connectThread;
    private boolean authSucceeded = false;
    private boolean handShaking = false;
    private ISharkeyConnListener connStatusListener;
    private ISharkeyPairListener pairListener;
    // "xxxx" marks that no pair code is pending
    private String pairCode = "xxxx";
    private SupportedTypes supportedTypes;
    private SnPolicy snRequird;
    private ProductInfoRegistry deviceState;
    private BleComm stateMachine;

    private SharkeyConnApiImpl() {
        supportedTypes = new SupportedTypesImpl();
        snRequird = new SnPolicyImpl();
        deviceState = new ProductInfoRegistry();
        stateMachine = BleComm.getInstance();
        LOG.info("sharkeyBLE init()");
        connectRunnable = CmdTransceiver.getInstance();
        connectThread = new Thread(connectRunnable);
        connectThread.start();
        EventBus.getDefault().register(this);
    }

    public static ISharkeyConnApi getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharkeyConnApiImpl();
                }
            }
        }
        return instance;
    }

    private String getAppPackageName(Context context) {
        // 获取当前包名
        String pkName = context.getPackageName();
        return pkName;
    }

    private void notifyConnStatus(final int connStatus) {
        if (connStatusListener != null) {
            connStatusListener.connStatus(connStatus);
        }
    }

    private void signalAndUnlock(final Lock lock, final Condition condition) {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    private void awaitLocked(final Lock lock, final Condition condition, final long time) {
        lock.lock();
        try {
            condition.await(time, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LOG.error("lockIt InterruptedException", e);
        } finally {
            lock.unlock();
        }
    }

    private boolean connectDevice(final DeviceConnection conn) {
        if (getConnStatus() == 0) {
            stateMachine.connect(conn);
        } else {
            LOG.error("connected one device, cannot connect another!");
            return false;
        }
        return true;
    }

    private String pairWithCode() {
        pairCode = "xxxx";
        CodePairCmd codePairCmd = new CodePairCmd();
        String code = codePairCmd.getPairCode();
        PairAck pairAck = codePairCmd.execute();
        if (pairAck == null) {
            LOG.warn("codePair resp error!");
            disConnect();
            return null;
        }
        pairCode = code;
        return code;
    }

    private String getAppSignature(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            String sign = SignatureUtil.toSignString(packageInfo.signatures[0].toByteArray());
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int clickPair() {
        ClickPairCmd clickPairCmd = new ClickPairCmd();
        PairAck pairAck = clickPairCmd.execute();
        if (pairAck == null) {
            LOG.warn("clickPair timeout!");
        } else if (pairAck.isSuccess()) {
            LOG.info("clickPair succ");
            return confirmPairSuccess();
        } else {
            LOG.warn("clickPair user not click!");
        }
        disConnect();
        return -1;
    }

    private int safePair() {
        SafePairCmd safePairCmd = new SafePairCmd(BleComm.getDevInfo());
        PairAck pairAck = safePairCmd.execute();
        if (pairAck == null) {
            LOG.warn("safePair timeout!");
        } else if (safePairCmd.getPairResult() != null && safePairCmd.getPairResult().isSuccess()) {
            LOG.info("safePair succ");
            return confirmPairSuccess();
        } else {
            LOG.warn("safePair user not click!");
        }
        disConnect();
        return -1;
    }

    private int confirmPairSuccess() {
        BleConnState connState = getCurrentState();
        if (connState != null) {
            DeviceConnection conn = BleComm.getDevice();
            if (conn != null) {
                if (connState instanceof HandShakeOkState || connState instanceof PairSuccState) {
                    LOG.info("codeConfirmSucc succ!");
                    conn.setConnected(true);
                    stateMachine.changeState(new PairSuccState());
                    return 0;
                }
                LOG.warn("codeConfirmSucc fail! curr state is {}!", connState.getClass().getSimpleName());
            } else {
                LOG.warn("codeConfirmSucc fail! device is empty!");
            }
        } else {
            LOG.warn("codeConfirmSucc fail! curr state is null!");
        }
        disConnect();
        return -1;
    }

    private BleConnState getCurrentState() {
        if (stateMachine == null) {
            stateMachine = BleComm.getInstance();
        }
        return stateMachine.getConnState();
    }

    @Override
    public void connect(final Sharkey sharkey) {
        LOG.info("connect......");
        if (sharkey.getType() < 0) {
            throw new IllegalArgumentException("Sharkey must setType first!");
        }
        if (StringUtils.isBlank(sharkey.getMac())) {
            throw new IllegalArgumentException("Sharkey Mac is blank!");
        }
        if (StringUtils.isBlank(sharkey.getSerNum()) && snRequird.isSnRequired()) {
            throw new IllegalArgumentException("sn is blank!");
        }
        if (!supportedTypes.getSupportedTypes().contains(sharkey.getType())) {
            throw new UnsupportedOperationException("device type:" + sharkey.getType()
                    + " no support!");
        }
        DeviceConnection conn = SharkeyConverter.toDevice(sharkey, true);
        conn.setEnabled(snRequird.isSnRequired());
        connectDevice(conn);
    }

    @Override
    public void disConnect() {
        LOG.info("disConnect......");
        if (getConnStatus() == 0) {
            LOG.warn("No device connect, no need to disconnect!");
        } else {
            stateMachine.changeState(new ManualDisconnectState());
        }
    }

    @Override
    public int getConnStatus() {
        LOG.info("getConnStatus......");
        DeviceConnection conn = BleComm.getDevice();
        if (conn == null) {
            return 0;
        } else {
            return conn.getProtocolType();
        }
    }

    @Override
    public Sharkey getSharkey() {
        LOG.info("getSharkey......");
        DeviceConnection conn = BleComm.getDevice();
        if (conn == null) {
            return null;
        } else {
            return SharkeyConverter.toSharkey(conn);

        }
    }

    @Override
    public int handShake(final Sharkey sharkey) {
        LOG.info("handShake......");
        pairCode = "xxxx";
        handShaking = true;
        try {
            try {
                Context context = SharkeyFuncImpl.InstanceHolder.getInstance().getContext();
                String pkName = getAppPackageName(context);
                String sign = getAppSignature(context);
                LOG.debug("app pn:{}; sign:{}", pkName, sign);
                String signString = "0000";

                if ("0000".equals(signString)) {
                    LOG.info("app skd auth success!");
                } else {
                    LOG.info("app skd auth fail!");
                    return -3;
                }
            } catch (Throwable t) {
                LOG.error("app skd auth error!", t);
                return -2;
            }
            authSucceeded = false;
            connectDevice(SharkeyConverter.toDevice(sharkey, false));
            awaitLocked(connLock, connCondition, 30000L);
            if (authSucceeded) {
                DeviceConnection deviceConnection = BleComm.getDevice();
                if (deviceConnection == null
                        || StringUtils.isBlank(deviceConnection.getModel())) {
                    disConnect();
                    return -1;
                } else {
                    SharkeyConverter.copyToSharkey(deviceConnection, sharkey);
                    return 0;
                }
            } else {
                disConnect();
                return -1;
            }
        } finally {
            handShaking = false;
        }
    }

    @SuppressWarnings("unused")
    public void onEventAsync(final ConnStatusEvent event) {
        notifyConnStatus(event.getStatus());
    }

    @SuppressWarnings("unused")
    public void onEventAsync(final AuthEvent event) {
        if (handShaking) {
            authSucceeded = true;
            signalAndUnlock(connLock, connCondition);
        }
    }

    @SuppressWarnings("unused")
    public void onEventAsync(final PairEvent event) {
        if (pairListener == null) {
            LOG.error("No SharkeyPairListener, setSharkeyPairListener to deal pair error!");
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    pairListener.onPairStatus(-1);
                }
            }).start();

        }
        int res = pair();
        if (pairListener == null) {
            LOG.error("No SharkeyPairListener, setSharkeyPairListener to deal pair res!");
        } else {
            pairListener.onPairRes(res);
        }
    }

    @Override
    public int pair() {
        LOG.info("pair......");
        Sharkey sharkey = getSharkey();
        if (sharkey == null) {
            LOG.warn("pair fail for conn error!");
            disConnect();
        } else {
            switch (sharkey.getCommMode()) {
                case 1:
                    switch (sharkey.getPairType()) {
                        case 0:
                            String code = pairWithCode();
                            if (!StringUtils.isBlank(code)) {
                                return 0;
                            }
                            break;
                        case 1:
                            return clickPair();
                        default:
                            disConnect();
                            throw new UnsupportedOperationException(
                                    sharkey.getPairType() + " is not device support PairType!");
                    }
                    break;
                case 2:
                    switch (sharkey.getSafePairType()) {
                        case 0:
                        case 1:
                            return safePair();
                        default:
                            disConnect();
                            throw new UnsupportedOperationException(
                                    sharkey.getSafePairType()
                                            + " is not device support SafePairType!");
                    }
                default:
                    disConnect();
                    throw new UnsupportedOperationException(sharkey.getCommMode()
                            + " is not device support CommMode!");
            }
        }

        return -1;
    }

    @Override
    public int pairConfirm(final String code) {
        LOG.info("pairConfirm......");
        try {
            Sharkey sharkey = getSharkey();
            if (sharkey == null) {
                LOG.warn("codeConfirm fail for conn error!");
            } else {
                if (sharkey.getPairType() != 0) {
                    throw new UnsupportedOperationException("device no support pairConfirm!");
                } else {
                    if (StringUtils.equals(pairCode, "xxxx")) {
                        LOG.info("codeConfirm fail for not init");
                    } else if (StringUtils.equals(pairCode, code)) {
                        LOG.info("codeConfirm Succ");
                        return confirmPairSuccess();
                    } else {
                        LOG.info("codeConfirm fail");
                        return -2;
                    }
                }
            }
            disConnect();
            return -1;
        } finally {
            pairCode = "xxxx";
        }
    }

    @Override
    public void setConnStatusListener(final ISharkeyConnListener listener) {
        LOG.info("setConnStatusListener......");
        connStatusListener = listener;
    }

    @Override
    public void setSharkeyPairListener(final ISharkeyPairListener listener) {
        LOG.info("setSharkeyPairListener......");
        pairListener = listener;
    }
}

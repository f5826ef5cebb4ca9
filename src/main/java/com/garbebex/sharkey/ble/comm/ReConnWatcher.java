/*
 * Polls BleComm's state machine every 5 s from its scheduler and repairs stalled flows. Each tick
 * first counts consecutive ticks where device and state disagree, and resets BleComm to Idle on
 * the third. Then, with Bluetooth on, it restarts or abandons a non-Idle, non-terminal connect
 * flow. That choice uses the flags and timestamp that fillStateInfo stored in the state.
 */
package com.garbebex.sharkey.ble.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.state.BleConnState;
import com.garbebex.sharkey.ble.state.BaseState;
import com.garbebex.sharkey.ble.state.IdleState;
import com.garbebex.sharkey.ble.state.ManualDisconnectState;
import com.garbebex.sharkey.ble.state.StartConnectState;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.support.BluetoothUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReConnWatcher implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(ReConnWatcher.class.getSimpleName());

    private BleComm comm;

    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

    private DeviceConnection device;
    private BleConnState connState;
    private long lastTickTime = SystemClock.elapsedRealtime();
    /**
     * Starts one period back, so the first tick's interval comes out near 5000 ms.
     */
    private long prevTickTime = lastTickTime - 5000;
    private long tickInterval = 0;
    private int deadCount = 0;

    ReConnWatcher(BleComm comm) {
        this.comm = comm;
    }

    private long elapsedSince(BaseState state) {
        long stateTime = state.getTimestamp();
        return SystemClock.elapsedRealtime() - stateTime;
    }
    /**
     * The consistent pairs are no device with IdleState, and a device with a non-Idle state;
     * either one zeroes the count. Any other pair, including a null state, adds one.
     */
    private void checkDeadState() {
        LOG.trace("clearDeadState...");
        device = BleComm.getDevice();
        connState = comm.getConnState();
        if(device == null) {
            if (connState == null) {
                LOG.warn("clearDeadState clear dead state for no dev no state!!!");
            } else if (!(connState instanceof IdleState)) {
                LOG.warn("clearDeadState clear dead state for no dev state not idle!!!");
            } else {
                deadCount = 0;
                return;
            }
        } else if(connState == null) {
            LOG.warn("clearDeadState clear dead state for no state!!!");
        } else if(connState instanceof IdleState) {
            LOG.warn("clearDeadState clear dead state for idle!!!");
        } else {
            deadCount = 0;
            return;
        }
        ++deadCount;
        resetIfDead();
    }

    /**
     * Fires on the third inconsistent tick in a row, about 10 s after the first one at the 5 s
     * period.
     */
    private void resetIfDead() {
        if(deadCount > 2) {
            LOG.warn("resetDead...");
            deadCount = 0;
            comm.resetToIdle();
        }
    }


    private void checkStates() {
        checkDeadState();
        checkReconnect();
    }
    private void checkReconnect() {
        LOG.trace("reConnTimeOut...");

        if(!isBtOpen()) {
            LOG.info("reConnTimeOut skip for bl not ok!");
            return;
        }

        device = BleComm.getDevice();
        connState = comm.getConnState();
        if ((connState == null) || (connState instanceof IdleState)) {
            LOG.trace("reConnTimeOut state idle.");
            return;
        }

        BaseState baseState = (BaseState) connState;
        if (baseState.isTerminal()) {
            LOG.trace("reConnTimeOut state connSucc.");
            return;
        }

        // A state made while Bluetooth was off is restarted once Bluetooth is back, after a 1 s
        // pause that blocks the scheduler thread.
        if(!baseState.isReconnectable()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LOG.warn("reConnTimeOut InterruptedException!");
            }
            LOG.warn("reConnTimeOut reconn dev for ble ok!!!");
            comm.setConnState(new StartConnectState());
            return;
        }

        long connFlowMs = elapsedSince(baseState);

        // needRetry is true when the device was connected as the state was made. Such flows
        // restart after getConnectTimeout ms; others are dropped with ManualDisconnectState after
        // getRetryTimeout ms. For example, a needRetry state 12000 ms old with a 10000 ms timeout
        // restarts.
        if (baseState.isNeedRetry()) {
            if (connFlowMs > baseState.getConnectTimeout()) {
                LOG.warn("reConnTimeOut reconn dev!!!");
                comm.setConnState(new StartConnectState());
            } else {
                LOG.trace("Time short to reConn!");
            }
        } else if (connFlowMs > baseState.getRetryTimeout()) {
            LOG.warn("reConnTimeOut disconn not paired dev!!!");
            comm.setConnState(new ManualDisconnectState());
        }
    }
    private boolean isBtOpen() {
        // Fetches the default adapter again if it was unavailable when the watcher was built.
        if(btAdapter == null) {
            btAdapter = BluetoothAdapter.getDefaultAdapter();
            LOG.warn("Reconn check bl bAdapter null!");
        }

        if (BluetoothUtil.isAdapterEnabled(btAdapter) ) {
            LOG.trace("Reconn check bl open.");
            return true;
        }
        LOG.debug("Reconn check bl not open!");
        return false;
    }

    @Override
    public void run() {
        // check retry
        LOG.trace("ReConnWatcher is running...");
        lastTickTime = SystemClock.elapsedRealtime();
        tickInterval = lastTickTime - prevTickTime;
        prevTickTime = lastTickTime;

        // Exceptions are caught here because one escaping a scheduleAtFixedRate task would cancel
        // all later ticks.
        try {
            checkStates();
        } catch (Exception e) {
            LOG.warn("ReConnWatcher exp", e);
        }
    }

}

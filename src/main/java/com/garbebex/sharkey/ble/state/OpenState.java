/*
 * Moves to StartConnectState to begin a connection attempt, unless the current state is IdleState,
 * in which case handle does nothing.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;

public class OpenState extends BaseState {
    public OpenState() {
    }

    @Override
    public String getStateName() {
        return "BLEOpenState";
    }

    @Override
    public void handle(BleComm bleComm, DeviceConnection dev) {
        if(bleComm.getConnState() instanceof IdleState) {
            return;
        }
        bleComm.setState(new StartConnectState());
    }
}

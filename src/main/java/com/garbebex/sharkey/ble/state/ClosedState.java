/*
 * Posts a BleClosedEvent. Unless the current state is IdleState, it then moves to
 * ManualDisconnectState when dev.isConnected() is false, or calls bleComm.close() when it is true.
 */
package com.garbebex.sharkey.ble.state;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.event.conn.BleClosedEvent;

import de.greenrobot.event.EventBus;

public class ClosedState extends BaseState {
    public ClosedState() {
    }

    @Override
    public String getStateName() {
        return "BLEClosedState";
    }

    @Override
    public void handle(BleComm bleComm, DeviceConnection dev) {
        EventBus.getDefault().post(new BleClosedEvent());
        // An idle connection gets only the event; any other state takes one of the two branches
        // below.
        if(!(bleComm.getConnState() instanceof IdleState)) {
            if(!dev.isConnected()) {
                bleComm.setState(new ManualDisconnectState());
            } else {
                bleComm.close();
            }
        }
    }
}

/*
 * Controls the connection to one BLE device through the shared BleComm driver, and starts one
 * reader thread that runs the CmdTransceiver task. The connect state comes from the device BleComm
 * reports: 0 when there is none, otherwise that device's protocol type. Each blocking operation
 * starts the real work on a new thread. It then waits on a lock condition or a WaitSignal, which
 * the EventBus handlers at the end signal when pairing, a speed-mode disconnect or fast-mode
 * running is reported. Each wait reads its result flag after waking or timing out, then clears it
 * to false for the next caller.
 */
package com.garbebex.sharkey.conn;

import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.cmd.CmdTransceiver;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.device.profile.ProductInfoRegistry;
import com.garbebex.sharkey.ble.state.ManualDisconnectState;
import com.garbebex.sharkey.ble.state.PairOkState;
import com.garbebex.sharkey.event.ble.FastModeRunningEvent;
import com.garbebex.sharkey.event.ble.SpeedModeEvent;
import com.garbebex.sharkey.support.WaitSignal;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyConnection {

	private final static Logger logger = LoggerFactory.getLogger(SharkeyConnection.class.getSimpleName());
	/**
	 * Created lazily by getInstance; the constructor registers it with the default EventBus, so
	 * all events arrive at this one object.
	 */
	private static SharkeyConnection instance = null;
	private static final Object instanceLock = new Object();
	
	private BleComm commDriver;
	private ProductInfoRegistry resultWaiter;
	private Runnable readerTask;
	private Thread readerThread;


	private final Lock connectLock;
	private final Condition connectCondition;
	/**
	 * Set true by the SpeedModeEvent handler and read by waitDisconnect; it stays false if the
	 * wait times out.
	 */
	private boolean connectResult ;

	private final Lock fastModeLock;
	private final Condition fastModeCondition;
	/**
	 * Set true by the FastModeRunningEvent handler and read by waitFastModeSwitch.
	 */
	private boolean fastModeResult;
	
	/**
	 * Carries the pairing outcome for connectWait; the PairOkState handler marks success and
	 * signals it.
	 */
	private final WaitSignal connTag = new WaitSignal<>("SharkeyConnCommon");
	
	private SharkeyConnection () {
		 connectLock = new ReentrantLock();		  
		 connectCondition = connectLock.newCondition();
		 connectResult = false;
		 fastModeLock = new ReentrantLock();		 		 
		 fastModeCondition = fastModeLock.newCondition();		 
		 fastModeResult = false;
		 init2();
		 EventBus.getDefault().register(this);		 
	 }
	
	public static SharkeyConnection getInstance() {
		if (instance == null) {
			// The second null check under the lock stops two racing callers from building two
			// instances, which would start two reader threads and register twice.
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new SharkeyConnection();
				}
			}
		}
		
		return instance;
	}
	
	
	/**
	 * Condition.signalAll may only be called while holding its lock, hence the lock and unlock
	 * around it.
	 */
	private void signalWaiters(Lock conLock,Condition conCond) {
		conLock.lock();
		try {
			conCond.signalAll();
		} finally {
			conLock.unlock();
		}
	}
	
	/**
	 * Waits once for at most timeout ms and returns alike on signal, timeout or interrupt, so
	 * callers learn the outcome only from their result flag.
	 */
	private void lockIt(Lock conLock,Condition conCond,long timeout) {
		conLock.lock();
		try {
			conCond.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			logger.error("lockIt InterruptedException",e);
		}  finally {
			conLock.unlock();
		}
	}
	

	/**
	 * A true flag sets fast mode and false sets normal mode before reconnecting. The connect call
	 * only reaches the driver once getConnectState is back to 0. The method then waits up to 30
	 * seconds for FastModeRunningEvent.
	 */
	private boolean waitFastModeSwitch(final DeviceConnection device,boolean flag) {
		if(flag){
			device.getSpeed().setFastMode();
		}else{
			device.getSpeed().setNormalMode();
		}
		
		try {
			new Thread(new Runnable() {
				public void run() {
					connect(device);
				}
			}).start();
			lockIt(fastModeLock ,fastModeCondition, 30000);
	
			return fastModeResult;
		} finally {
			// Cleared even on return, so a later switch does not see a stale true.
			fastModeResult = false;
		}
	}
	

	/**
	 * Puts speed back to normal mode, asks for a manual disconnect on another thread, and waits up
	 * to 6000 ms for the delayed signal from the SpeedModeEvent handler.
	 */
	private boolean waitDisconnect(DeviceConnection device) {
		device.getSpeed().setNormalMode();
		try  {
			new Thread(new Runnable() {
				
				public void run() {
					disconnectDevice();
				}
			}).start();
			lockIt(connectLock ,connectCondition, 3000 * 2);
								
			return connectResult;
		} finally {
			connectResult = false;
		}
	}
	
	private void init2() {
		resultWaiter = new ProductInfoRegistry(); 
		
		commDriver = BleComm.getInstance(); 		
		logger.info("sharkeyBLEComm init()...; state is {}",commDriver.getConnState().getClass().getSimpleName());
		readerTask = CmdTransceiver.getInstance(); 
		readerThread = new Thread(readerTask);
		readerThread.start();
	}
	
	

	
	private void disconnectDevice() {
		// No command is sent when BleComm reports no device, because getConnectState is then 0.
		if (this.getConnectState() != 0) {
			commDriver.sendCmd(new ManualDisconnectState());
		} else {
			logger.info("SharkeyConn disconnect device not connect!No need to disconnect!");
		}
	}
	
	public boolean connect(DeviceConnection device) {
		// One device at a time: while one is known, connect returns false without touching the
		// driver. True means the request was handed to the driver, not that pairing finished.
		if (this.getConnectState() == 0) {
			commDriver.connect(device);

			return true;
		} else {
			logger.error("SharkeyConn connected one device, cannot connect another!");
			return false;
		}
	}

	public boolean toFastMode(boolean blackForbidden){

		logger.info("NEED toFastMode!");
		// Only state 1 is switched; any other state, including 0, returns false.
		if (this.getConnectState() == 1) {
			final DeviceConnection device = this.getCurrentDevice();
			if (device == null) {
				return false;
			} else {
				// Disconnects first, then reconnects in the mode chosen by blackForbidden; the
				// result is true only if both waits got their event.
				if (this.waitDisconnect(device)) {
					if (this.waitFastModeSwitch(device,blackForbidden)) {
						return true;
					}
				}else{
					// When the disconnect was not confirmed, the device is reset and reconnected
					// in the background, and the caller still gets false.
					new Thread(new Runnable() {
						
						public void run() {
							device.getSpeed().reset();
							connect(device);
						}
					}).start();
					
				}
			}
		}
		return false;
		
	}
	
	public DeviceConnection getCurrentDevice() {
		DeviceConnection currDevice = BleComm.getDevice();
		return (currDevice == null) ? null : currDevice;
	}
	
	public boolean connectWait(final DeviceConnection device) {
		try  {
				
			new Thread(new Runnable() {
				
				public void run() {

					connect(device);

				}
			}).start();
			// Waits up to 40 seconds for the PairOkState event.
			connTag.await(40 * 1000);
								
			return connTag.isSuccess();
		} finally {
			// Reset so the next connectWait starts from false.
			connTag.setSuccess(false);
		}
	}
	
	public void disconnect() {
		DeviceConnection toDisconnect = getCurrentDevice();
		if (toDisconnect == null) {
			logger.warn("SharkeyConn disconnectDev No device connect!No need to disconnect!");
			return;
		} else {
			// The reset happens even when the connect state turns out to be 0 and no disconnect
			// command is sent.
			toDisconnect.getSpeed().reset();
		}
		
		if (this.getConnectState() != 0) {
			commDriver.sendCmd(new ManualDisconnectState());
		}else{
			logger.info("SharkeyConn disconnectDev device not connect!No need to disconnect!");
		}
	}
	

	
	public int getConnectState() {
		DeviceConnection devConn = BleComm.getDevice()  ; 
		if (devConn == null) {
			return 0;
		} else {
			return devConn.getProtocolType();
		}
	}
	
	
	/**
	 * EventBus runs onEventAsync handlers on a background thread, not on the poster's thread.
	 */
	public void onEventAsync(PairOkState pos) {
        logger.debug("PairOkState got!");
        connTag.setSuccess(true);
        connTag.signal();
	}
	
	
	public void onEventAsync(SpeedModeEvent disConn) {
        logger.debug( "FastModeDisconn got!");
        // The disconnect waiter is released one second after the event, from a new Timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	logger.debug("signal FastMode Disconn succ!");
            	connectResult = true;
                signalWaiters(connectLock, connectCondition);
            }
            
        }, 1000);
		
	}
	
	public void onEventAsync(FastModeRunningEvent devConn) {
		  logger.debug( "FastModeRunning got!");
		  fastModeResult = true;
          signalWaiters(fastModeLock, fastModeCondition);
	}
}

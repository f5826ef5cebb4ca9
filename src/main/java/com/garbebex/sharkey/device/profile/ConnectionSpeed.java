/*
 * Holds a connection mode and a speed level as plain ints, changed by preset methods and a toggle,
 * and maps the level to a SpeedMode for callers. Fields are read and written without
 * synchronization.
 */
package com.garbebex.sharkey.device.profile;

import com.garbebex.sharkey.core.device.comm.command.speed.SpeedMode;

/**
 * Connection speed type.
 */
public class ConnectionSpeed {

    /**
     * MODE ONE.
     */
    public static final int MODE_ONE = 1;

    /**
     * MODE TWO.
     */
    public static final int MODE_TWO = 2;

    /**
     * level 0
     */
    public static final int LEVEL_0 = 0;

    /**
     * level 1.
     */
    public static final int LEVEL_1 = 1;

    /**
     * level 2.
     */
    public static final int LEVEL_2 = 2;

    /**
     * level 3.
     */
    public static final int LEVEL_3 = 3;

    /**
     * Starts at 0, the same value reset writes; toggleMode treats 0 like any other value that is
     * not MODE_ONE.
     */
    private int connectionMode = 0;
    private int speedLevel = LEVEL_1;

    /**
     * Get mode.
     *
     * @return mode.
     */
    public int getMode() {
        return connectionMode;
    }

    /**
     * Set mode.
     *
     * @param mode mode
     */
    public void setMode(int mode) {
        connectionMode = mode;
    }

    /**
     * Get speed level.
     *
     * @return speed level
     */
    public int getSpeedLevel() {
        return speedLevel;
    }

    /**
     * Set speed level.
     *
     * @param speed speed.
     */
    public void setSpeedLevel(int speed) {
        this.speedLevel = speed;
    }


    /**
     * Get speed.
     *
     * @return speed.
     */
    public SpeedMode getSpeed() {

        SpeedMode speed = SpeedMode.FAST_SPEED;

        // Only LEVEL_1 maps to FAST_SPEED. Any other level, including LEVEL_0, LEVEL_3 or an
        // out-of-range value, gives SUPER_FAST_SPEED; after useSuperFast the level is 2, so this
        // returns SUPER_FAST_SPEED.
        if (speedLevel == LEVEL_1) {
            speed = SpeedMode.FAST_SPEED;
        } else {
            speed = SpeedMode.SUPER_FAST_SPEED;
        }

        return speed;
    }

    /**
     * Reset.
     */
    public void reset() {

        connectionMode = ConnectionSpeed.LEVEL_0;
        speedLevel = ConnectionSpeed.LEVEL_1;
    }

    public void useSuperFast() {

        connectionMode = ConnectionSpeed.MODE_ONE;
        speedLevel = ConnectionSpeed.LEVEL_2;
    }

    public void useFast() {

        connectionMode = ConnectionSpeed.MODE_ONE;
        speedLevel = ConnectionSpeed.LEVEL_1;
    }

    public void useIdle() {
        // Changes only the mode and leaves speedLevel as it was, so getSpeed still reports the
        // previous preset.
        connectionMode = ConnectionSpeed.LEVEL_3;
    }

    /**
     * Toggle mode.
     */
    public void toggleMode() {
        
        int oldMode = getMode();

        // MODE_ONE goes to MODE_TWO and every other value goes to 0, so repeated calls from
        // MODE_ONE run 1, 2, 0, 0 and never return to 1.
        if (oldMode == ConnectionSpeed.MODE_ONE) {
            setMode(ConnectionSpeed.MODE_TWO);
        } else {
            setMode(ConnectionSpeed.LEVEL_0);
        }
    }
}

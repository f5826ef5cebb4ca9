package com.garbebex.sharkey.sdk.api.comm.bean;

public class AlarmBean {
    private int   enabled;
    private int   hours;
    private int   minutes;
    private byte  repeatMode;

    public int getEnabled() {
        return enabled;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public byte getRepeatMode() {
        return repeatMode;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setRepeatMode(byte repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public String toString() {
        return "AlarmBean [enabled=" + enabled + ", hours=" + hours + ", minutes=" + minutes
                + ", repeatMode=" + repeatMode + "]";
    }
}

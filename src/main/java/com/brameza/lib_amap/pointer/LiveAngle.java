/*
 * Plain mutable pair of x and y coordinates used by the angle helpers.
 */
package com.brameza.lib_amap.pointer;

public class LiveAngle {
    public LiveAngle(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x;
    public double y;

}

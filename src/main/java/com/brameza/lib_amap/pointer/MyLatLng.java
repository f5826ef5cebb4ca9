package com.brameza.lib_amap.pointer;

/**
 * A point given as longitude and latitude in degrees, with the values Util.getAngle needs: the
 * same point in radians, and Ec / Ed, the earth radius at this latitude and that radius projected
 * onto the latitude circle, so east-west and north-south offsets can be compared in metres.
 */
public class MyLatLng {
    /** Equatorial and polar radius of the earth in metres. */
    static final double Rc = 6378137;
    static final double Rj = 6356725;

    public double m_Longitude;
    public double m_Latitude;
    public double m_RadLo;
    public double m_RadLa;
    public double Ec;
    public double Ed;

    public MyLatLng(double longitude, double latitude) {
        m_Longitude = longitude;
        m_Latitude = latitude;
        m_RadLo = longitude * Math.PI / 180.0;
        m_RadLa = latitude * Math.PI / 180.0;
        // radius grows linearly from the pole (Rj) to the equator (Rc)
        Ec = Rj + (Rc - Rj) * (90.0 - m_Latitude) / 90.0;
        Ed = Ec * Math.cos(m_RadLa);
    }
}

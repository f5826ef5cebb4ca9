/*
 * Static helpers that turn a pair of points into a bearing in degrees. One overload takes plain x
 * and y values, the other takes latitude and longitude points. Each overload first finds an acute
 * angle from absolute offsets and then maps it into [0, 360) by the quadrant the second point lies
 * in.
 */
package com.brameza.lib_amap.pointer;

public class Util {
/**
 * 计算两点的角度差
 */
    public static double getAngle(LiveAngle pointA, LiveAngle pointB) {
        double angle;
        double offsetX = Math.abs(pointA.x - pointB.x);
        double offsetY = Math.abs(pointA.y - pointB.y);
        // With the arguments swapped, atan2 measures from the y axis, giving a value in [0, π/2];
        // two equal points give 0.
        double dAngle = Math.atan2(offsetX, offsetY);  //角度差的PI值
        // Quadrant mapping is clockwise from +y. For example, A(0,0) and B(1,1) give 45, and
        // B(-1,1) gives 360 − 45 = 315.
        if (pointB.x >= pointA.x) {
            if (pointB.y >= pointA.y) {
                angle = dAngle;
            } else {
                angle = Math.PI - dAngle;
            }
        } else {
            if (pointB.y >= pointA.y) {
                angle = Math.PI * 2 - dAngle;

            } else {
                angle = Math.PI + dAngle;
            }
        }
        return angle * 180 / Math.PI;
    }

    /**
     * 计算两点角度，第一个点为中心点 获取第二个点在取地图中的正北角的顺时针角度
     */
    public static double getAngle(MyLatLng center, MyLatLng bPoint) {
        double angle = 0;
        double dlat = bPoint.m_RadLa - center.m_RadLa;
        double dlon = bPoint.m_RadLo - center.m_RadLo;

        // Acute angle in degrees, between 0 and 90, from the radian offsets scaled by the center's
        // Ed and Ec.
        double baseAngle = Math.atan(Math.abs(dlon * center.Ed / (dlat * center.Ec))) * 180 / Math.PI;
        double offsetLon = (bPoint.m_Longitude - center.m_Longitude);
        double offsetLat = (bPoint.m_Latitude - center.m_Latitude);

        // For example, a base of 30 with the point east and not north gives 150. A point due north
        // falls through to the last branch.
        if (offsetLon > 0 && offsetLat <= 0) {
            angle = 90 - baseAngle + 90;
        } else if (offsetLon <= 0 && offsetLat < 0) {
            angle = 180 + baseAngle;
        } else if (offsetLon < 0 && offsetLat >= 0) {
            angle = 90 - baseAngle + 270;
        } else {
            angle = baseAngle;
        }
        return angle;
    }
}

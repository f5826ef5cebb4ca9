/*
 * Converts between dp and pixels and reports the screen size, reading DisplayMetrics and caching
 * density, width and height in static fields where -1 means not read yet. The overloads without a
 * Context take it from AppContext2 and throw AppContextException when none is set. Once a field
 * holds a positive value it is not read again, so later metric changes such as a rotation are not
 * reflected.
 */
package com.garbebex.sharkey.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    private static       float density      = -1F;
    private static       int   screenWidth  = -1;
    private static       int   screenHeight = -1;

    private DisplayUtil() {
        
    }

    public static float getDensity() {
        Context context = AppContext2.getInstance().getContext();
        if(context == null) {
            throw new AppContextException("AppContextInit setApplicationContext must call first!");
        } else {
            return getDensity(context);
        }
    }

    public static float getDensity(Context context) {
        // Any non-positive cached value triggers a read, so the first caller's context fills the
        // cache for all later calls.
        if(density <= 0.0F) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            density = dm.density;
        }

        return density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int)(dp * getDensity() + 0.5F);
    }

    public static int dpToPx(float dp, Context context) {
        return (int)(dp * getDensity(context) + 0.5F);
    }

    public static int getScreenWidth() {
        Context context = AppContext2.getInstance().getContext();
        if(context == null) {
            throw new AppContextException("AppContextInit setApplicationContext must call first!");
        } else {
            return getScreenWidth(context);
        }
    }

    public static int pxToDp(float px) {
        return (int)(px / getDensity() + 0.5F);
    }

    public static int pxToDp(float px, Context context) {
        return (int)(px / getDensity(context) + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        if(screenWidth <= 0) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    public static int getScreenHeight() {
        Context context = AppContext2.getInstance().getContext();
        if(context == null) {
            throw new AppContextException("AppContextInit setApplicationContext must call first!");
        } else {
            return getScreenHeight(context);
        }
    }

    public static int getScreenHeight(Context context) {
        if(screenHeight <= 0) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }

        return screenHeight;
    }

}

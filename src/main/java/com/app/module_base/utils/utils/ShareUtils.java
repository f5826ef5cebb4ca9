/*
 * Reads and writes app settings through static helpers over two SharedPreferences files, a main
 * file and a temporary one. config must run first, because both files are opened lazily from the
 * stored context on first use. After that, each getter and putter reuses the cached instance.
 * Writes go through commit, which writes synchronously, and its boolean result is ignored.
 */
package com.app.module_base.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class ShareUtils {
    /**
     * Cached handle to the main file, filled on first use by getSP.
     */
    private static SharedPreferences sp;
    private static Context mContext;
    /**
     * Cached handle to the temporary file, filled separately by getTempSP.
     */
    private static SharedPreferences tsp;
    private static final String PREFERENCE_FILE_NAME = "brameza_info";
    private static final String PREFERENCE_TEMP_FILE_NAME = "tempshar";

    private ShareUtils() {
    }

    /**
     * Must be called before any other method here, or the lazy getters throw NullPointerException
     * on mContext.
     */
    public static void config(Context cxt) {
        mContext = cxt;
    }

    private static void getSP() {
        // Mode 0 opens the file as private to the app.
        sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME, 0);
    }

    private static void getTempSP() {
        tsp = mContext.getSharedPreferences(PREFERENCE_TEMP_FILE_NAME, 0);
    }

    /**
     * The context argument is not used; this clears only the main file, using the configured
     * context.
     */
    public static void clearData(Context context) {
        if (sp == null) {
            getSP();
        }
        sp.edit().clear().commit();
    }

    /**
     * Clears whichever preferences file has the given name, including files this class never
     * caches.
     */
    public static void ClearFileShar(String name) {
        mContext.getSharedPreferences(name, 0).edit().clear().commit();
    }

    public static String getShareData(String fieldName) {
        if (sp == null) {
            getSP();
        }
        try {
            // A value stored under another type makes getString throw ClassCastException, which is
            // caught here so the method returns "".
            return sp.getString(fieldName, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getShareData(String fieldName, String defaultVal) {
        if (sp == null) {
            getSP();
        }
        // When the key is absent, getString returns the same defaultVal reference, so this
        // identity check ends early; a stored value that merely equals defaultVal fails the check
        // and is read a second time.
        if (sp.getString(fieldName, defaultVal) == defaultVal) {
            return defaultVal;
        }
        try {
            return sp.getString(fieldName, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultVal;
        }
    }

    public static int getIntShareData(String fieldName, int default_val) {
        if (sp == null) {
            getSP();
        }
        // Unlike the string getters, the int and boolean getters do not catch a type mismatch.
        return sp.getInt(fieldName, default_val);
    }

    public static int getIntShareData(String fieldName) {
        if (sp == null) {
            getSP();
        }
        return sp.getInt(fieldName, 0);
    }


    public static boolean getBooleanShareData(String fieldName) {
        if (sp == null) {
            getSP();
        }
        return sp.getBoolean(fieldName, false);
    }

    public static boolean getBooleanShareData(String fieldName, boolean default_val) {
        if (sp == null) {
            getSP();
        }
        return sp.getBoolean(fieldName, default_val);
    }

    public static void putShareData(String fieldName, String val) {
        if (sp == null) {
            getSP();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(fieldName, val);
        editor.commit();
    }

    public static void putIntShareData(String fieldName, int val) {
        if (sp == null) {
            getSP();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(fieldName, val);
        editor.commit();
    }

    public static void putBooleanShareData(String fieldName, boolean val) {
        if (sp == null) {
            getSP();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(fieldName, val);
        editor.commit();
    }

    public static void putTempShareData(String fieldName, Object val) {
        if (tsp == null) {
            getTempSP();
        }
        SharedPreferences.Editor editor = tsp.edit();
        // Only String, Integer, Boolean and Float are written. A Long, Double or null value writes
        // nothing, yet commit still runs.
        if (val instanceof String) {
            editor.putString(fieldName, val.toString());
        } else if (val instanceof Integer) {
            editor.putInt(fieldName, (int) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(fieldName, (boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(fieldName, (float) val);
        }
        editor.commit();
    }

    public static String getTempStrShareData(String fieldName) {
        if (tsp == null) {
            getTempSP();
        }
        try {
            return tsp.getString(fieldName, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTempStrShareData(String fieldName, String defaultVal) {
        if (tsp == null) {
            getTempSP();
        }
        try {
            return tsp.getString(fieldName, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception this overload returns "" rather than defaultVal.
            return "";
        }
    }

    public static int getTempIntShareData(String fieldName, int default_val) {
        if (tsp == null) {
            getTempSP();
        }
        return tsp.getInt(fieldName, default_val);
    }

    public static int getTempIntShareData(String fieldName) {
        if (tsp == null) {
            getTempSP();
        }
        return tsp.getInt(fieldName, 0);
    }


    public static boolean getTempBooleanShareData(String fieldName) {
        if (tsp == null) {
            getTempSP();
        }
        return tsp.getBoolean(fieldName, false);
    }

    public static boolean getTempBooleanShareData(String fieldName, boolean default_val) {
        if (tsp == null) {
            getTempSP();
        }
        return tsp.getBoolean(fieldName, default_val);
    }

    public static String getVersionName() {
        try {
            String pkName = mContext.getPackageName();
            // Returns the versionName from the app's own package info, or "" if the package lookup
            // fails.
            return mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}

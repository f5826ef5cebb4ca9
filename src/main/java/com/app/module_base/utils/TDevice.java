package com.app.module_base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.app.module_base.global.AppContext;

/**
 * 设备与登录状态相关的工具方法
 */
public class TDevice {

    /**
     * 模块的登录界面(按类名打开，模块之外的包也能跳转)
     */
    private static final String[] LOGIN_ACTIVITIES = {
            "com.app.brameza.ui.activity.NewLoginActivity",
            "com.app.synjones.ui.activity.NewLoginActivity"};

    /**
     * 青岛地区学校的学校编号前缀，这些学校开放TV、周边等全部功能
     */
    private static final String QD_SCHOOL_PREFIX = "qd";

    private TDevice() {
    }

    private static DisplayMetrics getDisplayMetrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static float dp2px(float dp) {
        return dp * getDisplayMetrics().density;
    }

    public static float px2dp(float px) {
        return px / getDisplayMetrics().density;
    }

    public static float sp2px(float sp) {
        return sp * getDisplayMetrics().scaledDensity;
    }

    public static int getSrceenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 是否已登录(登录后保存了用户ID)
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SpManager.getSpUserInfo().getString("user_id"));
    }

    /**
     * 未登录时打开登录界面
     *
     * @return true:未登录(调用处应中止操作)
     */
    public static boolean checkLoginStatus(Context context) {
        if (isLogin(context)) {
            return false;
        }
        Intent intent = getLoginIntent(context);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 未登录时打开登录界面，登录结果以requestCode回到activity
     */
    public static boolean checkLoginStatus(Activity activity, int requestCode) {
        if (isLogin(activity)) {
            return false;
        }
        Intent intent = getLoginIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        return true;
    }

    private static Intent getLoginIntent(Context context) {
        for (String className : LOGIN_ACTIVITIES) {
            try {
                Class.forName(className);
                return new Intent().setClassName(context, className);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * 当前学校(guide/SchoolCode)是否为青岛地区学校
     */
    public static boolean isQdSchool() {
        String schoolCode = AppContext.getContext().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .getString("SchoolCode", "");
        return schoolCode != null && schoolCode.toLowerCase().startsWith(QD_SCHOOL_PREFIX);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersionName() {
        try {
            Context context = AppContext.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebug() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 设备识别码：取不到IMEI(无权限或Android 10以上)时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}

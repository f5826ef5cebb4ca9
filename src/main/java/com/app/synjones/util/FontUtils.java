package com.app.synjones.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 数字字体工具：金额等数字用 DIN Medium 和 Jersey M54 字体，字体文件放在 assets/fonts 下。
 * 字体文件缺失时退回系统粗体。
 */
public class FontUtils {

    private static final String DIN_MEDIUM = "fonts/DIN-Medium.otf";
    private static final String JERSEY_M54 = "fonts/JerseyM54.ttf";

    private static Typeface dinMedium;
    private static Typeface jerseyM54;

    public static Typeface getDinMdiunTypeFace(Context context) {
        if (dinMedium == null) {
            dinMedium = load(context, DIN_MEDIUM);
        }
        return dinMedium;
    }

    public static Typeface getJerseyM54TypeFace(Context context) {
        if (jerseyM54 == null) {
            jerseyM54 = load(context, JERSEY_M54);
        }
        return jerseyM54;
    }

    private static Typeface load(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
        } catch (Exception e) {
            return Typeface.DEFAULT_BOLD;
        }
    }
}

package com.example.lib_tencentvideo.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names for videos the editor writes.
 */
public class TCEditerUtil {

    private static final String OUTPUT_DIR_NAME = "TXUGC";

    /**
     * A new path such as /sdcard/TXUGC/TXVideo_20240101_120000.mp4 for a compressed video; the
     * folder is created when missing.
     */
    public static String generateVideoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), OUTPUT_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, "TXVideo_" + time + ".mp4").getAbsolutePath();
    }
}

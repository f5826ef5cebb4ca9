package com.brameza.lib_amap;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares files the maps need before they are shown.
 */
public class AmapInitialize {

    private static final String TAG = "AmapInitialize";
    private static final String STYLE_ASSET = "style.data";

    /**
     * Copies the custom map style shipped in assets/style.data to files/data/style.data in the
     * app's external files folder (the path the map screens hand to setCustomMapStylePath), once.
     * Returns that path, or null when there is no style asset or no external storage; the map then
     * keeps its standard look.
     */
    public static String createAmapFile(Context context) {
        File dir = context.getExternalFilesDir("data");
        if (dir == null) {
            return null;
        }
        File style = new File(dir, STYLE_ASSET);
        if (style.exists() && style.length() > 0) {
            return style.getAbsolutePath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(STYLE_ASSET);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(style);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return style.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "no custom map style: " + e.getMessage());
            style.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

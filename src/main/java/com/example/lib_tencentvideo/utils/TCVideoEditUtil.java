package com.example.lib_tencentvideo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.lib_tencentvideo.entity.TCVideoFileInfo;

import java.io.File;

/**
 * Checks and messages used when picking a video to publish.
 */
public class TCVideoEditUtil {

    /**
     * A video counts as damaged when the media store gave it no length or the file is empty.
     */
    public static boolean isVideoDamaged(TCVideoFileInfo info) {
        if (info == null || info.getDuration() <= 0) {
            return true;
        }
        File file = new File(info.getFilePath());
        return file.exists() && file.length() == 0;
    }

    /** A one-button dialog with the message; nothing is shown once the activity is finishing. */
    public static void showErrorDialog(Context context, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

package com.example.lib_tencentvideo.editervideo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.lib_tencentvideo.entity.TCVideoFileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the videos on the phone through the media store, newest first.
 */
public class TCVideoEditerMgr {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
    };

    /**
     * Runs a media-store query, so call it off the main thread. Rows whose file is gone are left
     * out; a failed query gives an empty list.
     */
    public static ArrayList<TCVideoFileInfo> getAllVideo(Context context) {
        ArrayList<TCVideoFileInfo> videos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                TCVideoFileInfo info = new TCVideoFileInfo(
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        path,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videos.add(info);
            }
        } catch (RuntimeException e) {
            // no readable media store: nothing to choose from
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}

package com.example.lib_tencentvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Small helpers for the video player pages.
 */
public class TCUtils {

    /** How much the cover is shrunk before being stretched back; larger is blurrier. */
    private static final int BLUR_SCALE = 12;

    /**
     * Shows a blurred copy of the picture at url in imageView, as the backdrop behind a playing
     * video. The blur comes from shrinking the bitmap and drawing it back at full size with
     * filtering. An empty url leaves the view as it is.
     */
    public static void blurBgPic(Context context, final ImageView imageView, String url) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(blur(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        });
    }

    private static Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / BLUR_SCALE);
        int h = Math.max(1, source.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}

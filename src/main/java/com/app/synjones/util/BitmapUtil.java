package com.app.synjones.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片宽高比工具。rate = 高 / 宽，调用方用 宽 * rate 算出控件高度。
 */
public class BitmapUtil {

    public interface OnLoadResourceReadyListenter {
        void onComplete(float rate);
    }

    /**
     * 从网络加载图片，得到它的高宽比后回调（主线程）
     */
    public static void GetBitmapRateFromNet(Context context, String url, final OnLoadResourceReadyListenter listenter) {
        if (context == null || listenter == null) return;
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource.getWidth() > 0) {
                    listenter.onComplete(resource.getHeight() * 1f / resource.getWidth());
                }
            }
        });
    }

    /**
     * 本地图片资源的高宽比，只读尺寸不解码像素；取不到时返回 0
     */
    public static float getBitmapRateWithDrawable(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return options.outHeight * 1f / options.outWidth;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null && drawable.getIntrinsicWidth() > 0) {
                return drawable.getIntrinsicHeight() * 1f / drawable.getIntrinsicWidth();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}

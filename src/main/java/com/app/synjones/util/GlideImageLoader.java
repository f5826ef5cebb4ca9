package com.app.synjones.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器，用 Glide 加载并淡入
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .transition(new DrawableTransitionOptions().withCrossFade(500))
                .into(imageView);
    }
}

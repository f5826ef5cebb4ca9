/*
 * Shows each image URL at full screen width, with its height scaled to keep the picture's aspect
 * ratio. Loading starts inside the view's post callback, and a custom Glide target resizes the
 * view before setting the drawable itself.
 */
package com.app.synjones.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 图片列表适配器，图片按屏幕宽度等比显示
 */
public class ItemImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemImageViewAdapter() {
        super(R.layout.item_moments_item_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_image);
        ivPhoto.post(new Runnable() {//在任意view的post方法内
            @Override
            public void run() {
                // The ViewTarget overrides onResourceReady, so the drawable is applied only after
                // the layout params are changed.
                Glide.with(mContext).load(item).transition(DrawableTransitionOptions.withCrossFade(500)).into(new ViewTarget<ImageView, Drawable>(ivPhoto) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();//得到图片实际宽度
                        // Height over width as a float. For example, an 800x600 image on a
                        // 1080-pixel-wide screen gives 0.75 and a view 810 pixels tall.
                        float ratio = (resource.getIntrinsicHeight() * 1.0f) / width;//计算缩放比例
                        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * ratio);

                        // Requesting layout makes the new size take effect before the drawable is
                        // shown.
                        ivPhoto.requestLayout();
                        ivPhoto.setImageDrawable(resource);
                    }
                });
            }
        });


    }
}

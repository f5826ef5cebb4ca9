/*
 * Lays out and loads the images of one feed post inside its horizontal strip. With more than one
 * image, each cell is a fixed 110dp square. A single image is sized from the width and height
 * stored on the parent post, or, when either is missing, from a separate Glide download that
 * measures the picture first. Portrait images go through layVertical and landscape ones through
 * layHorizontal, and convert then loads the URL center-cropped with a cross-fade.
 */
package com.app.synjones.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 动态列表-列表的适配器
 */
public class MomentsListItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Width-to-height threshold for landscape images: at or below it the image is shown 180dp
     * tall, and above it the screen width limits it.
     */
    private float ratioW = 1.7834395f;
    private float ratioH = 0.6388889f;
    private final MomentsListEntity.ResultBean parentItemBean;

    public MomentsListItemAdapter(MomentsListEntity.ResultBean item) {
        super(R.layout.item_moments_item_detail);
        this.parentItemBean = item;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_image);
        // getData() holds the whole strip, so every cell of a multi-image post gets the same
        // square.
        if (getData().size() > 1) {//图片大于1张时，大小规定为一致
            ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(110), SizeUtils.dp2px(110)));
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {//图片1张时
            if (parentItemBean.getLp_heightImg() > 0 && parentItemBean.getLp_widthImg() > 0) {
                // A square image stored on the post goes to layHorizontal here, while handleNetWH
                // sends a measured square to layVertical.
                if (parentItemBean.getLp_heightImg() > parentItemBean.getLp_widthImg()) {//竖向
                    layVertical(ivPhoto, (int) parentItemBean.getLp_heightImg(), (int) parentItemBean.getLp_widthImg());
                } else {
                    layHorizontal(ivPhoto, (int) parentItemBean.getLp_heightImg(), (int) parentItemBean.getLp_widthImg());
                }
            } else {
                handleNetWH(ivPhoto, item);
            }

        }

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        Glide.with(mContext).load(item).apply(options).transition(DrawableTransitionOptions.withCrossFade(500)).
                into(ivPhoto);

    }

    private void handleNetWH(final ImageView ivPhoto, String item) {
        // This measuring load resizes the view when it finishes, independently of the display load
        // started in convert.
        Glide.with(mContext).load(item).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();//得到图片实际宽度
                int height = resource.getIntrinsicHeight();//得到图片实际高度
                if (height >= width) {//竖向
                    layVertical(ivPhoto, height, width);
                } else {//横向
                    layHorizontal(ivPhoto, height, width);
                }
            }
        });
    }

    private void layHorizontal(ImageView ivPhoto, int heightImg, int widthImg) {
        //单个图片时 横向
        int screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80);
        float ratioWh = (float) widthImg / heightImg;//计算缩放比例

        // For example, 1600x1000 has a ratio of 1.6, so at density 3 the view is 540 pixels tall
        // and 864 wide.
        if (ratioWh <= ratioW) {//横向宽高比小于等于预设
            float vH = SizeUtils.dp2px(180);
            float vW = ratioWh * vH;
            ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams((int) vW, (int) vH));
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {//当图片比例大于预设，图片不应该大于屏幕减去外边距的宽度
            float nH = screenWidth / ratioWh;
            // For example, 2000x800 on a 1080-pixel screen at density 3: the available width is
            // 840 and the ratio 2.5, so the view is 840x336.
            if (widthImg >= screenWidth) {//图片宽度大于预设大小
                ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(screenWidth, (int) nH));
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {//横向时，直接显示图片的宽高
                ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(widthImg, heightImg));
                ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }


    }

    private void layVertical(ImageView ivPhoto, int height, int width) {
        //单个图片时 竖向
        float ratioWh = (float) width / height;//计算缩放比例
        // For example, 600x1200 at density 3 exceeds 540, so the view becomes 540 tall and 270
        // wide. Images up to 180dp tall keep their own pixel size.
        if (height > SizeUtils.dp2px(180)) {//竖向高度大于180
            float vH = SizeUtils.dp2px(180);
            float vW = ratioWh * vH;
            ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams((int) vW, (int) vH));
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {//竖向高度小于180
            ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
            ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}

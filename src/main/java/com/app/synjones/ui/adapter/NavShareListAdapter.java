/*
 * Binds shared shopping posts to list rows: a coloured verdict tag before the post text, a cover
 * image with rounded top corners, a view count and the poster's avatar and nickname. The cover
 * height comes from a screen-width value computed once in the constructor. All binding runs inside
 * one try block, so a failure is logged and the bind stops there.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.synjones.entity.NavShareEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NavShareListAdapter extends BaseQuickAdapter<NavShareEntity.ShopHeartListBean, BaseViewHolder> {

    /**
     * Screen width minus 20dp and four 6dp gaps, in pixels; half of it is the cover image height.
     */
    private int space;

    public NavShareListAdapter() {
        super(R.layout.item_nav_shopping);
        // For example, a 1080px screen at density 3 gives 1080 - 60 - 72 = 948, so covers are
        // 474px tall.
        space = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20) - SizeUtils.dp2px(6) * 4;

    }

    @Override
    protected void convert(BaseViewHolder helper, NavShareEntity.ShopHeartListBean item) {
        // If a step throws, for example because the good or user object is null, the views after
        // it keep whatever this recycled row showed before.
        try {
            // csh_type 1 picks the first tag and colour #ffad00; every other value picks the
            // second tag and #a474ff.
            String title_text = item.getCsh_type() == 1 ?"#买得值#":"#买得不值#";
            String title_color = item.getCsh_type() == 1 ?"#ffad00":"#a474ff";
            // Only the tag gets the foreground colour; the post content is appended in the default
            // text colour.
            helper.setText(R.id.tv_tip, new SpanUtils()
                    .append(title_text)
                    .setForegroundColor(Color.parseColor(title_color))
                    .append(item.getCsh_content())
                    .create());

            ImageView iv_image = helper.getView(R.id.iv_image);

            iv_image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, space / 2));
            // Only the top corners are rounded, with a 12px radius and no margin.
            Glide.with(mContext).load(item.getGood().getCg_imgUrls())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.TOP)))
                    .into(iv_image);

            // The count is turned into a String so that setText takes it as text and not as a
            // resource id.
            helper.setText(R.id.tv_pv, item.getCsh_pv() + "");

            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            // The avatar is circle-cropped and shows the bundled avatar drawable until the image
            // loads.
            Glide.with(mContext).load(item.getUser().getCu_picUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar))
                    .into(iv_avatar);
            helper.setText(R.id.tv_username, item.getUser().getCu_nickName());

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("NavShareListAdapter # convert" + e);
        }
    }
}

/*
 * Renders followed-channel posts: a circular channel avatar, name, time, description, like and
 * comment counts, and a cover. The cover's view is resized to fit the image's shape once the image
 * loads. The width w is computed once in the constructor and drives every cover resize. Clicks on
 * five child views are registered, so whoever owns the adapter handles them through its item-child
 * click listener.
 */
package com.app.synjones.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;
import com.orhanobut.logger.Logger;

//关注频道的列表item
public class FocusChannelAdapter extends BaseQuickAdapter<FocusChannelEntity, BaseViewHolder> {
    /**
     * Worked example: a 1080-pixel screen at 3x density gives 10dp = 30px, so w = 1080 - 60 =
     * 1020.
     */
    private int w;//屏幕宽度减去两侧边距

    public FocusChannelAdapter() {
        super(R.layout.item_focus_channle);
        w = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(10)*2;
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusChannelEntity item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getChannel().getChannel_logo()).apply(new RequestOptions().centerCrop()
                .circleCrop()).into(iv_avatar);
        helper.setText(R.id.tv_channel_name, item.getChannel().getChannel_name())
                .setText(R.id.tv_time,item.getShowTime())
                .setText(R.id.tv_des,item.getFileName())
                .setText(R.id.tv_like, item.getLikeNum() + "")
                .setText(R.id.tv_comment, "" + item.getCommentNum());

        TextView tv_like = helper.getView(R.id.tv_like);
        // An isLike of 1 uses the pressed icon, forced to 22dp square; any other value uses the
        // default icon at its minimum size. setCompoundDrawables draws nothing sensible without
        // bounds, so setBounds must come first.
        if (item.getIsLike() == 1) {
            Drawable drawable_top = mContext.getResources().getDrawable(com.example.lib_tencentvideo.R.drawable.btn_like_press);
            drawable_top.setBounds(0, 0, SizeUtils.dp2px(22), SizeUtils.dp2px(22));
            tv_like.setCompoundDrawables(drawable_top, null, null, null);
        } else {
            Drawable drawable_top = mContext.getResources().getDrawable(com.example.lib_tencentvideo.R.drawable.focus_like);
            drawable_top.setBounds(0, 0, drawable_top.getMinimumWidth(), drawable_top.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable_top, null, null, null);
        }

        // Both branches are needed because holders are recycled; otherwise a hidden description
        // would stay hidden for the next post.
        if(TextUtils.isEmpty(item.getFileName())){
            helper.getView(R.id.tv_des).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
        }

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // A new token is tagged on the cover for each bind. The async callback checks it, so a
        // load that finishes after the holder was rebound to another post cannot resize the view
        // for the wrong image.
        final Object coverToken = new Object();
        iv_cover.setTag(R.id.iv_cover, coverToken);
        Glide.with(mContext).load(item.getCoverUrl())
                .apply(new RequestOptions().fitCenter())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (iv_cover.getTag(R.id.iv_cover) != coverToken) {
                            return;
                        }
                        // Portrait images get half width and 1.6 times that as height. With w =
                        // 1020 that is 510 by 816; note that w / 2 is integer division before the
                        // float multiply. Landscape images get full width and w / 1.6 as height,
                        // so 1020 by 637.5, cast down to 637. Square images leave the layout
                        // params untouched, so a recycled view keeps the previous size.
                        if(resource.getIntrinsicHeight()>resource.getIntrinsicWidth()){
                            float newH = w / 2 * 1.6f;
                            iv_cover.getLayoutParams().width =w/2;
                            iv_cover.getLayoutParams().height =(int) newH;
                            Logger.i("getCoverUrl--->h>w:"+w/2+"newH:"+newH+" getAdapterPosition" + helper.getAdapterPosition());
                        }else if(resource.getIntrinsicHeight()<resource.getIntrinsicWidth()){
                            float newH = (float)w / 1.6f;
                            iv_cover.getLayoutParams().width = w;
                            iv_cover.getLayoutParams().height =(int) newH;
                            Logger.i("getCoverUrl---->h<w:"+w+"newH:"+newH+" getAdapterPosition" + helper.getAdapterPosition());
                        }
                        iv_cover.requestLayout();
                    }
                });
        // The SimpleTarget above only measures the image and never sets it on the view. This
        // second load of the same URL is what actually draws the cover.
        Glide.with(mContext).load(item.getCoverUrl()).into(iv_cover);

        // These ids reach the adapter's item-child click listener, where the owner tells the
        // actions apart by view id.
        helper.addOnClickListener(R.id.tv_comment);//点击评论
        helper.addOnClickListener(R.id.tv_like);//点赞
        helper.addOnClickListener(R.id.iv_cover);//点击封面
        helper.addOnClickListener(R.id.iv_avatar);//点击头像
        helper.addOnClickListener(R.id.tv_channel_name);//点击频道名
    }
}

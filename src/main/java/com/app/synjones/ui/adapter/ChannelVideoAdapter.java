/*
 * Binds one video into a channel's horizontal strip: a centre-cropped cover without animation, and
 * a play count abbreviated with "w".
 */
package com.app.synjones.ui.adapter;

import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

/**
 * 频道视频适配器
 */
public class ChannelVideoAdapter extends BaseQuickAdapter<VideoLive.ResultListBean, BaseViewHolder> {


    public ChannelVideoAdapter() {
        super(R.layout.item_channel_video);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoLive.ResultListBean item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        Glide.with(mContext).load(item.getCoverUrl())
                .apply(new RequestOptions().dontAnimate().transform(new MultiTransformation(new CenterCrop())))
                .into(cover);
        // ChannelAdapter listens for clicks on this id to open the video detail screen, so it must
        // stay registered.
        helper.addOnClickListener(R.id.iv_cover);
        int playNum = item.getPlayNum();
        String pv = playNum + "";
        // The threshold matches the detail grid, but the suffix here is "w" instead of "万". For
        // example, 25000 becomes 2.5 before integer formatting.
        if (playNum > 10000) {
            pv = StringUtil.decimalFormatToInt((playNum * 1f / 10000f)) + "w";
        }
        helper.setText(R.id.tv_player_pv, pv);

    }


}

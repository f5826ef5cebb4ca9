/*
 * Lays out channel detail videos as cells about a third of the screen wide. Each cell shows a
 * centre-cropped cover at a fixed height and a play count abbreviated with "万".
 */
package com.app.synjones.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

/**
 * @Description: 频道详情适配器
 */
public class ChannelDetailAdapter extends BaseQuickAdapter<VideoLive.ResultListBean, BaseViewHolder> {
    private int space;

    public ChannelDetailAdapter() {
        super(R.layout.iten_channel_detail);
        // Cell width is (screen width - 12dp) / 3 in integer pixels. For example, 1080px at
        // density 3 gives (1080 - 36) / 3 = 348.
        space = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12)) / 3;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoLive.ResultListBean item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        // The cover's layout params are replaced on every bind with the computed width and a fixed
        // 186dp height.
        cover.setLayoutParams(new ConstraintLayout.LayoutParams(space, SizeUtils.dp2px(186)));
        Glide.with(mContext).load(item.getCoverUrl())
                .apply(new RequestOptions().dontAnimate().centerCrop())
                .into(cover);

        int playNum = item.getPlayNum();
        String pv = playNum + "";
        // Only counts above 10000 are abbreviated. For example, 25000 becomes 2.5 before
        // decimalFormatToInt formats it; exactly 10000 shows "10000".
        if (playNum > 10000) {
            pv = StringUtil.decimalFormatToInt((playNum * 1f / 10000f)) + "万";
        }
        helper.setText(R.id.tv_player_pv, pv);

    }


}

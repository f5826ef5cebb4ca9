/*
 * Binds one channel per row. Each row has a horizontal nested RecyclerView of its videos driven by
 * ChannelVideoAdapter, plus the logo, name, distance and a compass view. Tapping a video cover
 * opens VideoLiveDetailActivity with the channel's logo, name and id and the tapped index. Other
 * tappable ids are forwarded to this adapter's own child-click listener for the owning screen to
 * handle.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.VideoLiveDetailActivity;
import com.app.synjones.widget.CompassView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.entity.ChannelListEntity;

/**
 * 频道适配器
 */
public class ChannelAdapter extends BaseQuickAdapter<ChannelListEntity.ChannelListBean, BaseViewHolder> {

    public ChannelAdapter() {
        super(R.layout.item_channel);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChannelListEntity.ChannelListBean item) {

        RecyclerView rvVideo = helper.getView(R.id.rv_video);
        rvVideo.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);//设置RecyclerView 内部的Item 左右居中
        // Turning off clipping lets the videos draw inside the 10dp padding while scrolling; the
        // padding only offsets the first and last items.
        rvVideo.setClipToPadding(false);
        rvVideo.setHasFixedSize(true);

        // Each bind builds a fresh video adapter and layout manager, replacing whatever a recycled
        // row held before.
        ChannelVideoAdapter videoAdapter = new ChannelVideoAdapter();
        videoAdapter.setNewData(item.getVideoList());
        rvVideo.setAdapter(videoAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        // The row's RecyclerView is reused across binds, so the decoration is added only once.
        // Without this check, each rebind would stack another 5dp gap.
        if (rvVideo.getItemDecorationCount() <= 0) {
            rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // 第一个与前一个无间隔
                    if (parent.getChildAdapterPosition(view) != 0) {
                        // This adds 5dp to the left of every video after the first.
                        outRect.left = SizeUtils.dp2px(5);
                    }

                }
            });
        }

        // The listener captures this bind's channel item; position is the index within that
        // channel's video list.
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_cover) {
                    Bundle bundle = new Bundle();
                    String channelLog = item.getChannel_logo();
                    String channelName = item.getChannel_name();
                    String channelId = item.getId();

                    bundle.putString("channel_logo", channelLog);
                    bundle.putString("channel_name", channelName);
                    bundle.putString("channel_id", channelId);
                    bundle.putInt("itemPosition", position);
                    // The detail screen is always opened with currentPage 1 and the tapped index
                    // as itemPosition.
                    bundle.putInt("currentPage", 1);

                    ActivityUtils.startActivity(bundle, VideoLiveDetailActivity.class);
                }
            }
        });

        rvVideo.setLayoutManager(layoutManager);

        ImageView ivLogo = helper.getView(R.id.iv_logo);
        Glide.with(mContext).load(item.getChannel_logo())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(ivLogo);
        helper.setText(R.id.tv_busines_name, item.getChannel_name());
        helper.addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_busines_name)
                .addOnClickListener(R.id.iv_cover)
                .addOnClickListener(R.id.tv_into_merchant_page);

        // Distances above 1000 are divided by 1000 and shown in km. A distance of exactly 1000
        // still takes the metre branch and shows "1000m".
        if (item.getDistance() > 1000) {
            helper.setText(R.id.tv_distance, StringUtil.decimalFormat(item.getDistance() / 1000) + "km");
        } else {
            helper.setText(R.id.tv_distance, StringUtil.decimalFormatToInt(item.getDistance()) + "m");
        }
        //处理指南针，locationBearing为商户bearing，sensorBearing为当前用户移动角度，相减得到图标要旋转的角度
        if (item.getLocationBearing() - item.getSensorBearing() != 0) {
            // When both bearings are equal, start is not called for this bind.
            CompassView compassView = (CompassView) helper.getView(R.id.iv_avatar);
            compassView.start(item.getSensorBearing(), item.getLocationBearing());
        }

    }

}

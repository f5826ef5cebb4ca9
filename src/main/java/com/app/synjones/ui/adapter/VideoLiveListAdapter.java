/*
 * Binds live-video list entries. Each row shows a center-cropped cover and a circle-cropped
 * channel logo, an underline that is visible only for the selected entry, the file name, and a
 * play count abbreviated with "w" above 10000.
 */
package com.app.synjones.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

public class VideoLiveListAdapter extends BaseQuickAdapter<VideoLive.ResultListBean, BaseViewHolder> {
    public VideoLiveListAdapter() {
        super(R.layout.item_video_live_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoLive.ResultListBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageView iv_avater = helper.getView(R.id.iv_avater);
        View iv_cover_line = helper.getView(R.id.iv_cover_line);
        ImageView btn_like = helper.getView(R.id.btn_like);
        Glide.with(mContext).load(item.getCoverUrl()).apply(new RequestOptions().centerCrop()).into(ivCover);
        Glide.with(mContext).load(item.getChannel().getChannel_logo()).apply(new RequestOptions().circleCrop()).into(iv_avater);

        // Visibility is set both ways so that a reused row does not keep the previous item's
        // selection line.
        iv_cover_line.setVisibility(item.isSelected()?View.VISIBLE:View.GONE);


        int playPv =  item.getPlayNum();
        String num = "";
        // The check is strictly greater than, so exactly 10000 is shown as "10000". 25000 becomes
        // 2.5f, which is passed to decimalFormatToInt and suffixed with "w".
        if(playPv > 10000){
            // Multiplying by 1.0f forces float division; integer division would drop the fraction,
            // turning 25000 into 2.
            float number = 1.0f*playPv/10000;
            num = StringUtil.decimalFormatToInt(number)+"w";
        }else {
            num = playPv+"";
        }
        helper.setText(R.id.tv_video_des,item.getFileName())
                .setText(R.id.tv_play_pv,num);
    }
}

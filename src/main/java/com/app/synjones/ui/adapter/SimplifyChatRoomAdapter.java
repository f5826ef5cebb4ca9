/*
 * Binds chat-room rows of five view types. Types 1 and 5 are sent and received goods, type 4 is a
 * goods template, and types 3 and 2 are sent and received text. Goods images load with 4dp rounded
 * corners and a 500ms crossfade, and are hidden when the URL is empty. Avatars are circle-cropped
 * with a placeholder: sent rows use the sender's image and received rows use the receiver's. Types
 * 1 and 3 also go through switchLoadStatus, which shows the sending progress or a failure icon
 * from the item's refresh status. The adapter starts with no data.
 */
package com.app.synjones.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.synjones.entity.SimplifyChatRoomEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SimplifyChatRoomAdapter extends BaseMultiItemQuickAdapter<SimplifyChatRoomEntity.ResultListBean, BaseViewHolder> {

    public SimplifyChatRoomAdapter() {
        super(null);
        // Each item's getItemType code selects one of these layouts, and convert switches on the
        // same codes through the holder's view type.
        addItemType(1,R.layout.item_moments_chatroom_with_send_goods);
        addItemType(5,R.layout.item_moments_chatroom_with_received_goods);
        addItemType(4,R.layout.item_moments_chatroom_with_goods_temp);
        addItemType(3,R.layout.item_moments_chatroom_with_send_message);
        addItemType(2,R.layout.item_moments_chatroom_with_received_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimplifyChatRoomEntity.ResultListBean item) {
        switch (helper.getItemViewType()){
            case 1:
                helper.setText(com.app.synjones.module_home.R.id.tv_title, item.getLp_title())
                        .setText(com.app.synjones.module_home.R.id.tv_time, item.getFormatTime());
                ImageView iv_goods = helper.getView(com.app.synjones.module_home.R.id.iv_goods);
                // Visibility is set in both branches because holders are reused, so a row without
                // an image must not keep an earlier row's image view visible.
                if(!TextUtils.isEmpty(item.getLp_imgurils())){
                    iv_goods.setVisibility(View.VISIBLE);
                    // The rounded-corner transform takes a radius of 4dp converted to pixels, a
                    // margin of 0, and rounds all corners.
                    Glide.with(mContext).load(item.getLp_imgurils()).apply(RequestOptions.bitmapTransform(
                            new RoundedCornersTransformation(SizeUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.ALL)
                    )).transition(new DrawableTransitionOptions().crossFade(500)).into(iv_goods);
                }else {
                    iv_goods.setVisibility(View.GONE);
                }

                // A sent-goods row shows its delivery state the same way a sent-text row does.
                switchLoadStatus(helper,item);
                ImageView iv_send_goodsAvater = helper.getView(com.app.synjones.module_home.R.id.iv_avatar);
                Glide.with(mContext).load(item.getSendUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_send_goodsAvater);
                // falls through to the temp-goods handling
            case 4:
                helper.setText(com.app.synjones.module_home.R.id.tv_title,item.getLp_title());
                ImageView iv_temp_goods = helper.getView(com.app.synjones.module_home.R.id.iv_goods);
                if(!TextUtils.isEmpty(item.getLp_imgurils())){
                    iv_temp_goods.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getLp_imgurils())
                            .apply(RequestOptions.bitmapTransform(
                                    new RoundedCornersTransformation(SizeUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.ALL)))
                            .transition(new DrawableTransitionOptions().crossFade(500)).into(iv_temp_goods);
                }else {
                    iv_temp_goods.setVisibility(View.GONE);
                }
                // Clicks on tv_insert reach the adapter's child-click listener and not the row
                // click.
                helper.addOnClickListener(com.app.synjones.module_home.R.id.tv_insert);
                break;
            case 5:
                helper.setText(com.app.synjones.module_home.R.id.tv_content,item.getLp_title())
                        .setText(com.app.synjones.module_home.R.id.tv_time,item.getFormatTime());
                ImageView iv_received_goods = helper.getView(com.app.synjones.module_home.R.id.iv_goods);
                if(!TextUtils.isEmpty(item.getLp_imgurils())){
                    iv_received_goods.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getLp_imgurils())
                            .apply(RequestOptions.bitmapTransform(
                                    new RoundedCornersTransformation(SizeUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.ALL)))
                            .transition(new DrawableTransitionOptions().crossFade(500)).into(iv_received_goods);
                }else {
                    iv_received_goods.setVisibility(View.GONE);
                }
                // Received goods rows show the receiver's avatar, while sent goods rows show the
                // sender's.
                ImageView iv_received_goodsAvater = helper.getView(com.app.synjones.module_home.R.id.iv_avatar);
                Glide.with(mContext).load(item.getReceiveUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_received_goodsAvater);
                break;
            case 3:
                // Sent text binds the content and time first, then loads the sender's avatar, and
                // finally sets the delivery indicators.
                helper.setText(com.app.synjones.module_home.R.id.tv_content,item.getContent()).setText(com.app.synjones.module_home.R.id.tv_time,item.getFormatTime());
                ImageView iv_sendAvater = helper.getView(com.app.synjones.module_home.R.id.iv_avatar);
                Glide.with(mContext).load(item.getSendUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_sendAvater);
                switchLoadStatus(helper,item);
                break;
            case 2:
                helper.setText(com.app.synjones.module_home.R.id.tv_content,item.getContent()).setText(com.app.synjones.module_home.R.id.tv_time,item.getFormatTime());
                ImageView iv_receivedAvater = helper.getView(com.app.synjones.module_home.R.id.iv_avatar);
                Glide.with(mContext).load(item.getReceiveUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_receivedAvater);
                break;
        }
    }

    /**
     * The layouts of the view types passed here (1 and 3) must contain both progress_bar and
     * msg_state_fail. Every branch sets both views so that a reused row never keeps a stale
     * indicator. For example, REFRESH_FAILE hides the spinner and shows the failure icon.
     */
    private void switchLoadStatus(BaseViewHolder helper, SimplifyChatRoomEntity.ResultListBean item) {
        ProgressBar msg_progress_bar = helper.getView(com.app.synjones.module_home.R.id.progress_bar);
        ImageView msg_state_fail = helper.getView(com.app.synjones.module_home.R.id.msg_state_fail);
        // The null check is needed because a Java switch on a null enum throws
        // NullPointerException. A null status hides both indicators, just as REFRESH_SUCCESS does.
        if (item.getRefreshStatus() != null) {
            switch (item.getRefreshStatus()) {
                case REFRESHING:
                    msg_progress_bar.setVisibility(View.VISIBLE);
                    msg_state_fail.setVisibility(View.GONE);
                    break;
                case REFRESH_FAILE:
                    msg_progress_bar.setVisibility(View.GONE);
                    msg_state_fail.setVisibility(View.VISIBLE);
                    break;
                case REFRESH_SUCCESS:
                    msg_progress_bar.setVisibility(View.GONE);
                    msg_state_fail.setVisibility(View.GONE);
                    break;
            }
        } else {
            msg_state_fail.setVisibility(View.GONE);
            msg_progress_bar.setVisibility(View.GONE);
        }
    }
}

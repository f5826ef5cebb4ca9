/*
 * Lists the open groups of one group-buy deal. Each row shows a member's nickname, circular
 * avatar, how many more people are needed and a countdown. Clicks on the join button are
 * registered for the adapter's owner. The constructor's type only chooses between the page layout
 * and the dialog layout.
 */
package com.app.synjones.ui.adapter;

import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 拼团详情适配器
 */
public class GroupBookingDetailAdapter extends BaseQuickAdapter<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean, BaseViewHolder> {
    public GroupBookingDetailAdapter(int type){
        // A type of 0 selects the page layout; any other value selects the dialog layout.
        super(type==0?R.layout.item_group_booking_detail:R.layout.item_group_booking_detail_to_dialog);

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean item) {
        helper.addOnClickListener(R.id.btn_to_book);
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_booking_numb, item.getOut_user_collage_enter_num() <= 0 ?
                        new SpanUtils()
                                .append("已成团")
                                .setForegroundColor(mContext.getResources().getColor(R.color.color_ff5))
                                .create() :
                        new SpanUtils()
                                .append("还差")
                                .append(item.getOut_user_collage_enter_num() + "人")
                                .setForegroundColor(mContext.getResources().getColor(R.color.color_ff5))
                                .append("拼成")
                                .create());

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getUserImg()).apply(
                new RequestOptions().centerCrop().circleCrop()
        ).into(iv_avatar);
        CountdownView countDownView =  helper.getView(R.id.count_down_view);
        // This runs on every bind, so the countdown restarts from the item's stored value whenever
        // the row is rebound.
        countDownView.start(item.getUser_collage_countDown());
    }
}

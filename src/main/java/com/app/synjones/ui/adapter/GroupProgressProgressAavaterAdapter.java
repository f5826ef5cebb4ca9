/*
 * Shows the members of a user's group, each as a nickname and an avatar that Glide loads and cuts
 * into a circle.
 */
package com.app.synjones.ui.adapter;

import android.widget.ImageView;

import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GroupProgressProgressAavaterAdapter extends BaseQuickAdapter<UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean, BaseViewHolder> {
    public GroupProgressProgressAavaterAdapter(){
        super(R.layout.item_group_progress_avater);
    }
    @Override
    protected void convert(BaseViewHolder helper, UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean item) {
        helper.setText(R.id.tv_name,item.getNickname());
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // centerCrop fills the square first and circleCrop then masks it, so non-square photos
        // become a full circle rather than an oval.
        Glide.with(mContext).load(item.getUserImg()).apply(new RequestOptions().centerCrop().circleCrop()).into(iv_avatar);
    }
}

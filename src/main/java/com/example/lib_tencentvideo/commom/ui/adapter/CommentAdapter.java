/*
 * Binds each comment result to an item_leave_message row, showing the name, text, time and a
 * circle-cropped avatar. The delete button shows only on rows whose userId matches the user_id
 * stored through SpManager. Delete taps are registered as child clicks, so the screen that owns
 * the adapter does the removal.
 */
package com.example.lib_tencentvideo.commom.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.module_base.utils.SpManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity.ResultBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_leave_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity.ResultBean item) {
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_content, item.getContentX())
                .setText(R.id.tv_time, item.getOutputTime());

        ImageView icon = helper.getView(R.id.iv_avater);
        Glide.with(mContext).load(item.getUserImg()).apply(new RequestOptions().circleCrop()).into(icon);

        // 仅自己的留言显示删除按钮
        helper.getView(R.id.tv_delete).setVisibility(SpManager.getSpUserInfo().getString("user_id").equals(item.getUserId()) ? View.VISIBLE : View.GONE);

        // This routes delete taps to the adapter's item-child click listener. A GONE button on
        // other users' rows never receives a tap.
        helper.addOnClickListener(R.id.tv_delete);
    }
}

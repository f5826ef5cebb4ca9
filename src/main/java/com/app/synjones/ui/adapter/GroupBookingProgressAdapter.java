/*
 * Draws a horizontal step indicator. Each step shows its number in a circle, a tip text, and
 * connector lines on both sides. Lines and circle are orange when the step is in progress or done,
 * and grey otherwise. The step in progress also gets a translucent orange ring.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.synjones.entity.GroupBookingProgressItemEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupBookingProgressAdapter extends BaseQuickAdapter<GroupBookingProgressItemEntity, BaseViewHolder> {
    public GroupBookingProgressAdapter(@Nullable List<GroupBookingProgressItemEntity> data) {
        super(R.layout.item_group_booking_progress, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBookingProgressItemEntity item) {
        helper.setText(R.id.tv_tip, item.getProgressTip())
                .setText(R.id.tv_step, item.getStep() + "");

        // Hides the outer connector at the first and last positions. Lines are only ever set
        // INVISIBLE, never back to VISIBLE, so a recycled holder can keep a hidden line. With a
        // single item, only the left line is hidden because of the else-if.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.line_left).setVisibility(View.INVISIBLE);
        } else if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.getView(R.id.line_right).setVisibility(View.INVISIBLE);
        }
        //正在选中或已选中时显示橙色,否则灰色
        helper.getView(R.id.line_left).setBackgroundColor(Color.parseColor(item.isSelecting() || item.getIsSelected() ? "#ff4000": "#89898f"));
        helper.getView(R.id.line_right).setBackgroundColor(Color.parseColor(item.isSelecting() || item.getIsSelected() ? "#ff4000": "#89898f"));

        GradientDrawable drawable =new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setCornerRadius(SizeUtils.dp2px(10));
        drawable.setColor(Color.parseColor(item.isSelecting() || item.getIsSelected() ? "#ff4000": "#89898f"));
        // The ring is 4dp wide only while the step is in progress and 0 otherwise. Its colour is
        // the same orange with alpha 0x88, about 53% opacity.
        drawable.setStroke(item.isSelecting()?SizeUtils.dp2px(4):0,Color.parseColor("#88ff4000"));
        helper.getView(R.id.tv_step).setBackgroundDrawable(drawable);

    }
}

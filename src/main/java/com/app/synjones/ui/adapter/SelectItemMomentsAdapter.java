/*
 * Binds selectable moment entries into an item card. Each card shows a title with a left-hand icon
 * taken from the entry's resource id and two tip lines. The last row gets a different background
 * drawable from the other rows.
 */
package com.app.synjones.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.synjones.entity.SelectItemMomentsEntity;
import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectItemMomentsAdapter extends BaseQuickAdapter<SelectItemMomentsEntity, BaseViewHolder> {
    public SelectItemMomentsAdapter(@Nullable List<SelectItemMomentsEntity> data) {
        super(R.layout.item_monents, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SelectItemMomentsEntity item) {
        // The holder position is compared with getItemCount() - 1. For example, with three items
        // and no header or footer, position 2 gets bg2 and positions 0 and 1 get the normal
        // background.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setBackgroundRes(com.app.synjones.module_home.R.id.rootview, R.drawable.moments_publish_itemn_bg2);
        } else {
            helper.setBackgroundRes(com.app.synjones.module_home.R.id.rootview, R.drawable.moments_publish_itemn_bg);
        }
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_tip_f, item.getTipF())
                .setText(R.id.tv_tip_s, item.getTipS());
        TextView tv_title=  helper.getView(R.id.tv_title);
        // getTitleImg must be a drawable resource id. It is placed to the left of the title at its
        // intrinsic size, with a padding of 5 pixels.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(item.getTitleImg()),null,null,null);
        tv_title.setCompoundDrawablePadding(5);
    }
}

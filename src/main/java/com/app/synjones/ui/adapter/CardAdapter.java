/*
 * Binds each CardEntity's label and image into an item_card row.
 */
package com.app.synjones.ui.adapter;

import android.widget.ImageView;

import com.app.synjones.entity.CardEntity;
import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 卡包适配器
 */
public class CardAdapter extends BaseQuickAdapter<CardEntity, BaseViewHolder> {

    public CardAdapter() {
        super(R.layout.item_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardEntity item) {
        helper.setText(R.id.text, item.getTextStr());
        ImageView imageView = helper.getView(R.id.iv);
        // getDrawable must return a drawable resource id, because it is passed to
        // setImageResource.
        imageView.setImageResource(item.getDrawable());

    }
}

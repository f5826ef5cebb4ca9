/*
 * Shows a list of images whose items are Android drawable resource ids.
 */
package com.app.synjones.ui.adapter;

import android.widget.ImageView;

import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeWorkCardAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public HomeWorkCardAdapter(){
        super(R.layout.item_home_work_card);
    }
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView iv_image=helper.getView(R.id.iv_image);
        // Glide treats an Integer model as a resource id, so each item must be a valid drawable id
        // from this app.
        Glide.with(mContext).load(item).into(iv_image);
    }
}

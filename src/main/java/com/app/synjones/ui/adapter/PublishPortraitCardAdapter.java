/*
 * Binds share-detail users to avatar cards, loading each user's picture URL with Glide and
 * cropping it to a circle.
 */
package com.app.synjones.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.synjones.entity.PublishShareDetailEntity;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PublishPortraitCardAdapter extends BaseQuickAdapter<PublishShareDetailEntity.UsersBean, BaseViewHolder> {
    public PublishPortraitCardAdapter() {
        super(R.layout.item_published_portrait_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishShareDetailEntity.UsersBean item) {
        ImageView iv_avatar = (ImageView) helper.getView(R.id.iv_avatar);
        // With a null item or empty picture URL no load is started; any pending load is cleared and
        // the default avatar is shown.
        if (item != null && !TextUtils.isEmpty(item.getCut_userPic())) {
            // The avatar drawable is the placeholder while the URL loads, and the same drawable is
            // the fallback used in the else branch.
            Glide.with(mContext).load(item.getCut_userPic()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_avatar);
        } else {
            Glide.with(mContext).clear(iv_avatar);
            iv_avatar.setImageResource(R.drawable.avatar);
        }
    }
}

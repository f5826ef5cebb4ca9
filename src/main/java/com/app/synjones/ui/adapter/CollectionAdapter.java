/*
 * Binds a saved goods item. The title is prefixed with a platform icon drawn by an image span, and
 * the row also shows the picture with rounded corners, the shop, the coupon value, the prices, the
 * sales volume and the location.
 */
package com.app.synjones.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.utils.StringUtil;
import com.app.module_base.widget.CenterAlignImageSpan;
import com.app.module_base.widget.GlideRoundTransform;
import com.app.synjones.entity.CollectionEntity;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @Description: 我的收藏适配器
 */
public class CollectionAdapter extends BaseQuickAdapter<CollectionEntity.ListBean, BaseViewHolder> {

    public CollectionAdapter() {
        // The adapter starts with no data; items are supplied later through the BaseQuickAdapter
        // data methods.
        super(R.layout.item_collection, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectionEntity.ListBean item) {

        // The leading spaces reserve characters for the icon span; only the first space is
        // replaced, leaving a gap before the title.
        SpannableString spannableString = new SpannableString("    "+item.getTitle());
        Drawable collectionDrawable; //1淘宝，其余天猫
        // userType is compared as a string, so a null or any other value falls through to the
        // tian_mao icon.
        if ("1".equals(item.getUserType())){
            collectionDrawable  = mContext.getResources().getDrawable(R.drawable.tao_bao);
        }else {
            collectionDrawable  = mContext.getResources().getDrawable(R.drawable.tian_mao);
        }
        // An ImageSpan sizes itself from the drawable's bounds, so the bounds must be set to the
        // intrinsic size first or the icon has no size.
        collectionDrawable.setBounds(0, 0, collectionDrawable.getIntrinsicWidth(), collectionDrawable.getIntrinsicHeight());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(collectionDrawable);
        // The span covers only index 0, so the title must keep its four-space prefix for this
        // range to stay valid.
        spannableString.setSpan(imageSpan, 0, 1, 1);
        ((TextView) helper.getView(R.id.tv_title)).setText(spannableString);

        ImageView giftPic = helper.getView(R.id.iv_pic);
        // The picture is loaded with a 4 passed to GlideRoundTransform for its rounded corners.
        Glide.with(mContext).load(item.getPicUrl())
                .apply(new RequestOptions().transform(new GlideRoundTransform(mContext, 4)))
                .into(giftPic);

        helper.setText(R.id.tv_name, "商家：" + item.getNick())
                .setText(R.id.tv_coupon_price, StringUtil.decimalFormatToInt(item.getCouponValue()) + "元劵")
                .setText(R.id.tv_origin_price, "天猫 ¥" + StringUtil.decimalFormatToInt(item.getOriginPrice()))
                .setText(R.id.tv_volume, "销量：" + item.getVolume())
                .setText(R.id.tv_coupon_price_after, "¥" + StringUtil.decimalFormatToInt(item.getCouponAfterPrice()))
                .setText(R.id.tv_address, item.getProvcity());
    }


}

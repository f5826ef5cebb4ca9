/*
 * Binds the user's group-buy orders into rows. Each row shows a three-size split price, the
 * struck-through cost price, the business and goods names, the group size, the quantity, the order
 * id, the payment time and a coloured status text. getStatusDes turns the verification flag and
 * the group status into that status text. The goods image shows the first URL parsed from the
 * goods' image string, and the business logo is loaded as a circle with a white border.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.GroupBookingDetailActivity;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserGroupBookingAdapter extends BaseQuickAdapter<UserGroupBookingEntity, BaseViewHolder> {

    public UserGroupBookingAdapter() {
        super(R.layout.item_group_booking_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGroupBookingEntity item) {
        // Avatar taps are delivered through the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_avatar);
        // The formatted price is split on a literal dot: split takes a regex, so "\\." is
        // required, and a plain "." would match every character. If the formatted text is "19.90",
        // the parts "19" and "90" are drawn as "¥" at 9sp, "19." at 18sp and "90" at 12sp. The
        // formatted text must contain a dot, or spitPrice[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] spitPrice = StringUtil.decimalFormat(item.getCollage().getCollage_price()).split("\\.");
        // getStatusDes is called three times for one row. "已使用" and "拼团失败" are coloured color_949,
        // and every other result, null included, gets color_ff5.
        helper.setText(R.id.tv_after_price, new SpanUtils().append("¥")
                .setFontSize(9, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(spitPrice[0] + ".")
                .setFontSize(18, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(spitPrice[1])
                .setFontSize(12, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .create())
                .setText(R.id.tv_before_price, new SpanUtils()
                        .append("原价" + StringUtil.decimalFormat(Double.valueOf(item.getCollage().getCollage_goods().getGoods_cost_price())))
                        .setStrikethrough()
                        .create())
                .setText(R.id.tv_busines_name, item.getCollage().getCollage_business().getBusiness_title())
                .setText(R.id.tv_goods_name, item.getCollage().getCollage_goods().getGoods_title())
                .setText(R.id.tv_booking_numb, item.getCollage().getCollage_enter_num() + "人拼团价")
                .setText(R.id.tv_sales_volume, "x" + item.getGoodsNum())

                .setText(R.id.tv_order_number, "订单编号：" + item.getOrderId())
                .setText(R.id.tv_payment_time, "付款时间：" + TimeUtils.millis2String(item.getPayTime()))
                .setText(R.id.user_collage_status, getStatusDes(item))
                .setTextColor(R.id.user_collage_status,("已使用".equals(getStatusDes(item))||"拼团失败".equals(getStatusDes(item))) ? mContext.getResources().getColor(R.color.color_949) : mContext.getResources().getColor(R.color.color_ff5));
        ImageView iv_goods = helper.getView(R.id.iv_goods);
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // Only the first parsed image is shown; without one nothing is loaded.
        List<String> list = GroupBookingDetailActivity.handleStringCovertList(item.getCollage().getCollage_goods().getGoods_head_imgUrl());
        // A single CenterCrop is wrapped in MultiTransformation, so the goods image is simply
        // center-cropped into the view.
        Glide.with(mContext).load(list == null || list.isEmpty() ? null : list.get(0))
                .apply(new RequestOptions().transform(new MultiTransformation<Bitmap>(new CenterCrop())))
                .into(iv_goods);

        // The transforms run in order: crop to fill, cut to a circle, then draw a 2f white ring.
        // The avatar drawable covers both the loading and the failure case.
        Glide.with(mContext).load(item.getCollage().getCollage_business().getBusiness_logo_url())
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<Bitmap>(
                                new CenterCrop(), new CircleCrop(), new GlideCircleBorderTransform(2f,Color.WHITE)))
                        .placeholder(R.drawable.avatar).error(R.drawable.avatar))
                .into(iv_avatar);

    }

    /**
     * Verification takes priority: when getisVerification() is 1, the status is "已使用" whatever the
     * group status is. Otherwise status 1 means success awaiting use, and status 2 depends on the
     * countdown. Any other status returns null.
     */
    private String getStatusDes(UserGroupBookingEntity item) {
        //等于1时表示拼团成功，后面有效期还没判断
        String des = null;

        if (item.getisVerification() == 1) {
            des = "已使用";
        } else {
            switch (item.getUserCollage().getUser_collage_status()) {
                case 1:
                    des = "拼团成功，待使用";
                    break;
                case 2:
                    // For example, status 2 with a countdown of 0 gives "拼团失败" in grey, while a
                    // countdown of 30 gives "邀请好友参团".
                    des = item.getUserCollage().getUser_collage_countDown() <= 0 ? "拼团失败" : "邀请好友参团";
                    break;
            }
        }
        return des;
    }
}

/*
 * Binds CouponEntity items into coupon cards. The constructor picks the layout, and type 100
 * switches the amount font, the background drawable and whether shop-name styling is applied.
 * status picks the action label and the button colour. When status is none of 0, 1 or 2, the
 * item's ifHava flag picks them instead. All sizes come from one card width computed once from the
 * screen width, scaled by a rate that BitmapUtil returns for the chosen background drawable.
 */
package com.app.synjones.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.app.module_base.global.AppContext;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 优惠券适配器
 */
public class BusinesCouponAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {
    /**
     * 用户优惠券状态 0:未使用 1：已使用 2：过期
     * 优惠券状态，其他为平台或者商家优惠券
     */
    private int status, type;
    /**
     * This is the card width in pixels: screen width minus 10dp on each side minus another 5dp.
     * For example, a 1080px screen at density 3 gives 1080 - 60 - 15 = 1005.
     */
    private int width;

    /**
     * type stays 0 here, so convert always takes the non-100 branch: DIN font, discount_coupon_bg_
     * and shop-name colours.
     */
    public BusinesCouponAdapter(int status) {
        super(R.layout.item_busines_coupon);
        this.status = status;
        width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) * 2 - SizeUtils.dp2px(5);
    }

    /**
     * This constructor uses the merchant item layout; only type 100 changes behaviour in convert.
     */
    public BusinesCouponAdapter(int status,int type) {
        super(R.layout.item_busines_coupon_merchat);
        this.status = status;
        this.type = type;
        width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) * 2 - SizeUtils.dp2px(5);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponEntity item) {
        // tv_money shows coupon_denomination_limit as an integer, followed by "元" when coupon_type
        // is 0 and "折" for any other type, with the suffix at font size 12. tv_money_limit shows
        // coupon_denomination as the spend threshold.
        helper.setText(R.id.tv_money, new SpanUtils().append(StringUtil.decimalFormatToInt(item.getCoupon_denomination_limit()))
                .setTypeface(type==100?FontUtils.getJerseyM54TypeFace(AppContext.getContext()):FontUtils.getDinMdiunTypeFace(AppContext.getContext()))
                .append(item.getCoupon_type() == 0 ? "元" : "折").setFontSize(12, true).create())
                .setText(R.id.tv_goods_name, item.getCoupon_name())
                .setText(R.id.tv_des, item.getCoupon_desc())
                .setText(R.id.tv_money_limit, "满" + StringUtil.decimalFormatToInt(item.getCoupon_denomination()) + "元可用")
                .setText(R.id.tv_date, TimeUtils.millis2String(item.getCoupon_startTime(), NearbyBusinesCouponAdapter.DEFAULT_FORMAT) + " 至 " + TimeUtils.millis2String(item.getCoupon_endTime(), NearbyBusinesCouponAdapter.DEFAULT_FORMAT))
                .setText(R.id.tv_time, TimeUtils.millis2String(item.getUse_startTime(), NearbyBusinesCouponAdapter.DEFAULT_FORMAT_HOUR) + " 至 " + TimeUtils.millis2String(item.getUse_endTime(), NearbyBusinesCouponAdapter.DEFAULT_FORMAT_HOUR) + "可用");

        GradientDrawable gradientDrawable = new GradientDrawable();

        int color;
        // status 0, 1 and 2 map to fixed labels. Any other value, such as the default 0 when only
        // status is meant, uses ifHava: 0 gives "领取" in color_ff5 and 1 gives "已领取" in color_444.
        // Another ifHava value gives "已领取" with color_ff5.
        switch (status) {
            case 0:
                color = mContext.getResources().getColor(R.color.color_ff5);
                helper.setText(R.id.tv_get, "去使用");
                break;
            case 1:
                color = mContext.getResources().getColor(R.color.color_444);
                helper.setText(R.id.tv_get, "已使用");
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.color_444);
                helper.setText(R.id.tv_get, "已过期");
                break;
            default:
                helper.setText(R.id.tv_get, item.getIfHava() == 0 ? "领取" : "已领取");
                color = item.getIfHava() == 1 ? mContext.getResources().getColor(R.color.color_444) : mContext.getResources().getColor(R.color.color_ff5);
                break;
        }
        // A new GradientDrawable is built on every bind, so one row's colour never leaks into a
        // recycled row.
        gradientDrawable.setColor(color);

        ImageView shape = (ImageView) helper.getView(R.id.iv_goods);
        ImageView bg = (ImageView) helper.getView(R.id.iv_coupon_bg);
        Glide.with(mContext).load(item.getCoupon_img()).into(shape);
        float rate;
        // In the type 100 branch, tv_shop_name and the text colours are not set at all.
        if (type==100){
            rate = BitmapUtil.getBitmapRateWithDrawable(mContext, R.drawable.merchant_coupon_bg);
        }else {
            // Used (1) and expired (2) coupons grey out the name, amount and shop name with
            // color_949; every other status uses color_f6f.
            helper.setText(R.id.tv_shop_name, item.getCoupon_shopName())
                    .setTextColor(R.id.tv_goods_name, status == 1 || status == 2 ? mContext.getResources().getColor(R.color.color_949) : mContext.getResources().getColor(R.color.color_f6f))
                    .setTextColor(R.id.tv_money, status == 1 || status == 2 ? mContext.getResources().getColor(R.color.color_949) : mContext.getResources().getColor(R.color.color_f6f))
                    .setTextColor(R.id.tv_shop_name, status == 1 || status == 2 ? mContext.getResources().getColor(R.color.color_949) : mContext.getResources().getColor(R.color.color_f6f));
            rate = BitmapUtil.getBitmapRateWithDrawable(mContext, R.drawable.discount_coupon_bg_);
        }
        helper.getView(R.id.button_get).setBackgroundDrawable(gradientDrawable);
        final SuperButton superButton = (SuperButton) helper.getView(R.id.button_get);
        // The image side is the card width scaled by the drawable rate. For example, a width of
        // 1005 and a rate of 0.25 give 251px, which becomes the button height, the square icon
        // size and the background height.
        int imgWidth = (int) (width * rate);
        superButton.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(24), imgWidth));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imgWidth, imgWidth);
        shape.setLayoutParams(layoutParams);
        bg.setLayoutParams(new ConstraintLayout.LayoutParams(width, imgWidth));
        // These ids are reported to the adapter's item-child click listener, which the owning
        // screen sets.
        helper.addOnClickListener(R.id.draw_coupon);
        helper.addOnClickListener(R.id.onlick_business_detail);
    }
}

/*
 * Binds one merchant's coupons inside a nearby-merchant row, showing the amount, the valid dates,
 * the daily usage hours, the spending threshold, the name and description, and whether the coupon
 * is already claimed. Each card's size comes from the screen width minus the outer list's padding
 * and gap, and its height from a ratio taken from the coupon background drawable. A tap on the
 * claim area is passed to the one listener that the outer adapter registers. A tap on the merchant
 * area opens the merchant page directly.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.app.module_base.global.AppContext;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.MerchantPageActivity;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NearbyBusinesCouponAdapter extends BaseQuickAdapter<BusinesEntity.BusinessesBean.CouponsBean, BaseViewHolder> {
    /**
     * This uses the adapter's own single-argument interface, which is separate from the base
     * adapter's item-click listener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * These formatters are static, so every instance of the adapter shares them; this one formats
     * the coupon's valid dates.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Formats the hour and minute of the coupon's daily usage window.
     */
    public static final DateFormat DEFAULT_FORMAT_HOUR = new SimpleDateFormat("HH:mm");


    public NearbyBusinesCouponAdapter() {
        super(R.layout.item_nearby_busines_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinesEntity.BusinessesBean.CouponsBean item) {
        // Coupon type 0 shows the amount in yuan and any other type shows it as a discount; the
        // unit is drawn at 12dp after the number, which uses the DIN typeface.
        helper.setText(R.id.tv_money, new SpanUtils()
                .append(StringUtil.decimalFormatToInt(item.getCoupon_denomination_limit()))
                .setTypeface(FontUtils.getDinMdiunTypeFace(AppContext.getContext()))
                .append(item.getCoupon_type() == 0 ? "元" : "折")
                .setFontSize(12,true)
                .create())
                .setText(R.id.tv_date, TimeUtils.millis2String(item.getCoupon_startTime(), DEFAULT_FORMAT) + " 至 " + TimeUtils.millis2String(item.getCoupon_endTime(), DEFAULT_FORMAT))
                .setText(R.id.tv_time, TimeUtils.millis2String(item.getUse_startTime(), DEFAULT_FORMAT_HOUR) + " 至 " + TimeUtils.millis2String(item.getUse_endTime(), DEFAULT_FORMAT_HOUR) + "可用")
                .setText(R.id.tv_money_limit, "满" + StringUtil.decimalFormatToInt(item.getCoupon_denomination()) + "元可用")
                .setText(R.id.tv_goods_name, item.getCoupon_name())
                .setText(R.id.tv_get, item.getIfHava() == 1 ? "已领取" : "领取")
                .setTextColor(R.id.tv_get, Color.parseColor(item.getIfHava() == 1 ? "#949494" : "#ffffff"))
                .setText(R.id.tv_des, item.getCoupon_desc());

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The claim button background follows the same flag: dark grey when claimed, orange
        // otherwise.
        gradientDrawable.setColor(Color.parseColor(item.getIfHava() == 1 ? "#444444" : "#ff540b"));
        SuperButton superButton = helper.getView(R.id.button_get);
        superButton.setBackgroundDrawable(gradientDrawable);

        ImageView iv_goods = helper.getView(R.id.iv_goods);
        Glide.with(AppContext.getContext())
                .load(item.getCoupon_img())
                .into(iv_goods);

        float bitmapRateWithDrawable = BitmapUtil.getBitmapRateWithDrawable(AppContext.getContext(), R.drawable.merchant_coupon_bg);
        // The width takes off the outer list's 10dp padding on each side and its 5dp right gap
        // between coupons.
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) * 2 - SizeUtils.dp2px(5);
        // For example, at 1080px and density 3 the width is 1080 - 60 - 15 = 1005, and a ratio of
        // 0.3 would give a height of 301.
        int height = (int) ((float) width * bitmapRateWithDrawable);
        // The button, the square goods image and the background all share this height, so the card
        // parts line up.
        superButton.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(24), height));
        iv_goods.setLayoutParams(new ConstraintLayout.LayoutParams(height, height));
        helper.getView(R.id.iv_coupon_bg).setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
        // The click reports the adapter position at the time of the click; the outer adapter
        // forwards it together with the merchant row.
        helper.getView(R.id.draw_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.onlick_business_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The coupon's shop id is passed to the merchant page as merchantId.
                bundle.putString("merchantId", item.getCoupon_shopId());
                ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
            }
        });

        Guideline guideline = helper.getView(R.id.guideline);
        // The guideline sits at 69.4% of the card width, so 1005px gives 697px.
        guideline.setGuidelineBegin((int) (width * 0.694f));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * This overloads the base adapter's setOnItemClickListener with a different listener type, and
     * it replaces any listener set earlier.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

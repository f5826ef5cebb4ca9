/*
 * Binds product search results to rows that show the product image, title, coupon price, coupon
 * value, the struck-through original price, sales and rebate. The constructor computes a size from
 * the screen width once, and each bind uses half of it for a square image. Every other value comes
 * straight from the bound HomeEntity, so binding keeps no state between rows apart from that size.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.HomeEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

public class NavSearchAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> {
    /**
     * Screen width minus three 10dp gaps, in pixels; half of it is the side of each square product
     * image.
     */
    private int space;
    public NavSearchAdapter() {
        super(R.layout.item_goods);
        // For example, on a 1080px-wide screen at density 3 the value is 1080 - 90 = 990, giving
        // 495px images.
        space = ScreenUtils.getScreenWidth()- SizeUtils.dp2px(10)*3;

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        String yuan = "¥"+StringUtil.decimalFormatToInt(item.getPriceAfterCoupon());
        SpannableString spannableString = new SpannableString(yuan);
        if (yuan.contains(".")) {
            String[] split = yuan.split("\\.");
            int length = split[1].length();
            Logger.i("length："+length+"split "+split.length);
            spannableString.setSpan(new AbsoluteSizeSpan(13,true),spannableString.length()-length, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The resource is decoded again on every bind and wrapped in an image span that stands
        // before the title.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tao_bao);
        ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
        SpannableString spanString = new SpannableString("icon");
        // The span covers all four characters of the placeholder word, so the bitmap is drawn in
        // their place and the word itself never shows.
        spanString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = helper.getView(R.id.tv_des);
        textView.setText(spanString);
        // The title is appended after a space, so the icon stays at the start of the text.
        textView.append(" " + item.getTitle());

        // The three parts are sized 9, 12 and 22 dp in turn, so the price number is the largest
        // part and the currency sign sits between the label and the number.
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("券后 ")
                .setFontSize(9,true)
                .append("¥")
                .setFontSize(12,true)
                .append(StringUtil.decimalFormatToInt(item.getPriceAfterCoupon()))
                .setFontSize(22,true)
                .create();
        // The original price is formatted with decimalFormat and struck through, while the coupon
        // price, coupon value and rebate use decimalFormatToInt.
        helper.setText(R.id.tv_coupon_price_after,spannableStringBuilder)
                .setText(R.id.ticket,"¥"+StringUtil.decimalFormatToInt(Double.valueOf(item.getCouponValue()))+" 劵")
                .setText(R.id.tv_price,new SpanUtils()
                        .append("淘宝价¥"+ StringUtil.decimalFormat(Double.valueOf(item.getZkFinalPrice())))
                        .setStrikethrough()
                        .create())
                .setText(R.id.tv_sales_volume,"销量："+ item.getVolume())
                .setText(R.id.tv_return_account,"约返"+StringUtil.decimalFormatToInt(Double.valueOf(item.getRebate())));
        ImageView imageView = helper.getView(R.id.iv_image);
        // Each bind replaces the image's layout params with a fresh square of space/2 on both
        // sides.
        imageView.setLayoutParams(new ConstraintLayout.LayoutParams(space/2,space/2));
        // The image is fitted inside the square and fades in over 500 ms.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(new RequestOptions().fitCenter())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView);

    }

}

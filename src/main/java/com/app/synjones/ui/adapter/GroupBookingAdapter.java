/*
 * Binds group-buy deals to rows: a group price with integer and fraction parts at different sizes,
 * a struck-through original price, title, group size, sold count and the first goods image. Three
 * constructors set either the default, a type, or an orientation, never a type and orientation
 * together. TYPE_NEAYBY hides the merchant name, and VERTICAL makes the image a square sized from
 * the screen. Rows whose goods part is null are left unbound.
 */
package com.app.synjones.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.app.module_base.global.AppContext;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.GroupBookingDetailActivity;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 拼团列表适配器
 */
public class GroupBookingAdapter extends BaseQuickAdapter<GroupBookingEntity,BaseViewHolder> {
    /**
     * 附近类型，不显示商家名称
     */
    public static final int TYPE_NEAYBY = 100;
    /**
     * 默认是0
     */
    private int type = 0;
    /**
     * 布局方向
     */
    private ITEM_ORIENTATION orientation;
    /**
     * 屏幕宽度，不全屏
     */
    private int space;


    public GroupBookingAdapter(){
      super(R.layout.item_group_booking_nearby);
    }

    /**
     * Only TYPE_NEAYBY changes the output; any other value shows the merchant name like the
     * default of 0.
     */
    public GroupBookingAdapter(int type){
        super(R.layout.item_group_booking_nearby);
        this.type=type;
    }

    /**
     * space is set only here. With the other constructors orientation stays null, which never
     * equals VERTICAL, so no resize happens. Example: a 1080-pixel screen at 3x gives space = 1080
     * - 30 = 1050 and a 525-pixel square image.
     */
    public GroupBookingAdapter(ITEM_ORIENTATION orientation){
        super(R.layout.item_group_booking_nearby);
      this.orientation=orientation;
        space=ScreenUtils.getScreenWidth()- SizeUtils.dp2px(10);
        Logger.i("space:"+space/2);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBookingEntity item) {
        // Returning here also skips the click registration and every setText, so a recycled holder
        // still shows the previous deal's content.
        if(item.getCollage_goods()==null) return;
        helper.addOnClickListener(R.id.draw_coupon);
        // The formatted price is split on the decimal point. For text such as "12.50", "12." is
        // drawn at 18 and "50" at 12, after a "¥" at 9. The code relies on the formatted text
        // containing a point, because tmp[1] is read unconditionally.
        String[] tmp = StringUtil.decimalFormat(item.getCollage_price()).split("\\.");
        helper.setText(R.id.tv_after_price,new SpanUtils().append("¥")
                .setFontSize(9,true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(tmp[0]+".")
                .setFontSize(18,true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(tmp[1])
                .setFontSize(12,true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .create()
        )
                .setText(R.id.tv_before_price, new SpanUtils()
                        .append("原价"+StringUtil.decimalFormat(Double.valueOf(item.getCollage_goods().getGoods_cost_price())))
                        .setStrikethrough()
                        .create())
                .setText(R.id.tv_goods_name,item.getCollage_goods().getGoods_title())
                .setText(R.id.tv_booking_numb,item.getCollage_enter_num()+"人拼团价")
                .setText(R.id.tv_sales_volume,"已团"+item.getSaleCount()+"件");

        ImageView iv_goods = helper.getView(R.id.iv_goods);
        // Replaces the image's layout params with a square of half of space; horizontal or unset
        // orientation keeps the layout's own size.
        if(orientation==ITEM_ORIENTATION.VERTICAL){
            iv_goods.setLayoutParams(new ConstraintLayout.LayoutParams(space/2,space/2));
        }
        List<String> list = GroupBookingDetailActivity.handleStringCovertList(item.getCollage_goods().getGoods_head_imgUrl());
        // Only the first image of the parsed list is shown; without one nothing is loaded.
        Glide.with(AppContext.getContext()).load(list == null || list.isEmpty() ? null : list.get(0))
                .apply(new RequestOptions()
                .centerCrop())
                .into(iv_goods);
        // Both visibilities are set for recycling. Every type other than TYPE_NEAYBY reads
        // getCollage_business, which must therefore be non-null.
        if(type!=TYPE_NEAYBY){
            helper.getView(R.id.tv_busines_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_busines_name, item.getCollage_business().getBusiness_title());
        }else{
            helper.getView(R.id.tv_busines_name).setVisibility(View.GONE);
        }
    }

    /**
     * Only VERTICAL has an effect in convert; HORIZONTAL behaves like no orientation.
     */
    public enum ITEM_ORIENTATION{HORIZONTAL,VERTICAL}
}

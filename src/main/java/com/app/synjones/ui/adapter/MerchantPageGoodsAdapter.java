/*
 * Binds group-buying goods as grid cells showing a two-size price, a struck-through original
 * price, the title, the group size and the sales count. Each cell image is the first URL of the
 * goods' head-image string, drawn center-cropped at a height derived in the constructor from the
 * screen width. Each bind also sets the cell's padding from its adapter position to space three
 * columns.
 */
package com.app.synjones.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.GroupBookingDetailActivity;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商家页面-拼团商品的适配器
 */
public class MerchantPageGoodsAdapter extends BaseQuickAdapter<GroupBookingProgressEntity.ValuesBean.CollageBean, BaseViewHolder> {
    private int leftDp;
    private int centerDp;
    private int viewWidth;

    public MerchantPageGoodsAdapter() {
        super(R.layout.item_merchat_page_goods);
        //itemDP
        this.leftDp = SizeUtils.dp2px(10);
        this.centerDp = SizeUtils.dp2px(6);
        // Screen width less twice the outer and inner gaps. For example, 1080 pixels at density 3
        // gives 1080 - (30 + 18) * 2 = 984, so image cells are 328 pixels tall.
        this.viewWidth = ScreenUtils.getScreenWidth() - (leftDp + centerDp) * 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupBookingProgressEntity.ValuesBean.CollageBean item) {
        /** 价格处理*/
        String decimalFormat = StringUtil.decimalFormat(item.getCollage_price());
        // The formatted price is split at its dot: the whole part keeps the dot and is drawn at
        // 22sp, and the decimals at 12sp. For example, "19.90" becomes a large "19." and a small
        // "90".
        String[] split = decimalFormat.split("\\.");

        holder.setText(R.id.tv_after_price, new SpanUtils()
                .append(split[0] + ".").setFontSize(22, true).setTypeface(FontUtils.getJerseyM54TypeFace(mContext))
                .append(split[1]).setFontSize(12, true).setTypeface(FontUtils.getJerseyM54TypeFace(mContext))
                .create())
                .setText(R.id.tv_before_price, new SpanUtils().append("原价" + StringUtil.decimalFormat(Double.valueOf(item.getCollage_goods().getGoods_cost_price()))).setStrikethrough().create())
                .setText(R.id.tv_goods_name, item.getCollage_goods().getGoods_title())
                .setText(R.id.tv_booking_numb, item.getCollage_enter_num() + "人拼团价")
                .setText(R.id.tv_sales_volume, "已团" + item.getSaleCount() + "件");

        /** 图片加载*/
        List<String> headImageList = GroupBookingDetailActivity.handleStringCovertList(item.getCollage_goods().getGoods_head_imgUrl());
        ImageView ivGoods = holder.getView(R.id.iv_goods);
        // Only the first head image is used; without one nothing is loaded.
        Glide.with(mContext).load(headImageList == null || headImageList.isEmpty() ? null : headImageList.get(0)).apply(new RequestOptions().transform(new MultiTransformation(new CenterCrop()))).into(ivGoods);
        // The image height is a third of viewWidth, the same for every cell whatever the picture's
        // own size.
        ivGoods.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((viewWidth * 1.0f / 3))));
        /** itemDecoration*/
        addDecoration(holder);


    }

    private void addDecoration(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        View convertView = holder.getConvertView();
        // Positions 1, 4 and 7 get the outer gap on the left, 2, 5 and 8 split the inner gap on
        // both sides, and 3, 6 and 9 get the outer gap on the right. All three cases keep centerDp
        // at the bottom.
        if ((position - 1) % 3 == 0) {//第一列
            convertView.setPadding(leftDp, 0, centerDp / 2, centerDp);
        } else if ((position + 1) % 3 == 0) {//第二列
            convertView.setPadding(centerDp / 2, 0, centerDp / 2, centerDp);
        } else if (position % 3 == 0) {//第三列
            convertView.setPadding(centerDp / 2, 0, leftDp, centerDp);
        }
    }
}

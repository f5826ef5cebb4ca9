/*
 * Binds nearby merchants to rows that hold a logo, a name, the distance, a compass view, and two
 * nested horizontal lists: coupons and group-buying deals. There is also an optional flyer banner.
 * Each bind gives the nested lists fresh adapters, and each list is hidden when its data is null
 * or empty. Coupon clicks inside a row go back to the host through OnInternalItemClickListener
 * with both the row position and the coupon position. Group-deal clicks open the deal detail
 * screen directly, and clicks on the logo, name, merchant-page link and flyer go through the base
 * adapter's child-click mechanism.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.global.AppContext;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.GroupBookingDetailActivity;
import com.app.synjones.widget.CompassView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class NearbyBusinesAdapter extends BaseQuickAdapter<BusinesEntity.BusinessesBean, BaseViewHolder> {
    public NearbyBusinesAdapter() {
        super(R.layout.item_busines);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinesEntity.BusinessesBean item) {

        // The merchant logo is circle-cropped and fades in over 500 ms.
        ImageView logoView = helper.getView(R.id.iv_logo);
        Glide.with(mContext)
                .load(item.getBusiness_logo_url())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(logoView);
        helper.setText(R.id.tv_busines_name, item.getBusiness_title());
        // These child clicks go to the base adapter's item-child-click listener, where the host
        // can tell them apart by view id.
        helper.addOnClickListener(R.id.iv_avatar).addOnClickListener(R.id.tv_busines_name).addOnClickListener(R.id.tv_into_merchant_page);

        // Distances above 1000 are divided by 1000 and shown in km, so 1500 becomes 1.5 before
        // formatting; exactly 1000 and below are shown as whole metres.
        if (item.getDistance() > 1000.0D) {
            helper.setText(R.id.tv_distance, StringUtil.decimalFormat(item.getDistance() / 1000.0D) + "km");
        } else {
            helper.setText(R.id.tv_distance, StringUtil.decimalFormatToInt(item.getDistance()) + "m");
        }
        // The compass animation starts only when the location and sensor bearings differ;
        // otherwise the view is left as it was.
        if ((item.getLocationBearing() - item.getSensorBearing()) != 0) {
            ((CompassView) helper.getView(R.id.iv_avatar)).start(item.getSensorBearing(), item.getLocationBearing());
        }

        RecyclerView rv_coupon = helper.getView(R.id.rv_coupon);
        // A new coupon adapter and layout manager are created on every bind, so no coupon state
        // carries over between recycled rows.
        if (item.getCoupons() != null && item.getCoupons().size() > 0) {
            rv_coupon.setVisibility(View.VISIBLE);
            rv_coupon.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            rv_coupon.setClipToPadding(false);
            rv_coupon.setHasFixedSize(true);

            NearbyBusinesCouponAdapter nearbyBusinesCouponAdapter = new NearbyBusinesCouponAdapter();
            rv_coupon.setAdapter(nearbyBusinesCouponAdapter);

            nearbyBusinesCouponAdapter.setNewData(item.getCoupons());

            // The horizontal staggered grid has two rows, cut to one when there is a single coupon
            // so that it does not leave an empty row.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            if (item.getCoupons().size() == 1) {
                layoutManager.setSpanCount(1);
            }


            // The RecyclerView is reused with the row, so the decoration is added only once;
            // without this check the offsets would stack up on each bind.
            if (rv_coupon.getItemDecorationCount() <= 0) {
                rv_coupon.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        // Even adapter positions get a 5dp bottom gap, and every coupon gets a 5dp
                        // right gap.
                        if ((position % 2) == 0) {
                            outRect.bottom = SizeUtils.dp2px(5);
                        }
                        outRect.right = SizeUtils.dp2px(5);
                    }
                });
            }
            rv_coupon.setLayoutManager(layoutManager);
            // The row's layout position is read when the click happens, not when the row is bound,
            // so it matches the row's current place in the list.
            nearbyBusinesCouponAdapter.setOnItemClickListener(inPosition -> {
                if (onInternalItemClickListener != null) {
                    onInternalItemClickListener.onItemClick(helper.getLayoutPosition(), inPosition);
                    Logger.i("NearbyBusinesAdapter onInternalItemClickListener,onItemClick:--->helper.getLayoutPosition():" + helper.getLayoutPosition() + "  helper.getAdapterPosition():" + helper.getAdapterPosition() + " inPosition:" + inPosition);
                }
            });


        } else {
            rv_coupon.setVisibility(View.GONE);
        }


        // 显示商家宣传单信息
        ImageView iv_flyer = helper.getView(R.id.iv_flyer);
        TextView tv_flyer_tip = helper.getView(R.id.tv_flyer_tip);
        // The flyer is shown only when it exists and has a non-empty image URL; otherwise both the
        // image and its caption are hidden.
        if (item.getFlier() != null && !TextUtils.isEmpty(item.getFlier().getImgUrl())) {
            iv_flyer.setVisibility(View.VISIBLE);
            tv_flyer_tip.setVisibility(View.VISIBLE);
            // The flyer image is loaded through the application context, so the request is not
            // tied to the hosting screen's lifecycle.
            Glide.with(AppContext.getContext())
                    .load(item.getFlier().getImgUrl())
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners(SizeUtils.dp2px(44) / 2),
                                    new ColorFilterTransformation(Color.argb(150, 0, 0, 0)))))
                    .into(iv_flyer);
            tv_flyer_tip.setText(item.getFlier().getTitle());
            // The flyer click is registered only when the flyer is visible.
            helper.addOnClickListener(R.id.iv_flyer);
        } else {
            tv_flyer_tip.setVisibility(View.GONE);
            iv_flyer.setVisibility(View.GONE);
        }
        // 附近商家拼团
        RecyclerView rv_group_booking = helper.getView(R.id.rv_group_booking);
        if (item.getCollageList() != null && item.getCollageList().size() > 0) {
            rv_group_booking.setVisibility(View.VISIBLE);
            rv_group_booking.setHasFixedSize(true);
            rv_group_booking.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));


            rv_group_booking.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            rv_group_booking.setClipToPadding(false);

            GroupBookingAdapter groupBookingAdapter = new GroupBookingAdapter(100);
            if (rv_group_booking.getItemDecorationCount() <= 0) {
                // Every deal except the first gets a 5dp left gap, so the row starts flush with
                // the list padding.
                rv_group_booking.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        if (position != 0) {
                            outRect.left = SizeUtils.dp2px(5);
                        }

                    }
                });
            }

            rv_group_booking.setAdapter(groupBookingAdapter);

            groupBookingAdapter.setNewData(item.getCollageList());
            // The lambda captures this bind's item, so position indexes this merchant's deal list;
            // any failure, such as a missing id, is logged and no screen opens.
            groupBookingAdapter.setOnItemClickListener((adapter, view, position) -> {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", item.getCollageList().get(position).getId());
                    ActivityUtils.startActivity(bundle, GroupBookingDetailActivity.class);
                } catch (Exception e) {
                    Logger.e("groupBookingAdapter,position:" + position + " ---Exception---: " + e);
                }
                Logger.i("groupBookingAdapter,position:" + position);
            });
        } else {
            rv_group_booking.setVisibility(View.GONE);
        }


    }

    /**
     * This is set by the host and may be null, in which case coupon clicks are ignored.
     */
    private OnInternalItemClickListener onInternalItemClickListener;

    /**
     * position is the merchant row and inPosition is the coupon's index inside that row's coupon
     * list.
     */
    public interface OnInternalItemClickListener {
        void onItemClick(int position, int inPosition);
    }

    public void setOnInternalItemClickListener(OnInternalItemClickListener onInternalItemClickListener) {
        this.onInternalItemClickListener = onInternalItemClickListener;
    }
}

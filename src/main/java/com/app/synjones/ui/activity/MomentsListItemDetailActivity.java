/*
 * Shows the detail of one moments post: an item id from the launching intent goes to the
 * presenter, and the fetched entry comes back through fetchItemDetailDataSuccess, which fills the
 * header views and feeds image URLs to the list adapter. The poster's nickname and avatar URL are
 * read from intent extras, not from the fetched entry. Header views are bound in findViewById_, so
 * they must exist before a result arrives. Each image row loads its picture with Glide and resizes
 * itself to the screen width.
 */
package com.app.synjones.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.moments.itemDetail.MomentsListItemDetailContract;
import com.app.synjones.mvp.moments.itemDetail.MomentsListItemDetailPresenter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.app.synjones.widget.LableTextView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class MomentsListItemDetailActivity extends BaseActivity<MomentsListItemDetailPresenter> implements MomentsListItemDetailContract.IView {

    private TextView tv_title;
    private TextView tv_time;
    private RecyclerView mRecycleView;
    /**
     * Holds image URLs; rows are added by appending, never replaced, in this activity.
     */
    private MomentsListItemDetailAdapter adapter;


    private LableTextView tv_label;
    private TextView tv_name;
    private ImageView iv_avatar;
    private TextView tv_content;
    private TextView tv_location;

    @Override
    protected int getContentView() {
        return R.layout.activity_moments_item_detail;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Binds the header views that fetchItemDetailDataSuccess writes to.
        findViewById_();
        mRecycleView = findViewById(R.id.recycleview);
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new MomentsListItemDetailAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecycleView.addItemDecoration(new SpaceItemTopDecoration(0, 0, 0, SizeUtils.dp2px(20), true));
        mRecycleView.setLayoutManager(layoutManager);

        // An empty footer view with zero minimum height is placed after the last image row.
        View footerView = new View(mContext);
        footerView.setMinimumHeight(0);
        adapter.addFooterView(footerView);

    }

    private void findViewById_() {

        mToolbarLayout.findViewById(R.id.view_line).setVisibility(View.GONE);

        tv_label = findViewById(R.id.tv_label);
        tv_title = findViewById(R.id.tv_title_);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_location = findViewById(R.id.tv_location);
        tv_content = findViewById(R.id.tv_content);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_label.setTextColor(Color.WHITE);
        tv_label.setTextSize(12);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        // The presenter answers through fetchItemDetailDataSuccess; Bundle.getInt yields 0 when
        // "itemId" is absent.
        mPresenter.fetchItemDetailData(extras.getInt("itemId"));


    }

    @Override
    protected void setupPresenter() {

        mPresenter = new MomentsListItemDetailPresenter(this);

    }

    @Override
    public void fetchItemDetailDataSuccess(MomentsListEntity.ResultBean momentsListEntity) {

        // The background colour is set even when the label is hidden just below.
        tv_label.setLableBackgroundColor(swithColor(momentsListEntity.getLp_type()));
        if (!TextUtils.isEmpty(momentsListEntity.getLp_label())) {
            tv_label.setText(momentsListEntity.getLp_label());
        } else {
            // Nothing in this method makes the label visible again, unlike tv_content, which is
            // set both ways.
            tv_label.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(momentsListEntity.getLp_content())) {
            tv_content.setText(momentsListEntity.getLp_content());
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);

        }


        tv_title.setText(momentsListEntity.getLp_title());
        tv_time.setText(momentsListEntity.getLp_createTime());
        // The nickname comes from the intent that opened this screen, not from the fetched entry.
        tv_name.setText(getIntent().getExtras().getString("nickName"));

        // A null result means there were no image URLs, so the list is left unchanged.
        ArrayList<String> stringList = coverImageViewList(momentsListEntity.getLp_imgurils());
        if (null != stringList && !stringList.isEmpty()) {
            // addData appends, so a second successful fetch adds its URLs after those already
            // shown.
            adapter.addData(stringList);
        }

        if (!TextUtils.isEmpty(momentsListEntity.getLp_location())) {
            // Prepends a location icon centred on the text line, then a space and the location
            // string.
            tv_location.setText(new SpanUtils().appendImage(R.drawable.moments_location, SpanUtils.ALIGN_CENTER)
                    .append(" " + momentsListEntity.getLp_location())
                    .create());

        } else {
            tv_location.setVisibility(View.GONE);
        }


        String avatarUrl = getIntent().getExtras().getString("avatarUrl");
        // The avatar is cropped to a circle, with a placeholder drawable shown until it loads.
        Glide.with(mContext)
                .load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar))
                .into(iv_avatar);
    }

    /**
     * Splits a comma-separated URL string, e.g. "a.jpg,b.jpg" gives two entries and "a.jpg" gives
     * one; String.split drops trailing empty pieces, so "a.jpg," also gives one.
     */
    private ArrayList<String> coverImageViewList(String str) {

        ArrayList<String> list = new ArrayList<>();

        if (TextUtils.isEmpty(str)) {
            // Returns null instead of an empty list, which the caller checks for.
            return null;
        }
        if (str.contains(",")) {
            list.addAll(Arrays.asList(str.split(",")));
        } else {
            list.add(str);
        }
        return list;

    }

    /**
     * Each lp_type from 0 to 3 gets its own label colour, and any other value falls through to one
     * shared default colour.
     */
    private int swithColor(int type) {
        switch (type) {
            case 0:
                return Color.parseColor("#feac55");
            case 1:
                return Color.parseColor("#66d5d5");
            case 2:
                return Color.parseColor("#a79dff");
            case 3:
                return Color.parseColor("#ff6d90");
            default:
                return Color.parseColor("#7bd0ff");
        }
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Re-runs the fetch, which re-reads the item id from the intent; initData does not use the
        // null argument.
        initData(null);
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }


    /**
     * Each item is one image URL, and each URL gets one row built from item_moments_item_detail.
     */
    class MomentsListItemDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MomentsListItemDetailAdapter() {
            super(R.layout.item_moments_item_detail);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView ivPhoto = helper.getView(R.id.iv_image);
            // Loading is posted, so it starts on a later main-thread turn after this bind has
            // returned.
            ivPhoto.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(item).
                            transition(
                                    new DrawableTransitionOptions().withCrossFade(500))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // Stretch to screen width, keeping the image's aspect ratio
                                    int intrinsicWidth = resource.getIntrinsicWidth();
                                    int intrinsicHeight = resource.getIntrinsicHeight();
                                    // Height divided by width; e.g. an 800 × 600 image gives 0.75,
                                    // so on a screen 1080 px wide the row becomes 1080 × 810.
                                    float rateHW = 1.0f * intrinsicHeight / intrinsicWidth;
                                    ivPhoto.getLayoutParams().width = ScreenUtils.getScreenWidth();
                                    ivPhoto.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * rateHW);
                                    // The layout params were changed in place, so a new layout
                                    // pass is requested for the new size to take effect.
                                    ivPhoto.requestLayout();
                                    ivPhoto.setImageDrawable(resource);
                                }
                            });

                }
            });


        }
    }

    // This older detail screen has no approve or close-trade buttons.
    @Override
    public void perfromApproveSuccess() {
    }

    @Override
    public void closedTradeSuccess() {
    }
}

/*
 * Shows one merchant's page: a header with logo, name, phone, address and an optional flyer, a
 * horizontally scrolling two-row coupon list, and a three-column grid of group-buying items below
 * it. initData reads the merchant id from the launching intent and asks the presenter for group
 * items, coupons and merchant info; the presenter answers through the IView callbacks, which fill
 * the views. Coupons and group items page separately, each with its own counter that advances
 * after every successful page and goes back to 1 when a "login_update" broadcast triggers a full
 * reload. The coupon list lives inside the header view of the goods adapter, so the whole page
 * scrolls as one list.
 */
package com.app.synjones.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.base.BaseLayout;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.MerchantPageEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.merchant.MerchantPageContract;
import com.app.synjones.mvp.groupBooking.merchant.MerchantPagePresenter;
import com.app.synjones.ui.adapter.BusinesCouponAdapter;
import com.app.synjones.ui.adapter.MerchantPageGoodsAdapter;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class MerchantPageActivity extends BaseActivity<MerchantPagePresenter> implements View.OnClickListener, MerchantPageContract.IView {
    private ImageView mIvBusinessLogo;
    private TextView mTvBusinessName;
    private TextView mTvMobileNumb;
    private RecyclerView mRvGroup;
    private RecyclerView rvCoupon;
    private TextView mTvAddress;
    private TextView tv_mobile_numb;
    private MerchantPageGoodsAdapter adapter;
    private BusinesCouponAdapter mBusinesCouponAdapter;
    private View view_line_coupon_left, view_line_coupon_right;
    private TextView tv_coupon_tip;
    private ImageView iv_flyer;
    private TextView tv_flyer_tip;
    private TextView tv_group_tip;
    private View view_line_group_left, view_line_group_right;

    /**
     * Page counters start at 1 and advance at the end of setCouponData and setGroupData; page 1
     * replaces the adapter data, and any later page is appended.
     */
    private int currentCouponPage = 1;
    private int currentGroupPage = 1;
    private String merchantId;
    /**
     * Page size sent with every request, and also the threshold for paging: a response shorter
     * than this ends load-more.
     */
    private int showCount = 9;
    /**
     * Kept as a field so setCouponData can drop to one row when the first page holds exactly one
     * coupon.
     */
    private StaggeredGridLayoutManager couponLayoutManager;
    /**
     * Set by fullUI; until merchant info arrives it stays null and a flyer tap does nothing.
     */
    private BusinesEntity.BusinessesBean businessesBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so a login broadcast reloads the page
        // only while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_update");
        registerReceiver(mReceiver, filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_merchant_page;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Order matters: setupRvGoods uses mRvGroup, which findViewById_ assigns.
        findViewById_();
        setupRvGoods();
    }


    private void findViewById_() {
        View iv_back = findViewById(R.id.iv_back);
        // The toolbar is disabled (isToolbarEnable returns false), so the back button is pushed
        // down by the status bar height to stay clear of it.
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back);
        iv_back.setOnClickListener(this);
        // The header layout also contains a view with id recycleview; setupRvCoupon looks that one
        // up through the header view, so the two lists never collide.
        mRvGroup = (RecyclerView) findViewById(R.id.recycleview);
    }

    /**
     * 初始化 商品列表
     */
    private void setupRvGoods() {
        // With clipToPadding off, items scroll through the 25dp top and 15dp bottom padding
        // instead of being cut at its edge.
        mRvGroup.setPadding(0, SizeUtils.dp2px(25), 0, SizeUtils.dp2px(15));
        mRvGroup.setClipToPadding(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvGroup.setLayoutManager(gridLayoutManager);
        adapter = new MerchantPageGoodsAdapter();
        mRvGroup.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        mRvGroup.setNestedScrollingEnabled(false);
        mRvGroup.setFocusableInTouchMode(false);
        // Must run after the adapter is created, because setupRvCoupon ends by calling
        // adapter.addHeaderView.
        setupHeaderView();
        // Reaching the end of the grid calls groupLoadMore, which requests the page held in
        // currentGroupPage.
        adapter.setOnLoadMoreListener(this::groupLoadMore, mRvGroup);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The lambda parameter named adapter shadows the field, so this.adapter is used to
            // read the clicked item's id.
            bundle.putString("itemId", this.adapter.getItem(position).getId());
            ActivityUtils.startActivity(bundle, GroupBookingDetailActivity.class);
        });
    }

    private void setupHeaderView() {
        // Inflated without a parent; it becomes the goods adapter's header in setupRvCoupon.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_merchat_header, null, false);
        headView.setPadding(0, 0, 0, SizeUtils.dp2px(20));
        mIvBusinessLogo = headView.findViewById(R.id.iv_business_logo);
        mTvBusinessName = headView.findViewById(R.id.tv_busines_name);
        mTvMobileNumb = headView.findViewById(R.id.tv_mobile_numb);
        mTvAddress = headView.findViewById(R.id.tv_location);
        // Same view as mTvMobileNumb: fullUI writes the number through one reference and callPhone
        // reads it through the other.
        tv_mobile_numb = headView.findViewById(R.id.tv_mobile_numb);
        view_line_coupon_left = headView.findViewById(R.id.view_line_coupon_left);
        view_line_coupon_right = headView.findViewById(R.id.view_line_coupon_right);
        tv_coupon_tip = headView.findViewById(R.id.tv_coupon_tip);
        iv_flyer = headView.findViewById(R.id.iv_flyer);
        tv_flyer_tip = headView.findViewById(R.id.tv_flyer_tip);
        tv_group_tip = headView.findViewById(R.id.tv_group_tip);
        view_line_group_left = headView.findViewById(R.id.view_line_group_left);
        view_line_group_right = headView.findViewById(R.id.view_line_group_right);
        iv_flyer.setOnClickListener(this);
        setupRvCoupon(headView);
    }

    private void setupRvCoupon(View headView) {
        rvCoupon = (RecyclerView) headView.findViewById(R.id.recycleview);
        // After a fling, the snap helper settles the list with the nearest coupon lined up.
        new LinearSnapHelper().attachToRecyclerView(rvCoupon);
        rvCoupon.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
        rvCoupon.setClipToPadding(false);
        mBusinesCouponAdapter = new BusinesCouponAdapter(-1, 100);
        // Two horizontal rows; the decoration below gives even positions (0, 2, 4…) a 5dp bottom
        // offset, which separates the rows when items alternate between them, and gives every item
        // a 5dp right gap.
        couponLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rvCoupon.setLayoutManager(couponLayoutManager);
        rvCoupon.setAdapter(mBusinesCouponAdapter);
        rvCoupon.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.bottom = SizeUtils.dp2px(5);
                }
                outRect.right = SizeUtils.dp2px(5);
            }
        });
        mBusinesCouponAdapter.setOnLoadMoreListener(this::couponLoadMore, rvCoupon);
        // A tap on the phone row goes to onClick, which calls callPhone.
        headView.findViewById(R.id.lay_mobile).setOnClickListener(this);
        mBusinesCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.draw_coupon) {
                    // When this check returns true, nothing else happens on the tap.
                    if (TDevice.checkLoginStatus(MerchantPageActivity.this)) {
                        return;
                    }
                    // getCouponByIdSuccess writes 1 here after a successful claim, so such a
                    // coupon opens MineCouponActivity instead of being requested again.
                    if (((CouponEntity) mBusinesCouponAdapter.getItem(position)).getIfHava() == 1) {
                        ActivityUtils.startActivity(MineCouponActivity.class);
                    } else {
                        // The position is passed along so getCouponByIdSuccess can update that
                        // exact row.
                        mPresenter.getCouponById(((CouponEntity) mBusinesCouponAdapter.getItem(position)).getId(), position);
                    }
                }
            }
        });

        adapter.addHeaderView(headView);

    }


    private void couponLoadMore() {
        requestCouponList();
    }

    private void groupLoadMore() {
        requestGroupList();
    }

    private void requestGroupList() {
        // Reads the page counter but does not change it; only setGroupData advances it.
        mPresenter.fetchMerchatGroupList(currentGroupPage, showCount, merchantId);
    }

    /**
     * Uses the current page counters; the login receiver resets both to 1 before calling this, so
     * the responses replace the lists rather than append.
     */
    private void requestData() {
        requestGroupList();
        requestCouponList();
        requestMerchatInfo();
    }

    private void requestMerchatInfo() {
        // Merchant info is always requested as page 1.
        mPresenter.fetchMerchantInfo(1, showCount, merchantId);
    }

    private void requestCouponList() {
        mPresenter.fetchMerchantCouponList(currentCouponPage, showCount, merchantId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The launching intent must carry a "merchantId" string extra; every request below sends
        // it.
        merchantId = getIntent().getExtras().getString("merchantId");
        requestData();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MerchantPagePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.lay_mobile) {
            callPhone();
        } else if (v.getId() == R.id.iv_flyer) {
            // The flyer is ignored until merchant info has loaded and contains a flyer.
            if (businessesBean == null || businessesBean.getFlier() == null){
                return;
            }
            ArrayList<String> images = new ArrayList<>();
            images.add(businessesBean.getFlier().getImgUrl());
            // Opens the single flyer image full screen, with no delete button and no toolbar.
            PhotoPreview.builder()
                    .setPhotos(images)
                    .setShowDeleteButton(false)
                    .setShowToolbar(false)
                    .start(this);
        }
    }

    @Override
    public void fetchMerchantInfoSuccess(MerchantPageEntity data) {
        fullUI(data);
    }

    @Override
    public void fetchMerchantInfoFailure() {

    }

    @Override
    public void fetchMerchantCouponListSuccess(List<CouponEntity> datas) {
        setCouponData(datas);
        // Load-more is switched back on after each coupon page is applied.
        mBusinesCouponAdapter.setEnableLoadMore(true);
    }

    private void setCouponData(List<CouponEntity> datas) {
        // A null response counts as an empty page.
        int size = datas == null ? 0 : datas.size();
        if (size > 0) {
            if (currentCouponPage == 1) {
                mBusinesCouponAdapter.setNewData(datas);
            } else {
                mBusinesCouponAdapter.addData(datas);
            }
            // a single coupon on the first page is shown in one row
            if (size == 1 && currentCouponPage == 1) {
                couponLayoutManager.setSpanCount(1);
            }
        }
        // Reads the adapter's count after the merge: for example, an empty first page leaves
        // nothing in it, so the coupon title, both divider lines and the list are all hidden.
        if (currentCouponPage == 1 && mBusinesCouponAdapter.getItemCount() == 0) {
            tv_coupon_tip.setVisibility(View.GONE);
            view_line_coupon_left.setVisibility(View.GONE);
            view_line_coupon_right.setVisibility(View.GONE);
            rvCoupon.setVisibility(View.GONE);
        } else {
            tv_coupon_tip.setVisibility(View.VISIBLE);
            view_line_coupon_left.setVisibility(View.VISIBLE);
            view_line_coupon_right.setVisibility(View.VISIBLE);
            rvCoupon.setVisibility(View.VISIBLE);
        }
        // Example with showCount 9: a page of 4 calls loadMoreEnd(true), which stops paging and
        // hides the end view; a full page of 9 calls loadMoreComplete, so scrolling to the end
        // requests the next page.
        if (size < showCount) {
            mBusinesCouponAdapter.loadMoreEnd(true);
        } else {
            mBusinesCouponAdapter.loadMoreComplete();
        }
        // Advances even after an empty page.
        currentCouponPage++;
    }


    @Override
    public void fetchMerchatGroupListSuccess(List<GroupBookingProgressEntity.ValuesBean.CollageBean> datas) {
        setGroupData(datas);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void getCouponByIdSuccess(int pos) {
        // pos is the row captured when the coupon was tapped; marking it 1 makes a later tap open
        // MineCouponActivity.
        mBusinesCouponAdapter.getData().get(pos).setIfHava(1);
        mBusinesCouponAdapter.notifyItemChanged(pos);
    }


    private void setGroupData(List<GroupBookingProgressEntity.ValuesBean.CollageBean> datas) {
        int size = datas == null ? 0 : datas.size();
        if (size > 0) {
            if (currentGroupPage == 1) {
                adapter.setNewData(datas);
            } else {
                adapter.addData(datas);
            }
        }
        // getData counts only items; getItemCount would also count the header this adapter
        // carries, so it would never reach 0. The grid itself stays visible because it holds the
        // header.
        if (currentGroupPage == 1 && adapter.getData().size() == 0) {
            tv_group_tip.setVisibility(View.GONE);
            view_line_group_left.setVisibility(View.GONE);
            view_line_group_right.setVisibility(View.GONE);
        } else {
            tv_group_tip.setVisibility(View.VISIBLE);
            view_line_group_left.setVisibility(View.VISIBLE);
            view_line_group_right.setVisibility(View.VISIBLE);
        }
        if (size < showCount) {
            // Unlike the coupon list, false keeps the end-of-list view shown once paging stops.
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        currentGroupPage++;
    }

    private void fullUI(MerchantPageEntity data) {
        // Expects getBusiness to be non-null; the result is kept in the field for the flyer click.
        BusinesEntity.BusinessesBean businesesBean = data.getBusiness();
        businessesBean = businesesBean;
        // Logo is center-cropped, cut to a circle, then given a white border by
        // GlideCircleBorderTransform.
        Glide.with(mContext).load(businesesBean.getBusiness_logo_url()).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new CircleCrop(), new GlideCircleBorderTransform(4, 0xffffffff)))).into(mIvBusinessLogo);
        mTvBusinessName.setText(businesesBean.getBusiness_title());
        // Prefers getBusinessPhone and falls back to getBusiness_phone when that is empty.
        mTvMobileNumb.setText(TextUtils.isEmpty(businesesBean.getBusinessPhone()) ? businesesBean.getBusiness_phone() : businesesBean.getBusinessPhone());
        // The address is prefixed with an inline location icon.
        mTvAddress.setText(new SpanUtils().appendImage(R.drawable.location_merchant, 2).append(businesesBean.getBusiness_address()).create());
        // With no flyer, both the image and its caption are hidden, and a flyer tap is ignored.
        if (businesesBean.getFlier() != null) {
            iv_flyer.setVisibility(View.VISIBLE);
            tv_flyer_tip.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(businesesBean.getFlier().getImgUrl()).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(iv_flyer);
            tv_flyer_tip.setText(businesesBean.getFlier().getTitle());
        } else {
            iv_flyer.setVisibility(View.GONE);
            tv_flyer_tip.setVisibility(View.GONE);
        }

    }

    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Dials whatever number the header shows; ACTION_DIAL only opens the dialer with it filled
        // in and does not place the call.
        Uri data = Uri.parse("tel:" + tv_mobile_numb.getText().toString());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Reloads everything with the page counters as they stand.
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(R.color.color_1c1);
    }

    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        return super.getLayoutBuilder().setProgressBarViewBg(getResources().getColor(R.color.color_181));
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }


    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //登录后刷新
            if (intent.getAction().equals("login_update")) {
                // Both counters go back to 1 so that the reloaded first pages replace the existing
                // lists.
                currentCouponPage = 1;
                currentGroupPage = 1;
                requestData();
            }
        }
    };

}

/*
 * Drives a scrolling home screen: it sets up two image carousels, four horizontal RecyclerViews
 * and a pull-to-refresh layout, asks HomePresenter for data, and fills the views in the
 * presenter's success callbacks. initWidget builds the views once. initData and each
 * pull-to-refresh run requestData, while onSupportVisible refetches coupons and group deals and,
 * for a logged-in user, the message and gift-pack status. Several sizes are computed inside
 * View.post blocks because they need measured widths or heights. Two SpManager values carry state
 * across calls: a boolean gift-pack flag that decides what the gift-pack button does, and the key
 * of the last popup ad shown, which stops the same ad reappearing for the same school.
 */
package com.app.synjones.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.entity.CardEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.entity.HomeAdPlaceEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.home.HomeContract;
import com.app.synjones.mvp.home.HomePresenter;
import com.app.synjones.ui.activity.CommonWebActivity;
import com.app.synjones.ui.activity.DrawRedPacketActivity;
import com.app.synjones.ui.activity.ExclusivePrivilegeActivity;
import com.app.synjones.ui.activity.GroupBookingDetailActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.activity.MerchantPageActivity;
import com.app.synjones.ui.activity.MessageActivity;
import com.app.synjones.ui.activity.MineCouponActivity;
import com.app.synjones.ui.activity.MomentsActivity;
import com.app.synjones.ui.activity.NearbyGroupBookingActivity;
import com.app.synjones.ui.adapter.BusinesCouponAdapter;
import com.app.synjones.ui.adapter.CardAdapter;
import com.app.synjones.ui.adapter.GroupBookingAdapter;
import com.app.synjones.ui.adapter.HomeWorkCardAdapter;
import com.app.synjones.ui.web.WebSearchActivity;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.LayoutUtils;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.app.synjones.util.UMengBridgeUtil;
import com.app.synjones.widget.ShoppingDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.brameza.lib_umeng.UMengAnslyticsUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class NavHomeFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.IView {

    /**
     * Pool of hint texts for the search box; one is picked at a random index from 0 to length
     * minus 1 when the views are bound, and again whenever the top carousel moves to a new page.
     */
    private static final String[] search_hints  ={"NIKE爆款低至4折","Adidas运动鞋109元抢","韩束美白套装限时69元","vero moda单品立减100元","韩都衣舍90元神券限量领","Mac爆款口红99元抢","欧莱雅新品低至19块9","美特斯邦威新款低至29元","美宝莲炫彩唇膏14.9元抢","李宁跑鞋低至99元","蓝牙耳机7.8元抢","抖音神器1.5元起包邮","快充数据线1元抢","维达抽纸低至1.6元/包"," 珀莱雅巨补水24元起","妮维雅洁面乳19.9元抢","百草味网红礼包29块9","露娜同款洁面仪39元起","吃鸡神器5.8元包邮","腾讯VIP会员9.9元抢","隆力奇花露水3支19块9","超硬发胶5.8元2瓶送发蜡","韩国JM防晒喷雾39元起","超火泰国Ray面膜45元抢","年抛美瞳9.9元/副抢"};

    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarSearch;
    private TextView mTvSearch;
    private RecyclerView mRvCard;
    private RecyclerView mRvWork;
    private RecyclerView mRvCoupon;
    private RecyclerView mRvGroup;
    private GroupBookingAdapter mGroupBookingAdapter;
    private NestedScrollView mScrollView;
    private Banner mCenterBannerBySearch;
    private CardAdapter mTopCardAdapter;
    private TextView mTvAward;
    private Banner mTopBanner;
    /**
     * Last top-carousel page whose selection was handled; it starts at -1 so the first
     * onPageSelected, even for page 0, passes the inequality check and updates the progress bars
     * and hint.
     */
    private int preBannerIndex = -1;
    private BusinesCouponAdapter mBusinesCouponAdapter;
    private GridLayoutManager couponLayoutManager;
    private ConstraintLayout mLaybBusines;
    private ConstraintLayout mLayNearbyGroup;
    /**
     * Paging arguments passed unchanged to fetchGroupBookingList, first page and ten items;
     * nothing in this class changes them.
     */
    private int currentPage=1;
    private int showCount=10;
    /**
     * Host activity captured in onAttach and null until then, which onSupportVisible checks before
     * using it; several methods cast it to MainActivity, so the fragment expects to be hosted
     * there.
     */
    private Activity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View view_notice_circle;
    private View mIvSetting;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new HomePresenter(this);
    }


    /**
     * Order matters: initViewById assigns the view fields that the following init methods
     * dereference, and setUpBanner assigns mCenterBannerBySearch, which setLayoutY posts a task
     * onto, so setUpBanner must run before setLayoutY.
     */
    @Override
    protected void initWidget(View root) {
        initViewById();
        initSwipeRefresh();
        initRvCard();
        initRvWorkCard();
        intRvCoupon();
        initRvGroup();
        setupTopBanner();
        setUpBanner();
        setLayoutY();
    }

    /**
     * Pull-to-refresh reruns the same requests as initData; the spinner is cleared by stopRefresh
     * from the success callbacks.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeLayout);
        //设置默认SwipeRefreshLayout_progress_color的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //监听手势事件
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Coupons lay out in a horizontal grid whose span count, the number of rows, starts at 2 and
     * is reset in fetchCouponListSucess; the 10dp side padding with clipToPadding off lets items
     * scroll through the insets.
     */
    private void intRvCoupon() {
        mRvCoupon.setPadding(SizeUtils.dp2px(10),0,SizeUtils.dp2px(10),0);
        mRvCoupon.setClipToPadding(false);
        mBusinesCouponAdapter = new BusinesCouponAdapter(-1);
        mRvCoupon.setAdapter(mBusinesCouponAdapter);
        couponLayoutManager = new GridLayoutManager(mActivity,2, GridLayoutManager.HORIZONTAL,false);
        mRvCoupon.setLayoutManager(couponLayoutManager);
        mRvCoupon.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // With two rows in a horizontal grid, adapter positions fill each column top to
                // bottom, so even positions sit in the top row and get a 5dp bottom gap that
                // separates the rows. Example: positions 0 and 1 share the first column and only 0
                // gets the gap.
                if ( childAdapterPosition % 2 == 0){
                    outRect.bottom = SizeUtils.dp2px(5);
                }
                // Every item, in either row, gets 5dp on its right as the gap between columns.
                outRect.right = SizeUtils.dp2px(5);
            }
        });
        mBusinesCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only two child views react: the claim button and the merchant area; clicks on
                // other children match neither branch.
                if (view.getId() == R.id.draw_coupon){
                    //判断登录状态
                    if (TDevice.checkLoginStatus(mActivity)){
                        // A true result from checkLoginStatus ends the tap here without claiming.
                        return;
                    }
                    //判断优惠券是否已领取
                    int ifHava = mBusinesCouponAdapter.getItem(position).getIfHava();
                    // A value of 1 marks a coupon already held, which getCouponByIdSuccess also
                    // sets after a claim, so the tap opens the user's coupon list instead of
                    // claiming again.
                    if (ifHava==1){
                        ActivityUtils.startActivity(MineCouponActivity.class);
                        return;
                    }
                    //领取优惠券
                    mPresenter.getCouponById(mBusinesCouponAdapter.getItem(position).getId(),position);
                }else if (view.getId() == R.id.onlick_business_detail){
                    Bundle bundle = new Bundle();
                    // The merchant page receives the coupon's shop id under the merchantId key.
                    bundle.putString("merchantId",mBusinesCouponAdapter.getItem(position).getCoupon_shopId());
                    ActivityUtils.startActivity(bundle, MerchantPageActivity.class);

                }
            }
        });

    }

    /**
     * Three shortcut cards in display order; the click switch in initRvCard maps positions 0, 1
     * and 2 to their destinations, so reordering this list means changing that switch too.
     */
    private List<CardEntity> cardList =  Arrays.asList(new CardEntity(R.drawable.home_top_card_moments, "生活圈"),new CardEntity(R.drawable.mine_perform_s, "购物津贴"),new CardEntity(R.drawable.home_top_card_ucard, "校园卡"));
    /**
     * Destinations for the work cards, indexed by adapter position; keep it aligned in length and
     * order with drawables, which supplies the card images.
     */
    private static final String[] workCardUrls = {
            "http://www.shixiseng.com/invite/qyKc?u=https%3a%2f%2fwww.shixiseng.com%2f",
            "https://tv.shixiseng.com/?source=youka",
            "http://m.doutao.net/#/college_offer",
    };

    /**
     * Horizontal list of group deals: the decoration adds 5dp left of every item except position 0
     * so the first card starts at the 10dp padding, and a tap opens the detail screen with the
     * item's id under itemId.
     */
    private void initRvGroup() {
        mRvGroup.setPadding(SizeUtils.dp2px(10),0,SizeUtils.dp2px(10),0);
        mRvGroup.setClipToPadding(false);
        mGroupBookingAdapter = new GroupBookingAdapter();
        mRvGroup.setAdapter(mGroupBookingAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGroup.setLayoutManager(linearLayoutManager);
        mRvGroup.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if ( parent.getChildAdapterPosition(view) != 0){
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
        mGroupBookingAdapter.setOnItemClickListener(((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("itemId",mGroupBookingAdapter.getItem(position).getId());
            ActivityUtils.startActivity(bundle, GroupBookingDetailActivity.class);
        }));
    }

    /**
     * Images for the three work cards; the card at position i opens workCardUrls[i].
     */
    private final List<Integer> drawables = Arrays.asList(R.drawable.
            home_work_card_first, R.drawable.home_work_card_second, R.drawable.home_work_card_thrid);

    /**
     * 初始化
     */
    @Override
    protected void initData() {
        // First load of the screen's remote data, the same path that pull-to-refresh takes.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private void setLayoutY() {

        // The notice dot's offset is the status bar height plus 8dp, so it is computed at runtime
        // from MainActivity rather than fixed in the layout.
        int statusBarHeight = (int) ((MainActivity) mActivity).getStatusBarHeight();
        LayoutUtils.setLayY(view_notice_circle,0,statusBarHeight+ SizeUtils.dp2px(8),SizeUtils.dp2px(10),0,11);
        // Posted so it runs after layout, when mTvAward and view_notice_circle report real
        // heights; read earlier they would be 0.
        mCenterBannerBySearch.post(()->{
            int screenWidth = ScreenUtils.getScreenWidth();
            float bitmapRateWithDrawable = BitmapUtil.getBitmapRateWithDrawable(mActivity, R.drawable.search_temp);
            // The search bar takes the full screen width and the aspect of the search_temp
            // drawable, the returned rate used as height per unit width. Example: width 1080 px
            // and rate 0.2 give a height of 216 px.
            mTvSearch.getLayoutParams().height = (int) (screenWidth * bitmapRateWithDrawable);
            mTvSearch.getLayoutParams().width = screenWidth;
            mTvSearch.requestLayout();
            float left = 0.136f;
            // Left padding is 13.6% of the screen width, e.g. 146 px on a 1080 px screen after int
            // truncation.
            mTvSearch.setPadding((int)(screenWidth * left),0,0,0);
            // The search bar's bottom margin is tied to the award view's measured height minus
            // 12dp.
            int anInt = mTvAward.getHeight() - SizeUtils.dp2px(12);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTvSearch.getLayoutParams();
            params.bottomMargin = anInt;
            mTvSearch.setLayoutParams(params);



            // The settings icon is offset from the notice dot's position by half the dot's height
            // minus 3dp on both axes, which needs the dot's measured height and so must stay
            // inside this posted block.
            LayoutUtils.setLayY(mIvSetting,0,(int) ((MainActivity) mActivity).getStatusBarHeight()+ SizeUtils.dp2px(8)+(view_notice_circle.getHeight()/2-SizeUtils.dp2px(3)),SizeUtils.dp2px(10)+view_notice_circle.getHeight()/2-SizeUtils.dp2px(3),0,11);

        });




    }

    private void initRvWorkCard() {

        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvWork.setLayoutManager(manager);
        HomeWorkCardAdapter adapter = new HomeWorkCardAdapter();
        mRvWork.addItemDecoration(new SpaceItemTopDecoration(0,0,(int)TDevice.dp2px(5),0,true));
        mRvWork.setAdapter(adapter);

        adapter.addData(drawables);

        // After the first layout pass, each attached child is resized to a third of the list width
        // after two 5dp gaps, with height from the first card drawable's aspect. Example: list
        // width 1000 px and a 15 px gap give (1000 - 30) / 3 = 323 px cards. Children not attached
        // at that moment are not resized.
        mRvWork.post(()->{
            float divider = TDevice.dp2px(5);
            float width = (mRvWork.getWidth() - divider*2 )/3f;
            Logger.i("new mRvWork # Width:"+mRvWork.getWidth()+"w"+"---"+width);
            for (int i = 0; i < mRvWork.getChildCount(); i++) {
                ViewGroup.LayoutParams layoutParams = mRvWork.getChildAt(i).getLayoutParams();
                float bitmapRateWithDrawable = BitmapUtil.getBitmapRateWithDrawable(mActivity, R.drawable.home_work_card_first);
                layoutParams.width = (int) width;
                layoutParams.height = (int)(bitmapRateWithDrawable * width);
                mRvWork.getChildAt(i).requestLayout();
            }
        });

        // The tapped position indexes workCardUrls directly and opens that address in the in-app
        // web screen.
        adapter.setOnItemClickListener(((baseAdapter, itemView, position) ->
                CommonWebActivity.skipTo(mActivity,WebParamBuilder.create().setUrl(workCardUrls[position]))
        ));
    }

    /**
     * The top carousel turns every 5 seconds and loads images through GlideImageLoader; its page
     * changes also drive the progress bar of the search-area carousel and the search hint.
     */
    private void setupTopBanner(){
        mTopBanner.setImageLoader(new GlideImageLoader());
        mTopBanner.setDelayTime(5000);
        mTopBanner.updateBannerStyle(0);
        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position != preBannerIndex){
                    // Progress is 1-based, so with max set to the image count in the fetch
                    // callbacks the last page fills the bar. Example: 4 images and page 2 selected
                    // give progress 3 of 4.
                    mProgressBar.setProgress(position+1);
                    mProgressBarSearch.setProgress(position+1);
                    preBannerIndex = position;
                    // A fresh random hint is drawn on each new page, so the same hint can repeat.
                    int i = new Random().nextInt(search_hints.length);
                    mTvSearch.setText(search_hints[i]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loader the Banner library calls for each page; path goes straight to Glide, here as URL
     * strings, and the image fades in over 500 ms.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestBuilder<Drawable> load = Glide.with(context).load(path);
            load.transition(new DrawableTransitionOptions().withCrossFade(500)).into(imageView);
        }
    }

    private void setUpBanner() {
        mCenterBannerBySearch = mRootView.findViewById(R.id.center_banner);
        mCenterBannerBySearch.setImageLoader(new GlideImageLoader());
        mCenterBannerBySearch.setDelayTime(5000);

        // The inner pager is read by reflection from the field named viewPager declared on the
        // Banner's runtime class; 10dp side padding with clipToPadding off and a 15dp page margin
        // let neighbouring pages show at the edges.
        try {
            Field viewPagerField = mCenterBannerBySearch.getClass().getDeclaredField("viewPager");
            viewPagerField.setAccessible(true);
            BannerViewPager viewPager = (BannerViewPager) viewPagerField.get(mCenterBannerBySearch);
            viewPager.setPadding((int)TDevice.dp2px(10),0,(int)TDevice.dp2px(10),0);
            viewPager.setClipToPadding(false);
            viewPager.setPageMargin((int)TDevice.dp2px(15));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }





    /**
     * Runs each time the fragment becomes visible, refreshing the login-dependent badge and
     * gift-pack flag plus the coupon and group-deal lists.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Guards against a visibility callback arriving before onAttach has set mActivity.
        if ( mActivity == null){
            return;
        }
        //判断登录状态
        if (TDevice.isLogin(mActivity)){
            //获取专享礼包领取状态
            if (!SpManager.getSpUserInfo().getBoolean("Exclusive_privilege")){
                // Scene 0 only refreshes the stored gift-pack flag, and it is requested while that
                // flag is false.
                getExclusivePrivilege(0);
            }
            getMessageNotcieStatus();
        }else{
            // A logged-out user gets no unread badge.
            view_notice_circle.setVisibility(View.INVISIBLE);
        }

        // These two lists are refetched on every visit regardless of login state.
        mPresenter.fetchCouponList();
        mPresenter.fetchGroupBookingList(currentPage,showCount);
    }

    /**
     * Shows a non-cancelable success dialog, so back does not close it; its confirm button
     * dismisses it and opens ShoppingDialog with the entity's red packet list.
     */
    private void alertExclusiveRedPacketDialog(ExclusivePrivilegeEntity exclusivePrivilegeEntity){
        CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_exclusive_success);
        dialog.show();
        dialog.setCancelable(false);
        View tv_confirm = dialog.getView().findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShoppingDialog shoppingDialog = new ShoppingDialog(mActivity,exclusivePrivilegeEntity.getRedList());
                shoppingDialog.show();
            }
        });
    }

    /**
     * Fills the search-area carousel; an empty list returns at once, leaving the previous images
     * and click listener in place.
     */
    @Override
    public void fetchBannerSuccess(List<HomeBannerEntity> orgList) {

        if (orgList.isEmpty()){
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < orgList.size(); i++) {
            images.add(orgList.get(i).getIbiBannerImage());
        }

        // The progress bar is shown only for two or more images, and its max matches the 1-based
        // progress set by the top carousel's page listener.
        if (images.size() > 1){
            mProgressBarSearch.setVisibility(View.VISIBLE);
            mProgressBarSearch.setMax(images.size());
        }else {
            mProgressBarSearch.setVisibility(View.GONE);
        }

        // Page width is the screen width minus the pager's 10dp padding on each side, so the
        // height below fits a page rather than the whole banner.
        float bannerW = TDevice.getSrceenWidth(mActivity) - TDevice.dp2px(10) * 2f;
        // Images are set and the carousel started only after the first image's aspect rate
        // arrives, so its height is set before any page shows. Example: a 1080 px screen at
        // density 3 gives 1020 px; rate 0.4 gives 408 px.
        BitmapUtil.GetBitmapRateFromNet(mActivity, orgList.get(0).getIbiBannerImage(), new BitmapUtil.OnLoadResourceReadyListenter() {
            @Override
            public void onComplete(float rate) {
                mCenterBannerBySearch.getLayoutParams().height = (int)(bannerW * rate);
                mCenterBannerBySearch.requestLayout();
                mCenterBannerBySearch.setImages(images);
                mCenterBannerBySearch.start();
            }
        });

        mCenterBannerBySearch.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes orgList, which lines up with images because both come from the
                // same list in the same order.
                String link = orgList.get(position).getIbiForwardUrl();
                // Links take three routes: http or https opens the in-app web screen; one
                // containing className= starts the activity named by the text after that marker in
                // this app's package, e.g. prefix className=Foo yields Foo; anything else opens
                // the search web page and logs an analytics event.
                if (link.startsWith("http://")||link.startsWith("https://")){
                    CommonWebActivity.skipTo(mActivity,WebParamBuilder.create().setUrl(link));
                }else {
                    // Any exception thrown while starting the target is caught, and the tap then
                    // has no effect.
                    try {
                        if (link.contains("className=")){
                            String[] split = link.split("className=");
                            ActivityUtils.startActivity(mActivity,AppUtils.getAppPackageName(),split[1]);
                        }else {
                            //加载h5 super_search_list
                            WebSearchActivity.skipTo(mActivity,WebParamBuilder.create().setUrl("http://m.doutao.net/#/super_search_list"));
                            UMengAnslyticsUtil.onAnslyticsEvent(mActivity,"serach", UMengBridgeUtil.getMapWithParams(mActivity));
                        }
                    }catch (Exception e){
                    }
                }
            }
        });

    }

    /**
     * scence 0 comes from onSupportVisible as a status check and 1 from onClickExclusive as a
     * claim attempt.
     */
    @Override
    public void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity exclusivePrivilegeEntity,int scence) {
        // The stored flag mirrors the response: ifGet 0 stores false and any other value true;
        // onClickExclusive reads it to choose between the detail screen and a claim request.
        SpManager.getSpUserInfo().put("Exclusive_privilege",exclusivePrivilegeEntity.getIfGet()==0?false:true);
        switch (scence){
            case 0:
                //只获取专享礼包领取状态
                if (exclusivePrivilegeEntity.getIfGet()==0){
                    //未领取红包
                }else {
                    //已领取红包

                }
                break;
            case 1:
                //获取专享礼包
                if (exclusivePrivilegeEntity.getIfGet()==0&&exclusivePrivilegeEntity.getRedList().size()>0){
                    // Set to true before the dialog appears, so a second tap on the gift-pack
                    // button goes to the detail screen instead of requesting again.
                    SpManager.getSpUserInfo().put("Exclusive_privilege",true);

                    alertExclusiveRedPacketDialog(exclusivePrivilegeEntity);
                }
                break;
        }
    }

    /**
     * scence is handed to the presenter; fetchExclusivePrivilegeSuccess branches on its scence
     * argument using the same values 0 and 1.
     */
    public void getExclusivePrivilege(int scence) {
        mPresenter.getExclusivePrivilege(scence);
    }
    public void getMessageNotcieStatus(){
        mPresenter.getMessageNotcieStatus();
    }

    /**
     * The badge shows if any entry has status "1"; the loop stops at the first match, so earlier
     * non-matching entries only set INVISIBLE briefly. Example: statuses 0 then 1 end VISIBLE.
     */
    @Override
    public void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> data) {
        if (!data.isEmpty()){
            for (MessageNoticeEntity messageNoticeEntity : data) {
                if ("1".equals(messageNoticeEntity.getInfo_ms_status())){
                    view_notice_circle.setVisibility(View.VISIBLE);
                    break;
                }else {
                    view_notice_circle.setVisibility(View.INVISIBLE);
                }
            }
        }else {
            view_notice_circle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the search-area carousel, a single image still displays with the progress bar hidden,
     * and only an empty list returns early.
     */
    @Override
    public void fetchTopBannerSuccess(List<HomeBannerEntity> data) {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            images.add(data.get(i).getIbiBannerImage());
        }
        if (images.size() > 1){
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setMax(images.size());
        }else {
            mProgressBar.setVisibility(View.GONE);
            if (images.size() == 0){
                return;
            }
        }
        BitmapUtil.GetBitmapRateFromNet(mActivity, data.get(0).getIbiBannerImage(), new BitmapUtil.OnLoadResourceReadyListenter() {
            @Override
            public void onComplete(float rate) {
                // Height uses the full screen width. Example: 1080 px width and rate 0.5 give 540
                // px.
                mTopBanner.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth() * rate);
                mTopBanner.requestLayout();
                mTopBanner.setImages(images);
                mTopBanner.start();
            }
        });

        mTopBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String link = data.get(position).getIbiForwardUrl();
                // Same link rules as the search-area carousel, except that a link which is neither
                // http(s) nor contains className= is ignored.
                if (link.startsWith("http://")||link.startsWith("https://")){
                    CommonWebActivity.skipTo(mActivity,WebParamBuilder.create().setUrl(link));
                }else {
                    try {
                        if (link.contains("className=")){
                            String[] split = link.split("className=");
                            ActivityUtils.startActivity(mActivity,AppUtils.getAppPackageName(),split[1]);
                        }
                    }catch (Exception e){
                    }
                }
            }
        });


    }

    /**
     * The stored key joins the ad image URL and the school code, so the popup appears when the URL
     * is non-empty and that ad has not been shown for the current school. Example: the same URL
     * under another school code shows again.
     */
    @Override
    public void applyAdPlaceSuccess(HomeAdPlaceEntity entity) {
        String lastUrl = SpManager.getSpConfig().getString("HOME_AD_PLACE");
        if ( !TextUtils.isEmpty(entity.getIp_url())&&!lastUrl.equals(entity.getIp_url()+"/"+ HttpInterceptor.getSchoolCode())){
            //弹窗广告
            alertDestoonAdPlace(entity);
        }
        // The refresh spinner is cleared whether or not a popup is shown.
        stopRefresh();
    }

    @Override
    public void fetchCouponListSucess(List<CouponEntity> couponEntities) {
        stopRefresh();
        // The section is shown only for a non-empty list while TDevice.isQdSchool returns true;
        // otherwise it is hidden, so an empty reply also hides an earlier list.
        if (!couponEntities.isEmpty()&&TDevice.isQdSchool()){
            mLaybBusines.setVisibility(View.VISIBLE);
            //设置列的个数
            if (couponEntities.size() == 1 ){
                couponLayoutManager.setSpanCount(1);
            }else if (couponEntities.size() > 1){
                couponLayoutManager.setSpanCount(2);
            }
            mBusinesCouponAdapter.setNewData(couponEntities);
        }else {
            mLaybBusines.setVisibility(View.GONE);
        }
    }

    /**
     * Callable from every success callback whether or not a pull-to-refresh is running, including
     * before the layout is bound.
     */
    private void stopRefresh() {
        if (mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * postion is the adapter index passed to getCouponById; marking it held makes the next tap on
     * its button open the coupon list instead of claiming.
     */
    @Override
    public void getCouponByIdSuccess(int postion) {
        mBusinesCouponAdapter.getData().get(postion).setIfHava(1);
        mBusinesCouponAdapter.notifyItemChanged(postion);
        stopRefresh();
    }

    /**
     * Same visibility rule as the coupon section: a non-empty list and isQdSchool returning true.
     */
    @Override
    public void fetchGroupBookingListSuccess(List<GroupBookingEntity> groupBookingEntities) {
        stopRefresh();
        if (!groupBookingEntities.isEmpty()&&TDevice.isQdSchool()){
            mLayNearbyGroup.setVisibility(View.VISIBLE);
            mGroupBookingAdapter.setNewData(groupBookingEntities);
        }else {
            mLayNearbyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The ad image loads first and the dialog is built in onResourceReady, so the popup never
     * appears without its image and can be sized from the drawable; if loading fails no dialog
     * appears and the ad key is not saved, so a later applyAdPlaceSuccess tries again.
     */
    private void alertDestoonAdPlace(HomeAdPlaceEntity entity){
        Glide.with(mActivity).load(entity.getIp_url()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                realShowAdPlace(entity,resource);
            }
        });
    }

    private void realShowAdPlace(HomeAdPlaceEntity entity, Drawable resource) {
        CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_home_ad_place);
        dialog.show();
        ImageView iv_image = dialog.getView().findViewById(R.id.iv_image);
        ImageView iv_cancel = dialog.getView().findViewById(R.id.iv_cancel);
        int intrinsicWidth = resource.getIntrinsicWidth();
        int intrinsicHeight  = resource.getIntrinsicHeight();
        // Height per unit width of the image, applied to the screen width minus 50dp per side.
        // Example: a 1080 px screen at density 3 gives 780 px; a 600 x 800 image gives rate 1.33
        // and height 1040 px.
        float rate = intrinsicHeight*1.0f/intrinsicWidth;
        float imgWidth = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(50)*2;
        iv_image.setLayoutParams(new RelativeLayout.LayoutParams((int)imgWidth,(int)(rate*imgWidth)));
        iv_image.setImageDrawable(resource);

        iv_cancel.setOnClickListener(v->{
            dialog.cancel();
        });
        iv_image.setOnClickListener(v->{
            // Tapping the image reports a view for the ad id, opens its forward URL, then closes
            // the dialog.
            mPresenter.addUpAdPlacePV(entity.getIp_id());
            CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl(entity.getIp_forwardUrl()));
            dialog.dismiss();
        });
        // The key is saved once the popup shows, so closing it with the cancel button also counts
        // as seen.
        SpManager.getSpConfig().put("HOME_AD_PLACE",entity.getIp_url()+"/"+ HttpInterceptor.getSchoolCode());
    }

    private void refresh(){
        requestData();
    }

    /**
     * Fires four independent requests; the ad, coupon and group-deal success callbacks call
     * stopRefresh, so the spinner stops at the first of those replies.
     */
    private void requestData() {
        //广告位
        mPresenter.getBanner();
        mPresenter.applyAdPlace();
        mPresenter.fetchCouponList();
        mPresenter.fetchGroupBookingList(currentPage,showCount);
    }

    /**
     * Binds views from mRootView, which must already be inflated, registers this fragment as click
     * listener for the tappable header views and shows a random first search hint.
     */
    private void initViewById() {
        mRvCard = mRootView.findViewById(R.id.recycleview_card);
        mRvWork = mRootView.findViewById(R.id.recycleview_work);
        mRvCoupon = mRootView.findViewById(R.id.recycleview_coupon);
        mRvGroup = mRootView.findViewById(R.id.recycleview_group);
        mTvSearch = mRootView.findViewById(R.id.tv_search);
        TextView tv_coupon = mRootView.findViewById(R.id.tv_coupon);
        TextView tv_2 = mRootView.findViewById(R.id.tv_2);
        TextView tip_1 = mRootView.findViewById(R.id.tip_1);
        TextView tv_tip_4 = mRootView.findViewById(R.id.tv_tip_4);
        mScrollView = mRootView.findViewById(R.id.scrollView);
        mLaybBusines = mRootView.findViewById(R.id.lay_busines);
        mLayNearbyGroup = mRootView.findViewById(R.id.lay_nearby_group);
        mTopBanner = mRootView.findViewById(R.id.banner_top);
        mProgressBar = mRootView.findViewById(R.id.progress_bar);
        mProgressBarSearch = mRootView.findViewById(R.id.progress_bar_search);
        mTvAward = mRootView.findViewById(R.id.tv_award);
        mIvSetting = mRootView.findViewById(R.id.iv_setting);
        view_notice_circle = mRootView.findViewById(R.id.notice_circle);
        mIvSetting.setOnClickListener(this);
        view_notice_circle.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        int i = new Random().nextInt(search_hints.length);
        mTvSearch.setText(search_hints[i]);

        // Each section heading is two spans: a 16sp bold title in one colour and a 12sp subtitle
        // in another.
        tv_2.setText(new SpanUtils().append("校园淘宝").setFontSize(16,true).setBold().setForegroundColor(getResources().getColor(R.color.color_f6f)).append("  从这里去淘宝下单，领隐藏优惠再返现").setFontSize(12,true).setForegroundColor(getResources().getColor(R.color.color_898)).create());
        tip_1.setText(new SpanUtils().append("校园团购").setFontSize(16,true).setBold().setForegroundColor(getResources().getColor(R.color.color_f6f)).append("  “拼”出交情，“团”出优惠").setFontSize(12,true).setForegroundColor(getResources().getColor(R.color.color_898)).create());
        tv_coupon.setText(new SpanUtils().append("校园优惠").setFontSize(16,true).setBold().setForegroundColor(getResources().getColor(R.color.color_f6f)).append("  折扣限量抢，囤着总没错").setFontSize(12,true).setForegroundColor(getResources().getColor(R.color.color_898)).create());
        tv_tip_4.setText(new SpanUtils().append("校园职场").setFontSize(16,true).setBold().setForegroundColor(getResources().getColor(R.color.color_f6f)).append("  学习皆为序章，offer才是高潮").setFontSize(12,true).setForegroundColor(getResources().getColor(R.color.color_898)).create());

        mRootView.findViewById(R.id.tv_award).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_exclusive).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_look_all).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_look_all_group).setOnClickListener(this);
        // On each scroll event the window is set to lay out behind the status bar, and the bar
        // turns solid once the scroll passes the status bar height and transparent above that.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
               //设置状态栏颜色
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
                        int option ;
                        // From API 23 on only the fullscreen layout flag is set; on API 21 and 22
                        // the stable layout flag is added.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        } else {
                            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                        }
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(option);
                        if (scrollY > BarUtils.getStatusBarHeight()){
                            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_1c1));
                        }else {
                            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                        }
                    }
            }
        });
    }

    /**
     * Shortcut cards sit in a horizontal list with fixed vertical padding; their side spacing is
     * computed after layout.
     */
    private void initRvCard() {
        mRvCard.setPadding(0,SizeUtils.dp2px(20),0,SizeUtils.dp2px(29));
        mTopCardAdapter = new CardAdapter();
        mRvCard.setAdapter(mTopCardAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvCard.setLayoutManager(manager);
        mTopCardAdapter.addData(cardList);
        // After layout, the second child's width times the child count estimates total card width,
        // and half the leftover space per card goes to each side. Example: a 1080 px screen and
        // three 240 px cards leave 360 px, so 60 px left and right of each card. With fewer than
        // two laid-out children it returns without spacing.
        mRvCard.post(()->{
            //计算间隔
            View childAt = mRvCard.getChildAt(1);
            if (childAt == null){
                return;
            }
            int cardWidth = childAt.getWidth()*mRvCard.getChildCount();
            int widthAvailable = ScreenUtils.getScreenWidth();
            float rate = 0.5f;
            int space = (int)((widthAvailable - cardWidth)*1f / mRvCard.getChildCount()*rate);
            mRvCard.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = space;
                    outRect.right = space;
                }
            });
        });

        // Positions follow cardList order; position 2 starts an activity by class name inside this
        // app's package with extra position set to 1.
        mTopCardAdapter.setOnItemClickListener(((adapter, view, position) -> {
            switch (position){
                //生活圈
                case 0:
                    ActivityUtils.startActivity(MomentsActivity.class);
                    break;
                //购物津贴
                case 1:
                    ActivityUtils.startActivity(DrawRedPacketActivity.class);
                    UMengAnslyticsUtil.onAnslyticsEvent(mActivity,"obtainPensionFromTabHome", UMengBridgeUtil.getMapWithParams(mActivity));
                    break;
                //Ucard
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    ActivityUtils.startActivity(bundle,AppUtils.getAppPackageName(),"brameza.commerce.activity.MainFragmentActivity");
                    break;
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatch on view id: both the notice dot and the settings icon open messages, and the
     * see-all button asks MainActivity to select tab index 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.notice_circle||v.getId()==R.id.iv_setting){
            onClickMessage();
        }else if (v.getId()==R.id.tv_look_all){
            //查看全部
            ((MainActivity)mActivity).setFragmentSelected(2);
        }else if (v.getId()==R.id.tv_award){
            //购物津贴
            onClickAward();
        }else if (v.getId()==R.id.tv_exclusive){
            //专享津贴
            onClickExclusive();
        }else if (v.getId()==R.id.tv_look_all_group){
            //查看所有团购信息
            onClickGroupBooking();
        }else if (v.getId()==R.id.tv_search){
            //搜索
            onClickSearch();
        }
    }

    private void onClickSearch() {
        //加载h5 super_search_list
        WebSearchActivity.skipTo(mActivity,WebParamBuilder.create().setUrl("http://m.doutao.net/#/super_search_list"));
        UMengAnslyticsUtil.onAnslyticsEvent(mActivity,"serach", UMengBridgeUtil.getMapWithParams(mActivity));
    }

    private void onClickGroupBooking(){
        ActivityUtils.startActivity(NearbyGroupBookingActivity.class);
    }


    /**
     * Login-gated like the entries below: when checkLoginStatus returns true nothing else happens.
     */
    private void onClickAward(){
        //判断登录状态
        if (TDevice.checkLoginStatus(mActivity)){
            return;
        }
        ActivityUtils.startActivity(DrawRedPacketActivity.class);
        UMengAnslyticsUtil.onAnslyticsEvent(mActivity,"shoppingRedPacket", UMengBridgeUtil.getMapWithParams(mActivity));
    }

    /**
     * A true gift-pack flag opens the detail screen; otherwise a scene 1 request is sent, whose
     * reply may show the claim dialog.
     */
    private void onClickExclusive(){
        //判断登录状态
        if (TDevice.checkLoginStatus(mActivity)){
            return;
        }
        if (SpManager.getSpUserInfo().getBoolean("Exclusive_privilege")){
            //跳转到专享礼包明细
            Intent intent = new Intent(mActivity, ExclusivePrivilegeActivity.class);
            mActivity.startActivity(intent);
        }else {
            //还未领取红包
            getExclusivePrivilege(1);
        }
    }

    /**
     * Opens messages through MainActivity.readyGo after the same login gate.
     */
    private void onClickMessage(){
        //判断登录状态
        if (TDevice.checkLoginStatus(mActivity)){
            return;
        }
        ((MainActivity)mActivity).readyGo(MessageActivity.class);
    }



    /**
     * Public reload hook: reruns requestData and returns the scroll to the top; the null check
     * covers a call before initViewById has bound the scroll view.
     */
    public void updateFragmentbyQingdao() {
        requestData();
        if (mScrollView != null){
            mScrollView.scrollTo(0,0);
        }

    }
}
